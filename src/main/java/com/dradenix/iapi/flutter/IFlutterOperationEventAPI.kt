package com.dradenix.iapi.flutter

import app.net.observer.Marker

/**
 * 事件统计接口
 */
interface IFlutterOperationEventAPI : IFlutterBaseCommonAPI<String>, Marker {


}
