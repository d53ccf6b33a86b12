/*
 * A ShareListener that, once share content is ready, shows the bridge's shareDialog for the stored
 * fromType and that config. A cancel is ignored.
 */
package app.web.bridge;

import com.dradenix.share.entity.ShareContentConfig;
import com.dradenix.share.entity.ShareFromType;

import app.webview.callback.ShareListener;

/**
 * 分享内容提供者
 */
public class ShareContentProvider implements ShareListener {
    public final JsBridgeHandlers bridge;
    public final ShareFromType fromType;
    
    public ShareContentProvider(JsBridgeHandlers bridge, ShareFromType fromType) {
        this.bridge = bridge;
        this.fromType = fromType;
    }
    
    @Override
    public void onShareContent(ShareContentConfig config) {
        // Uses bridge.shareDialog at call time, so that dialog must exist before content arrives.
        bridge.shareDialog.show(fromType, config, false);
    }
    
    @Override
    public void onShareCancel() {
        // No operation
    }
}
