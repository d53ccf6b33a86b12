/*
 * Uploads an image as the multipart form field Image to a caller-given URL, from a path, a File or
 * raw bytes, with an optional progress listener. Every overload funnels into the File or byte
 * constructor. The POST_IMAGE builder then adds the filename and session headers.
 */
package com.dradenix.http.upload;

import app.request.DownloadRequest2;
import app.request.ProgressListener;
import net.cytalix.RequestBuilder;

import java.io.File;

public class UploadImage extends DownloadRequest2 {

	public UploadImage(final String filePath, final String urlStr) {
		this(filePath, urlStr, null);
	}

	public UploadImage(final String filePath, final String urlStr, final ProgressListener progressReporter) {
		this(new File(filePath), urlStr, progressReporter);
	}
	
	public UploadImage(final File file, final String url) {
		this(file, url, null);
	}
	
	public UploadImage(final File file, final String url, final ProgressListener progressReporter) {
		super(url, progressReporter);
		addFormDataFile("Image", file);
	}
	
	public UploadImage(final byte[] bitmapData, final String url, final ProgressListener progressReporter) {
		super(url, progressReporter);
		addFormDataFile("Image", bitmapData);
	}
	
	@Override
	public RequestBuilder method() {
		return new POST_IMAGE();
	}
}
