/*
 * Carries seven strings named as key id, key secret, bucket, endpoint, env, token and target path,
 * each exposed only through a getter. With no setter or constructor, a plain new instance returns
 * null from every getter.
 */
package com.telnerex.module_base.entity;

public class STStokenBean {
    private String accsessKeyId;
    private String accsessKeySecret;
    private String bucketName;
    private String endpoint;
    private String env;
    private String stsToken;
    private String targetPath;

    public String getAccsessKeyId() {
        return accsessKeyId;
    }

    public String getAccsessKeySecret() {
        return accsessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getEnv() {
        return env;
    }

    public String getStsToken() {
        return stsToken;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
