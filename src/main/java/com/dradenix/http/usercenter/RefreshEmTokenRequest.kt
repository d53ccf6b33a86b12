/*
 * Sends token with type 1 to identify, the path LoginIdentifyHxUserRequest uses with type 0, and
 * parses the reply as HxLoginIdentifyResp.
 */
package com.dradenix.http.usercenter

import com.dradenix.http.usercenter.resp.HxLoginIdentifyResp

/**
 * 刷新用户环信 token
 */
class RefreshEmTokenRequest(token: String) : UserBaseRequest<HxLoginIdentifyResp>(PATH) {

    init {
        addKeyValue("type", 1)
        addKeyValue("token", token)
    }

    companion object {
        private const val PATH = "identify"
    }
}
