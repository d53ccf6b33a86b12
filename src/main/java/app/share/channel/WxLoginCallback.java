/*
 * Handles the WeChat access-token response by parsing it and then starting the user-info request,
 * whose callback carries the token fields forward. A parse failure or request error ends the login
 * with result code 2 through WxLoginHelper.requestLogin.
 */
package app.share.channel;

import com.dradenix.requestcore.MJException;

import app.log.LogReporter;
import app.request.ResultCallback;
import app.share.net.WxUserInfoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLoginCallback extends ResultCallback<String> {
    public final WxLoginHelper helper;

    public WxLoginCallback(WxLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(String response) {
        LogReporter.info("WXLoginPresenter", "wx result received");
        try {
            // getString and getLong throw when a key is absent or has the wrong type. A response
            // lacking any of these six fields, unionid included, therefore aborts the login.
            JSONObject json = new JSONObject(response);
            String token = json.getString("access_token");
            String openId = json.getString("openid");
            String unionId = json.getString("unionid");
            String refreshToken = json.getString("refresh_token");
            String scope = json.getString("scope");
            long expiresIn = json.getLong("expires_in");
            //获取用户信息
            new WxUserInfoRequest(token, openId).execute(new WxUserInfoCallback(helper, token, openId, unionId, refreshToken, scope, expiresIn));
        } catch (JSONException e) {
            LogReporter.errorWithStack("WXLoginPresenter", e);
            helper.requestLogin(2, null);
        }
    }

    @Override
    public void onError(MJException e) {
        helper.requestLogin(2, null);
    }
}
