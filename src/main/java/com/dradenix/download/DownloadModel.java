/*
 * Holds a download's URL and file name, and hashes the two strings joined together.
 */
package com.dradenix.download;

public class DownloadModel {

    public String url;
    public String fileName;

    public enum DownloadStatus {
        INIT,           //请求接口初始状态
        DOWNLOADING,    // 下载中
        SUCCESS,        // 成功
        FAILED          // 失败
    }

    @Override
    public int hashCode() {
        return (url + fileName).hashCode();
    }
}
