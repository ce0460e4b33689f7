/*
 * Three read-only strings, a session id, sig and token, with getters but no setters.
 */
package com.telnerex.module_base.entity;

public class AliAfsDtoInfo {
    private String sessionId;
    private String sig;
    private String token;

    public String getSessionId() {
        return sessionId;
    }

    public String getSig() {
        return sig;
    }

    public String getToken() {
        return token;
    }
}
