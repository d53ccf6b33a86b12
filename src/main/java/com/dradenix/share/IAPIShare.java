/*
 * Callback service reporting a share's outcome: success, error or cancel, none of them carrying
 * data.
 */
package com.dradenix.share;

import app.api.ApiInterface;

/**
 * Share result service, registered through ApiConfig by ShareTask and looked up by the share
 * activities when the channel's SDK answers.
 */
public interface IAPIShare extends ApiInterface {
    void onSuccess();

    void onError();

    void onCancel();
}
