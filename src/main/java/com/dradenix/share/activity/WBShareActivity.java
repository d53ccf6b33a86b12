package com.dradenix.share.activity;

import android.app.Activity;

/**
 * Weibo share entry, started by ShareTask with the "shareContent" extra.
 */
public class WBShareActivity extends Activity {
}
