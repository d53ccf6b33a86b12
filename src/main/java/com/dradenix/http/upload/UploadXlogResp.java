/*
 * Upload reply that adds only resId to the bare base response.
 */
package com.dradenix.http.upload;

import com.dradenix.requestcore.entity.MJBaseRespBare;

/**
 * 日志文件上传的返回，code 为 0 时上传成功，resId 为服务端保存的文件id
 */
public class UploadXlogResp extends MJBaseRespBare {

    public String resId;
}
