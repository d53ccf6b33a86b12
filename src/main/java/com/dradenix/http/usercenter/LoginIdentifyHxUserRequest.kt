/*
 * Sends token with type 0 to identify, and RefreshEmTokenRequest hits the same path with type 1.
 */
package com.dradenix.http.usercenter

import com.dradenix.http.usercenter.resp.HxLoginIdentifyResp

/**
 * 获取用户环信信息
 */
class LoginIdentifyHxUserRequest(token: String) : UserBaseRequest<HxLoginIdentifyResp>(PATH) {

    init {
        addKeyValue("type", 0)
        addKeyValue("token", token)
    }

    companion object {
        private const val PATH = "identify"
    }
}
