/*
 * Builds a request to the bindHxUser path with no extra parameters.
 */
package com.dradenix.http.usercenter

import com.dradenix.requestcore.entity.MJBaseRespRc

/**
 * 绑定用户信息
 */
class BindHxUserRequest : UserBaseRequest<MJBaseRespRc>(path) {

    companion object {
        private const val path = "bindHxUser"
    }
}
