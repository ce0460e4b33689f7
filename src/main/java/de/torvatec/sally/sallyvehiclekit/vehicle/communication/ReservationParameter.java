/*
 * Holds the access key and signature needed to authorize a reservation command, built either from
 * Base64 text or from raw bytes and readable in both forms. The adapter sends the access key
 * unchanged and uses the signature only as an input to an HMAC over the vehicle's challenge.
 */
package de.torvatec.sally.sallyvehiclekit.vehicle.communication;

import de.torvatec.sally.sallyvehiclekit.util.CipherUtil;

import java.io.Serializable;

public class ReservationParameter implements Serializable{

    private final byte[] accessKey;
    private final byte[] signature;

    /**
     * Decoding happens once here; the Base64 getters re-encode the stored bytes on every call.
     */
    public ReservationParameter(String accessKeyBase64, String signatureBase64) {
        this.accessKey = CipherUtil.decodeBase64(accessKeyBase64);
        this.signature = CipherUtil.decodeBase64(signatureBase64);
    }

    public ReservationParameter(byte[] accessKey, byte[] signature) {
        this.accessKey = accessKey;
        this.signature = signature;
    }

    public String getAccessKeyBase64() {
        return CipherUtil.encodeBase64(accessKey);
    }

    public String getSignatureBase64() {
        return CipherUtil.encodeBase64(signature);
    }

    public byte[] getAccessKey() {
        return accessKey;
    }

    public byte[] getSignature() {
        return signature;
    }
}
