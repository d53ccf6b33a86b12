/*
 * Mirrors the short-URL reply: each Url pairs a long URL with its short form and a result flag.
 */
package com.dradenix.share.entity;

import java.util.List;

/**
 * Weibo's short-URL answer: one entry per long URL sent.
 */
public class ShortUrlResp {
    public List<Url> urls;

    public static class Url {
        public String url_short;
        public String url_long;
        public boolean result;
    }
}
