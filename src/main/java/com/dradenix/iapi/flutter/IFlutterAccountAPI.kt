package com.dradenix.iapi.flutter

/**
 * flutter端用于账户系统的AccountApi
 * 请求：保持String的请求不变
 * 模块：account
 *
 */
interface IFlutterAccountAPI : IFlutterTwoWayAPI<String> {


}
