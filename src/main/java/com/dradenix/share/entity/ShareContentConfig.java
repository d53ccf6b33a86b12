/*
 * Built once from a channel-to-type map and an array of per-channel contents; getRealContent picks
 * the content for a channel and stamps the mapped type onto it.
 */
package com.dradenix.share.entity;

import androidx.collection.ArrayMap;

/**
 * The channels offered with their content types, and the content of each channel. The contents
 * come in the callers' order: WeChat friend, WeChat timeline, default, avatar, QQ zone, QQ, Weibo.
 */
public class ShareContentConfig {
    public ArrayMap<ShareChannelType, ShareContentType> mShareType;
    public ShareRealContent[] contents;
    public ShareRealContent defaultContent;

    public ShareContentConfig(ArrayMap<ShareChannelType, ShareContentType> shareType, ShareRealContent[] contents,
            ShareRealContent defaultContent) {
        this.mShareType = shareType;
        this.contents = contents;
        // With no default given, slot 2 is used, so the array then needs at least three entries.
        this.defaultContent = defaultContent != null ? defaultContent : contents[2];
    }

    public ShareRealContent getRealContent(ShareChannelType channelType) {
        ShareRealContent content;
        switch (channelType) {
            case WX_FRIEND:
                content = contents[0];
                break;
            case WX_TIMELINE:
                content = contents[1];
                break;
            case QQ:
                content = contents[5];
                break;
            case WB:
                content = contents[6];
                break;
            default:
                content = defaultContent;
                break;
        }
        ShareContentType type = mShareType.get(channelType);
        if (type != null) {
            // Written into the shared object itself, so the type stays set for later calls; for
            // example, with WB mapped to PIC, contents[6] keeps PIC.
            content.mShareContentType = type;
        }
        return content;
    }
}
