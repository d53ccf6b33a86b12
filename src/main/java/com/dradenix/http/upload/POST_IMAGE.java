/*
 * Builds the multipart image upload. It picks a file name from the request's parameters and
 * escapes non-ASCII characters so the name fits in an HTTP header. It then attaches that name with
 * the stored sns id, session id and platform. Files are declared as image/png, and raw byte
 * payloads get a time-stamped name.
 */
package com.dradenix.http.upload;

import android.text.TextUtils;

import com.dradenix.preferences.ProcessPrefer;

import net.cytalix.MultipartRequestBuilder;
import app.util.text.TextFormatter;

import java.io.File;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.Request;

public class POST_IMAGE extends MultipartRequestBuilder {
	
	private static final MediaType IMAGE_PNG = MediaType
			.parse("image/png");

	/**
	 * 将filename中特殊的字符转换为unicode,
	 * @param fileNames
	 */
	private static String encodeHeadInfo(final String fileNames){
		String fileName = fileNames;
		StringBuffer sb = new StringBuffer();
		int length = fileName.length();
		for( int i=0;i<length;i++ ){
			char c = fileName.charAt(i);
			if( c<0X20 || c >=0X7F ){
				sb.append(String.format("\\u%04x", (int)c));
			}else{
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@Override
	public void addExtraHeaderInfo(final Request.Builder request, final Set<Map.Entry<String, Object>> set) {
		String fileName = "";
		String newFileName = "";
		for (final Map.Entry<String, Object> next : set) {
			Object value = next.getValue();
			if (value instanceof File) {
				fileName = ((File)value).getName();
			} else if (value instanceof byte[]) {
				fileName = this.getBytesFileName();
			}
			
			// The loop stops at the first entry giving a non-empty name. Other value types keep
			// the previous name, so a set without files or bytes leaves the header empty.
			newFileName = encodeHeadInfo(fileName);
			if (!TextUtils.isEmpty(newFileName)) {
				break;
			}
		}
		
		request.addHeader("filename", newFileName);
		ProcessPrefer processPrefer = new ProcessPrefer();
		String snsId = processPrefer.getSnsId();
		request.addHeader("snsid", snsId);
		String sessionId = processPrefer.getSessionId();
		request.addHeader("sid", sessionId);
		
		request.addHeader("platform", "Android");
	}

	@Override
	public MediaType fileType() {
		return IMAGE_PNG;
	}

	@Override
	public String getBytesFileName() {
		return TextFormatter.createBuilder("original_bytes_").append(System.currentTimeMillis()).append(".jpg").toString();
	}
}
