/*
 * Serializable pair of an integer result code and a download URL.
 */
package com.dradenix.webview.jsfunction;

import java.io.Serializable;

public class DownLoadAppResult implements Serializable {
    public int result;
    public String downLoadUrl;
}
