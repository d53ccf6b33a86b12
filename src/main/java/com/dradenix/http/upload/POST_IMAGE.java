package com.dradenix.http.upload;

import android.text.TextUtils;

import com.dradenix.preferences.ProcessPrefer;

import net.cytalix.MultipartRequestBuilder;
import app.util.text.TextFormatter;

import java.io.File;
import java.util.Map;
import java.util.Set;

import p.c0;
import p.y;

public class POST_IMAGE extends MultipartRequestBuilder {
	
	private static final y IMAGE_PNG = y
			.b("image/png");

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
	public void addExtraHeaderInfo(final c0.a request, final Set<Map.Entry<String, Object>> set) {
		String fileName = "";
		String newFileName = "";
		for (final Map.Entry<String, Object> next : set) {
			Object value = next.getValue();
			if (value instanceof File) {
				fileName = ((File)value).getName();
			} else if (value instanceof byte[]) {
				fileName = this.getBytesFileName();
			}
			
			newFileName = encodeHeadInfo(fileName);
			if (!TextUtils.isEmpty(newFileName)) {
				break;
			}
		}
		
		request.c.a("filename", newFileName);
		ProcessPrefer processPrefer = new ProcessPrefer();
		String snsId = processPrefer.getSnsId();
		request.c.a("snsid", snsId);
		String sessionId = processPrefer.getSessionId();
		request.c.a("sid", sessionId);
		
		request.c.a("platform", "Android");
	}

	@Override
	public y fileType() {
		return IMAGE_PNG;
	}

	@Override
	public String getBytesFileName() {
		return TextFormatter.createBuilder("original_bytes_").append(System.currentTimeMillis()).append(".jpg").toString();
	}
}
