package com.telnerex.module_base.appversion;

/** Download progress: bytes read, full length (-1 if unknown), done. */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
