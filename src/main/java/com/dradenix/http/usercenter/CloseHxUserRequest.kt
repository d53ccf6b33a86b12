/*
 * Sends type 1 to the user path, which SetHxUserInfoRequest also uses with type 2.
 */
package com.dradenix.http.usercenter

import com.dradenix.requestcore.entity.MJBaseRespRc

/**
 * 关闭环信账号
 */
class CloseHxUserRequest : UserBaseRequest<MJBaseRespRc>(PATH) {

    init {
        addKeyValue("type", 1)
    }

    companion object {
        private const val PATH = "user"
    }
}
