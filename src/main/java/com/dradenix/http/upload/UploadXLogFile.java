/*
 * Uploads an xlog file to a fixed file store endpoint as multipart data. It sends the user id, a
 * millisecond timestamp and an MD5 token derived from both.
 */
package com.dradenix.http.upload;

import android.text.TextUtils;

import com.dradenix.preferences.ProcessPrefer;

import app.request.DownloadRequest2;
import net.cytalix.MultipartRequestBuilder;
import net.cytalix.RequestBuilder;
import app.util.Md5Utils;

import java.io.File;
import java.util.Random;

/**
 * 统计日志文件上传
 */

public class UploadXLogFile extends DownloadRequest2 {

	public static final String PATH_XLOG = "https://fsapi.example/fstore/ctl/resource/upload";
	private Random mRandom;

	public UploadXLogFile(final File file) {
		super(PATH_XLOG, null);
		addXlogParams(file);
	}
	
	private void addXlogParams(final File file) {
		// The timestamp is read once so the same amp goes into both the parameter and the token;
		// reading it twice could make them differ.
		final String amp = String.valueOf(System.currentTimeMillis());
		ProcessPrefer processPrefer = new ProcessPrefer();
		String userId = processPrefer.getUserId();
		// When this uid is a random placeholder, the token is built from the placeholder too.
		final String uid = TextUtils.isEmpty(userId) ? getFakeUid() : userId;
		addKeyValue("uid", uid);
		addKeyValue("amp", amp);
		addKeyValue("token", Md5Utils.md5OfString("client" + uid + amp));// MD5规则为客户端+uid+amp
		addFormDataFile("file", file);
	}

	private String getFakeUid() {
		if (mRandom == null) {
			mRandom = new Random();
		}
		// Same eight-digit range as the stat uploader: M10000000 to M99999998.
		return "M" + (mRandom.nextInt(89999999) + 10000000);
	}

	@Override
	public RequestBuilder method() {
		return new MultipartRequestBuilder();
	}
}
