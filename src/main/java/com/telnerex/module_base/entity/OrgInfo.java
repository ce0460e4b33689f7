/*
 * Read-only triple of name, orgId and operatorId strings, all null unless populated reflectively.
 */
package com.telnerex.module_base.entity;

public class OrgInfo {
    private String name;
    private String orgId;
    private String operatorId;

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOperatorId() {
        return operatorId;
    }
}
