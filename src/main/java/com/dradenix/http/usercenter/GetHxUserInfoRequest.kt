/*
 * Asks the userInfo path for the account named by snsid and parses the reply as
 * HxLoginIdentifyResp.
 */
package com.dradenix.http.usercenter

import com.dradenix.http.usercenter.resp.HxLoginIdentifyResp

/**
 * 获取用户信息
 */
class GetHxUserInfoRequest(snsid: String) : UserBaseRequest<HxLoginIdentifyResp>(PATH) {
    init {
        addKeyValue("snsid", snsid)
    }

    companion object {
        private const val PATH = "userInfo"
    }
}
