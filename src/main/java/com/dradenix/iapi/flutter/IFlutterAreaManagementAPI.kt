package com.dradenix.iapi.flutter

import framework.observer.BaseObserver

/**
 * 区域管理
 */
interface IFlutterAreaManagementAPI : BaseObserver,IFlutterBaseCommonAPI<String> {

}
