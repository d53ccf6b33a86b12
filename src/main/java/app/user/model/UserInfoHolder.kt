package app.user.model

import com.dradenix.http.usercenter.resp.HxUserInfo

/**
 * This is the record for holding
 * users basic information.
 */
class UserInfoHolder(
    val userInfo : HxUserInfo
) {
}
