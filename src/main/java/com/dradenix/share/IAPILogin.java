/*
 * Callback service with one success call carrying the third-party user and two calls without data.
 */
package com.dradenix.share;

import com.dradenix.share.entity.ThirdLoginInfo;

import app.api.ApiInterface;

/**
 * Third-party log-in result service, looked up through ApiConfig by the log-in activities.
 */
public interface IAPILogin extends ApiInterface {
    void onSuccess(ThirdLoginInfo info);

    void onError();

    void onCancel();
}
