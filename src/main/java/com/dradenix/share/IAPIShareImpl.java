/*
 * Implements the share result service by forwarding each outcome, tagged with the channel type it
 * was built with, to a listener held only weakly. The fields are fixed at construction, so one
 * instance serves one share on one channel.
 */
package com.dradenix.share;

import com.dradenix.share.entity.ShareChannelType;
import com.dradenix.share.entity.ShareFromType;

import java.lang.ref.WeakReference;

import app.share.listener.ShareChannelListener;

/**
 * Hands a channel's share answer to the ShareManager's listener: a success to onShareStart, which
 * the page's listener answers as success (onShareSuccess is ShareTask's completion call for a
 * missing app or an error); a cancel reaches it as a failure, the listener having no cancel call.
 */
public class IAPIShareImpl implements IAPIShare {
    /**
     * Weak, so a pending share does not keep the page alive; once the listener has been collected,
     * every outcome is silently ignored.
     */
    public final WeakReference<ShareChannelListener> listener;
    public final ShareChannelType channelType;
    public final ShareFromType fromType;

    public IAPIShareImpl(WeakReference<ShareChannelListener> listener, ShareChannelType channelType, ShareFromType fromType) {
        this.listener = listener;
        this.channelType = channelType;
        this.fromType = fromType;
    }

    @Override
    public void onSuccess() {
        ShareChannelListener l = listener.get();
        if (l != null) {
            l.onShareStart(channelType);
        }
    }

    @Override
    public void onError() {
        ShareChannelListener l = listener.get();
        if (l != null) {
            l.onShareFail(channelType);
        }
    }

    @Override
    public void onCancel() {
        onError();
    }
}
