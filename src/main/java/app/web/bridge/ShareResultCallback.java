/*
 * Reports share channel events back to JS. It writes code and msg into the given params object and
 * responds with its serialized form.
 */
package app.web.bridge;

import com.dradenix.share.entity.ShareChannelType;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.listener.ShareChannelListener;
import app.log.LogReporter;
import app.webview.jsbridge.ResponseCallback;

/**
 * 分享结果回调
 */
public class ShareResultCallback implements ShareChannelListener {
    /**
     * Mutated in place on each event, so later events overwrite code and msg, and any other holder
     * of this object sees the change.
     */
    public final JSONObject params;
    public final ResponseCallback callback;
    
    public ShareResultCallback(JsBridgeHandlers bridge, JSONObject params, ResponseCallback callback) {
        this.params = params;
        this.callback = callback;
    }
    
    @Override
    public void onShareStart(ShareChannelType type) {
        try {
            // Share start replies code 1 with "success".
            params.put("code", 1);
            params.put("msg", "success");
            callback.respond(params.toString());
        } catch (JSONException e) {
            LogReporter.errorWithStack("MojiJsSdk", e);
        }
    }
    
    @Override
    public void onShareSuccess(ShareChannelType type) {
        try {
            // Success replies code 0 with "failed", the same payload as onShareFail.
            params.put("code", 0);
            params.put("msg", "failed");
            callback.respond(params.toString());
        } catch (JSONException e) {
            LogReporter.errorWithStack("MojiJsSdk", e);
        }
    }
    
    @Override
    public void onShareFail(ShareChannelType type) {
        try {
            params.put("code", 0);
            params.put("msg", "failed");
            callback.respond(params.toString());
        } catch (JSONException e) {
            LogReporter.errorWithStack("MojiJsSdk", e);
        }
    }
}
