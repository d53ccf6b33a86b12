package com.dradenix.iapi.flutter

import framework.observer.BaseObserver

/**
 * 事件统计接口
 */
interface IFlutterOperationEventAPI : IFlutterBaseCommonAPI<String>, BaseObserver {


}
