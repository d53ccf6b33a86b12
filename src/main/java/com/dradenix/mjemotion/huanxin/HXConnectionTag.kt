package com.dradenix.mjemotion.huanxin

/**
 * 环信服务连接状态
 */

enum class HXConnectionTag {

    /**
     * 用户被踢出登录
     */
    USER_KICKED_BY_OTHER_DEVICE,

    /**
     * 用户在别处登录
     */
    USER_LOGIN_ANOTHER_DEVICE
}
