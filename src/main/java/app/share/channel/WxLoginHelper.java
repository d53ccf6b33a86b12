/*
 * Delivers WeChat login outcomes to the IAPILogin service on the main thread and reads single
 * fields from JSON responses. requestLogin obtains the service asynchronously. It then either
 * dispatches directly or posts a LoginResultRunnable through the held activity.
 */
package app.share.channel;

import android.app.Activity;
import android.os.Looper;

import com.dradenix.share.IAPILogin;
import com.dradenix.share.entity.ThirdLoginInfo;

import app.log.LogReporter;
import app.api.ApiConfig;
import app.api.LoginCallback;

import org.json.JSONObject;

public class WxLoginHelper {
    public Activity activity;

    public WxLoginHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns an empty string instead of throwing when the response is not JSON or lacks the key,
     * so callers get a value rather than an exception.
     */
    public static String getJsonString(WxLoginHelper helper, String resp, String key) {
        String value;
        try {
            JSONObject jsonResp = new JSONObject(resp);
            value = jsonResp.getString(key);
        } catch (Exception e) {
            LogReporter.errorWithStack("WEIXIN", e);
            value = "";
        }
        return value;
    }

    // result codes: 1 success, 2 error, 3 cancel
    public static void dispatchLoginResult(WxLoginHelper helper, int resultCode, ThirdLoginInfo info, IAPILogin login) {
        // Codes outside 1 to 3 match no case and are dropped without any callback.
        switch (resultCode) {
            case 1:
                login.onSuccess(info);
                break;

            case 2:
                login.onError();
                break;

            case 3:
                login.onCancel();
                break;
        }
    }

    public void requestLogin(final int resultCode, final ThirdLoginInfo info) {
        ApiConfig.getAsync(IAPILogin.class, new LoginCallback<IAPILogin>() {
            @Override
            public void onSuccess(IAPILogin login) {
                // When the callback already runs on the main thread, the result is dispatched
                // inline with no posting.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    dispatchLoginResult(WxLoginHelper.this, resultCode, info, login);
                    return;
                }

                Activity activity = WxLoginHelper.this.activity;
                // With a null activity, a result arriving off the main thread is never delivered.
                if (activity != null) {
                    activity.runOnUiThread(new LoginResultRunnable(WxLoginHelper.this, resultCode, info, login));
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }
}
