/*
 * Holds a single status int that is set after construction; an event never given a value reads as
 * 0.
 */
package com.dradenix.mjemotion.huanxin.entity;

/**
 * The IM connection state posted on the event bus; 0 means the connection is back.
 */
public class HXNetStatusEvent {

    private int hxNetConnectionStatus;

    public int getHxNetConnectionStatus() {
        return hxNetConnectionStatus;
    }

    public void setHxNetConnectionStatus(int hxNetConnectionStatus) {
        this.hxNetConnectionStatus = hxNetConnectionStatus;
    }
}
