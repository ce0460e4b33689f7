/*
 * Holds identifiers, a token string, display and org names, an account and several integer fields.
 * Only account can change after population, through setAccount; everything else is read-only.
 */
package com.telnerex.module_base.entity;

public class LoginResponse {
    private String authId;
    private String agencyId;
    private int orgUser;
    /**
     * The token is returned exactly as stored; nothing here validates, refreshes or expires it.
     */
    private String token;
    private String displayName;
    private String orgName;
    /**
     * serviceExp and privacyPolicyExp are plain ints, and 0 is also what an unset value reads as.
     */
    private int serviceExp;
    private int status;
    private String account;
    private int privacyPolicyExp;

    public String getAuthId() {
        return authId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public int getOrgUser() {
        return orgUser;
    }

    public String getToken() {
        return token;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getServiceExp() {
        return serviceExp;
    }

    public int getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getPrivacyPolicyExp() {
        return privacyPolicyExp;
    }
}
