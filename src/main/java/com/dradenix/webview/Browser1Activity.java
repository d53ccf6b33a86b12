/*
 * Declares a browser screen that inherits all behaviour from BrowserActivity unchanged.
 */
package com.dradenix.webview;

public class Browser1Activity extends BrowserActivity {
}
