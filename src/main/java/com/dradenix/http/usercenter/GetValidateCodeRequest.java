/*
 * Builds the get_validate_code request: the constructor adds the encrypted mobile number and fixed
 * flags, and method() supplies a SignedJsonRequestBuilder with a DefaultParamSigner.
 */
package com.dradenix.http.usercenter;

import android.util.Base64;

import com.dradenix.requestcore.entity.MJBaseRespRc;

import net.cytalix.RequestBuilder;
import net.cytalix.SignedJsonRequestBuilder;
import app.weather.sign.DefaultParamSigner;
import app.log.LogReporter;
import app.share.util.AppUtils;

public class GetValidateCodeRequest extends UGCBaseRequest<MJBaseRespRc> {
	private static final String TAG = "GetValidateCodeRequest";
	private static final String sPath = "json/account/mobile/get_validate_code";

	public GetValidateCodeRequest(String mobile) {
		super(sPath);
		try {
			addKeyValue("mobile", AppUtils.desEncryptWithFlags(mobile, Base64.NO_WRAP));
		} catch (Exception e) {
			// An encryption failure is logged with its stack and rethrown unchecked, so a request
			// lacking the mobile parameter is never built.
			LogReporter.errorWithStack(TAG, e);
			throw new RuntimeException(e);
		}
		addKeyValue("is_sercret", 1);
		addKeyValue("is_web", 2);
	}

	@Override
	public RequestBuilder method() {
		return new SignedJsonRequestBuilder(new DefaultParamSigner());
	}
}
