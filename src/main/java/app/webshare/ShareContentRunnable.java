package app.webshare;

// Asks the page to hand its share content to the JS bridge
public final class ShareContentRunnable implements Runnable {
  public final WebShareHelper host;

  public ShareContentRunnable(final WebShareHelper host) {
    this.host = host;
  }

  @Override
  public final void run() {
    // Every element id must exist on the page, or the script throws before setShareContent runs.
    this.host.webView.evaluateJavascript("javascript:window.jsObj.setShareContent(document.getElementById('app_title').innerHTML,document.getElementById('app_desc').innerHTML,document.getElementById('app_link').innerHTML,document.getElementById('app_img_url').src,document.getElementById('app_big_img_url').src)", ShareContentCallback.INSTANCE);
  }
}
