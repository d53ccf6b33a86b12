/*
 * Defines the three event destinations; each constant holds the EventHandler class for its
 * receiver, and the event tag enums list these constants to choose where their events go.
 */
package com.dradenix.statistics;

import androidx.annotation.Keep;

import app.eventlog.EventHandler;
import app.eventlog.RealtimeServerHandler;
import app.eventlog.ServerHandler;
import app.eventlog.UmengEventHandler;

/**
 * 事件的去处
 *
 */
@Keep
public enum EVENT_RECEIVER {
    UMENG(UmengEventHandler.class),
    SERVER(ServerHandler.class),
    RT_SERVER(RealtimeServerHandler.class);
    public Class<? extends EventHandler> mReceiverClz;

    EVENT_RECEIVER(Class<? extends EventHandler> receiver) {
        mReceiverClz = receiver;
    }

}
