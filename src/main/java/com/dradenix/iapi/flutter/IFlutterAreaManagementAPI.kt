package com.dradenix.iapi.flutter

import app.net.observer.Marker

/**
 * 区域管理
 */
interface IFlutterAreaManagementAPI : Marker,IFlutterBaseCommonAPI<String> {

}
