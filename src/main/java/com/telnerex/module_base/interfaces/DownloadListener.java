/*
 * Download listener receiving a file path, int progress, or a detail-free failure.
 */
package com.telnerex.module_base.interfaces;

/**
 * @describe ${下载监听器}
 */
public interface DownloadListener {

    void onDownloadSuccess(String filePath);

    void onDownloading(int progress);

    void onDownloadFailed();
}
