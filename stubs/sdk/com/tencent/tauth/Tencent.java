// Stand-in for com.tencent.tauth.Tencent of the QQ Open SDK, which is not served: checks that QQ is
// installed, hands a share or log-in request to QQ as an Intent for a result, as the SDK does, and
// reads QQ's answer back to the listener the app gives. Only the members the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public final String appId;
    public final Context context;

    public Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    public static Tencent createInstance(String appId, Context context, String fileProviderAuthority) {
        return createInstance(appId, context);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent("com.tencent.mobileqq.share").setPackage(QQ_PACKAGE);
        intent.putExtras(params).putExtra("appId", appId);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.mobileqq.login").setPackage(QQ_PACKAGE);
        intent.putExtra("scope", scope).putExtra("appId", appId);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /**
     * QQ's answer: cancelled, an error ("key_error_code", "key_error_msg"), or the JSON of
     * "key_response".
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
        } else if (data.getIntExtra("key_error_code", 0) != 0) {
            listener.onError(new UiError(data.getIntExtra("key_error_code", 0),
                    data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
        } else {
            try {
                String response = data.getStringExtra("key_response");
                listener.onComplete(new JSONObject(response == null ? "{}" : response));
            } catch (Exception e) {
                listener.onError(new UiError(-4, "json", e.getMessage()));
            }
        }
        return true;
    }
}
