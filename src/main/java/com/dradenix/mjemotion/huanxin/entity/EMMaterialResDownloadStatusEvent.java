/*
 * Wraps one download status so it can be posted as a single event object; the constructor keeps
 * the reference it is given.
 */
package com.dradenix.mjemotion.huanxin.entity;

public class EMMaterialResDownloadStatusEvent {

    public EMMaterialResDownloadStatus emMaterialResDownloadStatus;

    public EMMaterialResDownloadStatusEvent(EMMaterialResDownloadStatus emMaterialResDownloadStatus) {
        this.emMaterialResDownloadStatus = emMaterialResDownloadStatus;
    }
}
