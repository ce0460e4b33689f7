/*
 * Read-only bundle of bucketName, env, targetPath, endpoint, accsessKeyId, accsessKeySecret and
 * stsToken strings, plus a status code and message.
 */
package com.telnerex.module_base.entity;

public class OssBean {
    private String bucketName;
    private String env;
    private String targetPath;
    /**
     * The key id, the secret and stsToken are returned exactly as stored; nothing here masks,
     * refreshes or checks them.
     */
    private String accsessKeyId;
    private String accsessKeySecret;
    private String endpoint;
    private String stsToken;
    /**
     * status and message sit beside the settings, and the class does not relate them, so callers
     * decide whether the other fields are usable for a given status.
     */
    private int status;
    private String message;

    public String getBucketName() {
        return bucketName;
    }

    public String getEnv() {
        return env;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getAccsessKeyId() {
        return accsessKeyId;
    }

    public String getAccsessKeySecret() {
        return accsessKeySecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getStsToken() {
        return stsToken;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
