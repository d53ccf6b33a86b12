/*
 * Tags ad events, including splash, popup, feed, creative and bottom-fill statistics. Each
 * constant pairs a description with the receivers it goes to: server, Umeng or both. The receivers
 * are exposed through getNodes for the EventTag interface.
 */
package com.dradenix.statistics;

import app.eventlog.EventTag;

public enum EVENT_TAG_AD implements EventTag {
    MAIN_AD_SPLASH_APILINK_ST("开屏广告使用率排查埋点", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_BLOCKING_REQUEST_ST("我页面弹窗广告请求时机统计", EVENT_RECEIVER.UMENG, EVENT_RECEIVER.SERVER),
    MAIN_AD_AD_CREATIVEDATA_ST("广告素材报表大数据用", EVENT_RECEIVER.SERVER),
    MAIN_AD_FEED_SDKLINK_ST("信息流广告展示链路统计", EVENT_RECEIVER.SERVER),
    MAIN_AD_ALL_SDKLOCALDATA_ST("SDK本地素材库数据链路", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG),
    MAIN_AD_SPLASH_ADBOTTOMFILL_ST("开屏打底广告统计", EVENT_RECEIVER.SERVER);

    private String mDescribe;
    private EVENT_RECEIVER[] mNodes;

    EVENT_TAG_AD(String des, EVENT_RECEIVER... receivers) {
        mDescribe = des;
        // The fallback to all receivers applies only when null is passed explicitly; a constant
        // that lists no receivers gets an empty varargs array instead.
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
