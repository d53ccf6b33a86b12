/*
 * Uploads a statistics log file as multipart form data to a fixed stat endpoint. It tags the file
 * with the user id and a millisecond timestamp sent as did.
 */
package com.dradenix.http.upload;

import android.text.TextUtils;

import com.dradenix.preferences.ProcessPrefer;

import app.request.DownloadRequest2;
import net.cytalix.MultipartRequestBuilder;
import net.cytalix.RequestBuilder;

import java.io.File;
import java.util.Random;

/**
 * 统计日志文件上传
 */

public class UploadLogFile extends DownloadRequest2 {

	public static final String PATH = "http://stat.example/aMoUp";
	private Random mRandom;

	public UploadLogFile(final File file) {
		super(PATH, null);
		addParams(file);
	}
	
	private void addParams(final File file) {
		ProcessPrefer processPrefer = new ProcessPrefer();
		final String uid = processPrefer.getUserId();
		// With no stored user id, a random placeholder is sent instead.
		addKeyValue("uid", TextUtils.isEmpty(uid) ? getFakeUid() : uid);
		addKeyValue("did", System.currentTimeMillis() + "");
		addFormDataFile("statfile", file);
	}

	private String getFakeUid() {
		// The Random is created lazily on first use and then kept for this request.
		if (mRandom == null) {
			mRandom = new Random();
		}
		// nextInt(89999999) yields 0 to 89999998, so the number is always eight digits, from
		// M10000000 to M99999998.
		return "M" + (mRandom.nextInt(89999999) + 10000000);
	}

	@Override
	public RequestBuilder method() {
		return new MultipartRequestBuilder();
	}
}
