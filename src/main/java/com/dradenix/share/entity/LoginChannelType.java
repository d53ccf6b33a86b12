/*
 * Four log-in channels; code that branches on the ordinal depends on this order.
 */
package com.dradenix.share.entity;

/**
 * Third-party log-in channels; LoginChecker branches on the ordinal.
 */
public enum LoginChannelType {
    QQ, WX, WB, MI
}
