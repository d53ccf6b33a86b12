/*
 * Sends type 2 and sex to the user path, plus either name and phone number or one property named
 * by the caller.
 */
package com.dradenix.http.usercenter

import com.dradenix.requestcore.entity.MJBaseRespRc

/**
 * 更新用户信息
 */
class SetHxUserInfoRequest : UserBaseRequest<MJBaseRespRc> {

    constructor(sex: Int, name: String, phoneNum: String) : super(PATH) {
        addKeyValue("type", 2)
        addKeyValue("sex", sex)
        addKeyValue("name", name)
        addKeyValue("phoneNum", phoneNum)
    }

    /**
     * propertyName is used verbatim as the parameter key beside type and sex.
     */
    constructor(propertyName: String, propertyValue: String, sex: Int) : super(PATH) {
        addKeyValue("type", 2)
        addKeyValue("sex", sex)
        addKeyValue(propertyName, propertyValue)
    }

    companion object {
        private const val PATH = "user"
    }
}
