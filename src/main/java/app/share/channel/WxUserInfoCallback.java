/*
 * Final step of the WeChat login chain. It merges the token fields carried from WxLoginCallback
 * with the nickname, headimgurl, sex and openid fields of the user-info response into a
 * ThirdLoginInfo. It then reports that as result code 1, while a request error reports code 2 with
 * no info.
 */
package app.share.channel;

import com.dradenix.requestcore.MJException;
import com.dradenix.share.entity.ThirdLoginInfo;

import app.request.ResultCallback;
import app.contract.util.ShareConfig;

public class WxUserInfoCallback extends ResultCallback<String> {
    public final WxLoginHelper loginHelper;
    public final String accessToken;
    public final String openId;
    public final String unionId;
    public final String refreshToken;
    public final String scope;
    public final long expiresIn;

    public WxUserInfoCallback(WxLoginHelper loginHelper, String accessToken, String openId, String unionId, String refreshToken, String scope, long expiresIn) {
        this.loginHelper = loginHelper;
        this.accessToken = accessToken;
        this.openId = openId;
        this.unionId = unionId;
        this.refreshToken = refreshToken;
        this.scope = scope;
        this.expiresIn = expiresIn;
    }

    @Override
    public void onSuccess(String response) {
        ThirdLoginInfo thirdLoginInfo = new ThirdLoginInfo();
        thirdLoginInfo.access_token = accessToken;
        thirdLoginInfo.login_name = openId;
        thirdLoginInfo.login_pwd = "LOGIN_PASSWORD";
        thirdLoginInfo.user_type = 6;
        // Each field read through getJsonString becomes an empty string when missing, so a partial
        // user-info response still completes the login.
        thirdLoginInfo.nick = WxLoginHelper.getJsonString(loginHelper, response, "nickname");
        thirdLoginInfo.face = WxLoginHelper.getJsonString(loginHelper, response, "headimgurl");
        thirdLoginInfo.sex = WxLoginHelper.getJsonString(loginHelper, response, "sex");
        // openid comes from the user-info response, while login_name uses the openId from the
        // token response.
        thirdLoginInfo.openid = WxLoginHelper.getJsonString(loginHelper, response, "openid");
        thirdLoginInfo.unionid = unionId;
        thirdLoginInfo.refresh_token = refreshToken;
        thirdLoginInfo.scope = scope;
        thirdLoginInfo.expires_in = expiresIn;
        thirdLoginInfo.app_id = ShareConfig.getAppId();
        loginHelper.requestLogin(1, thirdLoginInfo);
    }

    @Override
    public void onError(MJException e) {
        loginHelper.requestLogin(2, null);
    }
}
