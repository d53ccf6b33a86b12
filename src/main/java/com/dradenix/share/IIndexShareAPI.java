/*
 * Service contract with one call that receives the opening intent and the share configuration to
 * apply to it.
 */
package com.dradenix.share;

import android.content.Intent;

import com.dradenix.share.entity.ShareContentConfig;

import app.api.ApiInterface;

/**
 * Share service of the main screen, looked up through ApiConfig: fills in the share content of a
 * page that was opened with one.
 */
public interface IIndexShareAPI extends ApiInterface {
    void handleShareContentConfig(Intent intent, ShareContentConfig config);
}
