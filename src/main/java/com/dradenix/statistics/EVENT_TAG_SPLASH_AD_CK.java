/*
 * Click-count tags for the twelve grid boxes of the splash ad, one constant per box numbered 1 to
 * 12. Every constant is sent to both the server and the Umeng receivers.
 */
package com.dradenix.statistics;

import app.eventlog.EventTag;

public enum EVENT_TAG_SPLASH_AD_CK implements EventTag {
    /**
     * Constants are declared in box order, so ordinal() equals the box number minus one; for
     * example, MAIN_AD_SPLASH_BOX5_CK has ordinal 4. Reordering them changes both ordinal() and
     * the order of values().
     */
    MAIN_AD_SPLASH_BOX1_CK("开屏广告宫格1点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX2_CK("开屏广告宫格2点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX3_CK("开屏广告宫格3点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX4_CK("开屏广告宫格4点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX5_CK("开屏广告宫格5点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX6_CK("开屏广告宫格6点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX7_CK("开屏广告宫格7点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX8_CK("开屏广告宫格8点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX9_CK("开屏广告宫格9点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX10_CK("开屏广告宫格10点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX11_CK("开屏广告宫格11点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_BOX12_CK("开屏广告宫格12点击量", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG);

    private String mDescribe;
    private EVENT_RECEIVER[] mNodes;

    /**
     * Every constant here passes two receivers, so the null branch that falls back to all
     * receivers is never taken for this enum.
     */
    EVENT_TAG_SPLASH_AD_CK(String des, EVENT_RECEIVER... receivers) {
        mDescribe = des;
        if (receivers == null) {
            mNodes = EVENT_RECEIVER.values();
        } else {
            mNodes = receivers;
        }
    }

    public String getDescribe() {
        return mDescribe;
    }

    @Override
    public EVENT_RECEIVER[] getNodes() {
        return mNodes;
    }
}
