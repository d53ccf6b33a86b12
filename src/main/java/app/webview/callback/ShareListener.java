/*
 * Listener that receives either content to share or a notice that sharing was cancelled.
 */
package app.webview.callback;

import com.dradenix.share.entity.ShareContentConfig;

public interface ShareListener {

    /**
     * 把内容分享出去
     * @param content 内容
     */
    void onShareContent(ShareContentConfig content);

    /**
     * 取消分享
     */
    void onShareCancel();

}
