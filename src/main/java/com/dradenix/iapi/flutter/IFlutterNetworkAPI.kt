package com.dradenix.iapi.flutter

/**
 * flutter端用于网络请求的NetworkApi
 * 请求：不变
 * 模块：请求
 *
 */
interface IFlutterNetworkAPI : IFlutterBaseCommonAPI<String> {


}
