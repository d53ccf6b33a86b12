/*
 * Six content kinds; reordering them changes every ordinal-based branch.
 */
package com.dradenix.share.entity;

/**
 * Kind of content shared; the builders branch on the ordinal, so the order is fixed.
 */
public enum ShareContentType {
    TEXT, PIC, WEBPAGE, PICANDTEXT, VIDEO, MINI_PROGRAM
}
