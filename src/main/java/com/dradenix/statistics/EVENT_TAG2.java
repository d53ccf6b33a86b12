/*
 * An event tag enum that declares no constants, with the same description and receiver fields as
 * the other tag enums, so any constant added here must supply a description and optional
 * receivers.
 */
package com.dradenix.statistics;

import app.eventlog.EventTag;

public enum EVENT_TAG2 implements EventTag {;

    private String mDescribe;
    private EVENT_RECEIVER[] mNodes;

    EVENT_TAG2(String des, EVENT_RECEIVER... receivers) {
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
