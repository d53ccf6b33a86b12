package com.dradenix.iapi.flutter

/**
 *  flutter端的StatisticApi
 */
interface IFlutterStatisticAPI : IFlutterBaseCommonAPI<String> {


}
