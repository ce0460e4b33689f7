/*
 * Read-only pair of orgName and publicImages strings; both stay null unless populated
 * reflectively.
 */
package com.telnerex.module_base.entity;

public class EnterpriseInfo {
    private String orgName;
    private String publicImages;

    public String getOrgName() {
        return orgName;
    }

    public String getPublicImages() {
        return publicImages;
    }
}
