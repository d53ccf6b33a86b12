// Stand-in for com.sina.weibo.sdk.api.WebpageObject of the Weibo SDK, which is not served: a web
// page in a Weibo message.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String defaultText;
    public String actionUrl;
}
