package com.dradenix.iapi.flutter

/**
 * fluttter 用于对接ShareApi
 * 模块：shareDO
 */
interface IFlutterShareAPI : IFlutterBaseCommonAPI<List<ByteArray>>
