/*
 * Holds the login result: the credential token, the user's authId, organisation membership and
 * agreement-status flags, as plain fields with no logic.
 */
package com.telnerex.module_base.entity;

public class TokenBean {
    /**
     *authId,登录用户的authId
     */
    private String authId;
    /**
     * token，登录凭证
     */
    private String token;
    /**
     * orgUser,	是否是组织用户（是-1，否-0）
     */
    private int orgUser;
    /**
     * agencyId,	所属运营单位id(非组织用户，则为null的字符串\"null\"
     */
    private String agencyId;
    /**
     * orgName,组织用户名称
     */
    private String orgName;
    /**
     * privacyPolicyExp,1-未签约，0-已签约
     */
    private int privacyPolicyExp;
    /**
     * serviceExp,1-未签约，0-已签约
     */
    private int serviceExp;

    /**
     * Uses the same inverted coding as privacyPolicyExp, so an object built without this field
     * reports signed.
     */
    public int getServiceExp() {
        return serviceExp;
    }

    public void setServiceExp(int serviceExp) {
        this.serviceExp = serviceExp;
    }

    /**
     * The sense is inverted: 1 means not yet signed and 0 means signed, so an unset value of 0
     * reads as signed.
     */
    public int getPrivacyPolicyExp() {
        return privacyPolicyExp;
    }

    public void setPrivacyPolicyExp(int privacyPolicyExp) {
        this.privacyPolicyExp = privacyPolicyExp;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOrgUser() {
        return orgUser;
    }

    public void setOrgUser(int orgUser) {
        this.orgUser = orgUser;
    }

    /**
     * A caller checking for a non-organisation user must test both Java null and the text "null",
     * since either can arrive here.
     */
    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
