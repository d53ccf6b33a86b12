/*
 * Sends the caller's type to createHxUser, logging it at debug level first, and expects an
 * HxUserInfoTmp body.
 */
package com.dradenix.http.usercenter

import app.log.LogReporter
import com.dradenix.http.usercenter.resp.HxUserInfoTmp

/**
 * 创建环信用户
 *
 */
class CreateHxUserRequest( type: Int) : UserBaseRequest<HxUserInfoTmp>(PATH){

     init {
        LogReporter.debug("jdoeTag"," CreateHxUserRequest type : $type")
        addKeyValue("type" , type)
    }

    companion object {
        private const val PATH = "createHxUser"
    }
}
