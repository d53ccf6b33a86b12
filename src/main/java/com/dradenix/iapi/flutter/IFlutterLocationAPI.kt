package com.dradenix.iapi.flutter

import app.api.ApiInterface
import app.net.result.Callback
import framework.observer.BaseObserver

/**
 *  flutter端的LocationApi
 * module ：location
 */
interface IFlutterLocationAPI : ApiInterface, BaseObserver {


    /**
     * Results come back through call_back, not a return value; stopLocation ends the location
     * request.
     */
    fun startLocation(
            key: String,
            value: String,
            lifecycle: String,
            call_back: Callback
    )

    /**
     * Coordinates are strings with longitude first; parsing is left to the implementer.
     */
    fun startReGeoQuery(
            lon: String,
            lat: String,
            callback: Callback
    )

    fun startGeoQuery(
            lon: String,
            lat: String,
            callback: Callback
    )

    fun stopLocation()


    fun poiSearch(
            city: String,
            callback: Callback
    )

}
