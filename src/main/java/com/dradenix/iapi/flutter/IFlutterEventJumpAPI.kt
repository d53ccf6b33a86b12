package com.dradenix.iapi.flutter

/**
 * flutter端用于事件跳转的EventJumpApi
 *请求:保持String结构不变
 * 模块：EventJump
 */
interface IFlutterEventJumpAPI : IFlutterBaseCommonAPI<String?> {
}
