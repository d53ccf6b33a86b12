/*
 * Builds the loginBySMSCode request answered by a LoginResultEntity: it sends the mobile number,
 * encrypted exactly as in GetValidateCodeRequest, with the SMS code, fixed is_sercret and from
 * values and the stored install time.
 */
package com.dradenix.http.usercenter;

import android.util.Base64;

import com.dradenix.http.usercenter.resp.LoginResultEntity;
import com.dradenix.preferences.ProcessPrefer;

import app.common.store.PreferenceStore;
import app.log.LogReporter;
import app.share.util.AppUtils;

public class LoginBySMSCodeRequest extends UGCBaseRequest<LoginResultEntity> {
	private static final String TAG = "LoginBySMSCodeRequest";
	private static final String sPath = "json/account/loginBySMSCode";
 
	public LoginBySMSCodeRequest(String mobile, String smsCode) {
		super(sPath);
		try {
			// NO_WRAP keeps the Base64 output free of line breaks.
			addKeyValue("mobile", AppUtils.desEncryptWithFlags(mobile, Base64.NO_WRAP));
		} catch (Exception e) {
			LogReporter.errorWithStack(TAG, e);
			throw new RuntimeException(e);
		}
		addKeyValue("smscode", smsCode);
		addKeyValue("is_sercret", 1);
		addKeyValue("from", "Innovate");
		// Sends 0 when no REG_TIME value is stored.
		addKeyValue("installTime", PreferenceStore.preferences.getLong(ProcessPrefer.KeyConstant.REG_TIME, 0));
	}
}
