package com.dradenix.iapi.flutter

/**
 *
 * @Description flutter端的Weatherdata
 * module ：weatherData
 */
interface IFlutterWeatherDataAPI : IFlutterBaseCommonAPI<String> {


}
