/*
 * A write-only holder of two picture addresses and a token; it has setters only, with no getters
 * or checks.
 */
package com.renrirex.isv.app.domain;

public class FaceRecognitionPic {
    private String holdIdcardPicUrl;
    private String idcardPicUrl;
    private String token;

    public void setHoldIdcardPicUrl(String holdIdcardPicUrl) {
        this.holdIdcardPicUrl = holdIdcardPicUrl;
    }

    public void setIdcardPicUrl(String idcardPicUrl) {
        this.idcardPicUrl = idcardPicUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
