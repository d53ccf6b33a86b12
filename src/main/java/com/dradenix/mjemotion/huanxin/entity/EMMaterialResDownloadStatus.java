/*
 * Tracks one resource download: its id, URL, progress, status, the zip path and the unpacked path.
 */
package com.dradenix.mjemotion.huanxin.entity;

public class EMMaterialResDownloadStatus {

    public final static int DOWNLOADEMOJI_STATUS_DOWNLOADING = 1;  // 正在下载
    public final static int DOWNLOADEMOJI_STATUS_DOWNLOADFAIL = 2;  // 下载失败
    public final static int DOWNLOADEMOJI_STATUS_DOWNLOADSUCCESS = 3;  // 已下载完成



    public long id;
    public String downloadURL;
    public int downloadProgress;
    /**
     * Holds one of the three DOWNLOADEMOJI_STATUS constants above.
     */
    public int downloadStatus;  //下载过程中 状态  // 1, 正在下载，//2,下载失败  // 3, 已下载完成
    public String zipFilePath;
    public String unzipFilePath;  //unzip完成以后，表示可读取的内容
}
