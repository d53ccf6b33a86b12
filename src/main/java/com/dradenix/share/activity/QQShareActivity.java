package com.dradenix.share.activity;

import android.app.Activity;

/**
 * QQ share entry, started by ShareTask with the "shareContent" extra.
 */
public class QQShareActivity extends Activity {
}
