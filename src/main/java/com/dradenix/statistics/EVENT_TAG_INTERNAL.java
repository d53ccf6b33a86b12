/*
 * Tags for events the app raises itself, such as HTTP request start and finish, ad stat parameters
 * and function usage time, each carrying its own receiver list.
 */
package com.dradenix.statistics;

import app.eventlog.EventTag;

public enum EVENT_TAG_INTERNAL implements EventTag {
    HTTP_UPDATE("网络请求完成", EVENT_RECEIVER.SERVER),
    HTTP_START("网络请求开始", EVENT_RECEIVER.SERVER),
    NEW_AD_STAT_PARAMS("广告统计状态统计", EVENT_RECEIVER.UMENG),
    FUNCTION_TIME("功能使用时长", EVENT_RECEIVER.SERVER, EVENT_RECEIVER.UMENG);

    private String mDescribe;
    private EVENT_RECEIVER[] mNodes;

    EVENT_TAG_INTERNAL(String des, EVENT_RECEIVER... receivers) {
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

    /**
     * Returns the stored array itself, so a caller that changes its elements changes the receivers
     * every later caller sees for this tag.
     */
    @Override
    public EVENT_RECEIVER[] getNodes() {
        return mNodes;
    }
}
