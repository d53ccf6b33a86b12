package com.dradenix.iapi.flutter

/**
 * flutter端用于购物的OpenPageApi
 *请求:保持String结构不变
 * 模块：购物
 */
interface IFlutterOpenPageAPI : IFlutterBaseCommonAPI<String> {

}
