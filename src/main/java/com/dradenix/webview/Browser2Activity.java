/*
 * Declares a second browser screen that adds nothing to BrowserActivity.
 */
package com.dradenix.webview;

public class Browser2Activity extends BrowserActivity {
}
