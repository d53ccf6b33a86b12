/*
 * Decides whether opening a web target needs the user's confirmation first, and if so shows it
 * from an activity that exists only for the dialog. open reads the target_url extra and interprets
 * and strips a thirdAlert query flag. It then either starts the given intent directly or wraps it
 * in EXTRA_INTENT and starts this activity. onCreate shows the dialog; agreeing launches the
 * wrapped intent or routes EXTRA_PATH with EXTRA_BUNDLE, then records the target URL as agreed.
 * Any dismissal finishes the activity.
 */
package com.dradenix.router;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;

import app.share.util.AppUtils;
import app.dialog.type.BasicDialogType;
import app.placeholder2.MJRouter;
import app.placeholder2.RouteRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.HttpUrl;

public class SecurityDialogActivity extends Activity {
    /**
     * Keys read in onCreate: a whole intent to start, or a route path plus its extras bundle, used
     * when no intent is present.
     */
    static public final String EXTRA_INTENT = "extra_intent";
    static public final String EXTRA_PATH = "extra_path";
    static public final String EXTRA_BUNDLE = "extra_bundle";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BasicDialogType.DialogBuilder builder = new BasicDialogType.DialogBuilder(this);
        builder.negativeColor = 0xff4294ea;
        builder.positiveColor = 0xff4294ea;
        builder.canceledOnTouchOutside = false;
        builder.setTitle(com.dradenix.mjcore.R.string.security_dialog_title);
        builder.setMessage(com.dradenix.mjcore.R.string.security_dialog_content);
        builder.setNegativeText(com.dradenix.mjcore.R.string.security_dialog_disagree);
        builder.setPositiveText(com.dradenix.mjcore.R.string.security_dialog_agree);

        // The agree button is the only one given an action here.
        builder.positiveListener = new BasicDialogType.ButtonClickListener() {
            @Override
            public void onAction(MJDialog dialog, ETypeAction action) {
                Intent intent = getIntent();
                if (intent == null) return;
                String realH5Url = null;
                // A wrapped intent takes priority; the path and bundle are used only when it is
                // missing, and nothing launches if both are absent or the path is empty.
                Intent realIntent = intent.getParcelableExtra(EXTRA_INTENT);
                if (realIntent == null) {
                    String path = intent.getStringExtra(EXTRA_PATH);
                    Bundle bundle = intent.getParcelableExtra(EXTRA_BUNDLE);
                    if (!TextUtils.isEmpty(path)) {
                        RouteRequest request = MJRouter.instance.createRequest(path);
                        if (bundle != null) {
                            request.extras = bundle;
                            realH5Url = bundle.getString("target_url");
                        }
                        request.navigate();
                    }
                } else {
                    startActivity(realIntent);
                    realH5Url = realIntent.getStringExtra("target_url");
                }
                // The URL is recorded only when the extras held one, after the launch was
                // attempted.
                if (!TextUtils.isEmpty(realH5Url)) {
                    AppUtils.addAgreedH5Url(realH5Url);
                }
            }
        };

        // onCreate sets no layout, so the activity ends as soon as the dialog goes away.
        builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SecurityDialogActivity.this.finish();
            }
        });
    }

    static public void open(Context context, Intent intent) {
        String targetUrl = intent.getStringExtra("target_url");
        boolean needsH5Alert = false;

        if (!TextUtils.isEmpty(targetUrl)) {
            // URLs carrying thirdAlert are decoded first; the flag from the URL can request the
            // alert but never skips the allow-list check.
            if (targetUrl.contains("thirdAlert=")) {
                try {
                    targetUrl = URLDecoder.decode(targetUrl, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                HttpUrl httpUrl = HttpUrl.parse(targetUrl);
                // If the decoded text does not parse as an HTTP URL, only the allow-list decides
                // and the intent is left unchanged.
                if (httpUrl == null) {
                    needsH5Alert = AppUtils.needsH5Alert(targetUrl);
                } else {
                    HttpUrl.Builder builder = httpUrl.newBuilder();
                    // The flag is removed only from a rebuilt copy, and httpUrl keeps it, so
                    // queryParameter below still reads it; a query thirdAlert=1&a=2 leaves a=2 and
                    // turns the alert on.
                    builder.removeAllQueryParameters("thirdAlert");
                    targetUrl = builder.build().toString();
                    intent.putExtra("target_url", targetUrl);//reset raw url
                    // The alert is shown when the value is exactly "1" or the allow-list needs it.
                    needsH5Alert = "1".equals(httpUrl.queryParameter("thirdAlert"))
                            || AppUtils.needsH5Alert(targetUrl);
                    intent.putExtra("third_alert", needsH5Alert);
                }
            } else {
                needsH5Alert = AppUtils.needsH5Alert(targetUrl);
            }
        }

        // Both branches add FLAG_ACTIVITY_NEW_TASK because context need not be an Activity.
        if (needsH5Alert) {
            Intent dialogIntent = new Intent(context, SecurityDialogActivity.class);
            dialogIntent.putExtra(EXTRA_INTENT, intent);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
