/*
 * Location contract for Flutter: starting and stopping location, geo and reverse-geo queries by
 * lon and lat, and POI search by city, with all but stopLocation reporting through a
 * Callback<ApiError>.
 */
package com.dradenix.iapi.flutter

import app.api.ApiInterface
import app.net.result.ApiError
import app.net.result.Callback
import app.net.observer.Marker

/**
 *  flutter端的LocationApi
 * module ：location
 */
interface IFlutterLocationAPI : ApiInterface, Marker {


    fun startLocation(
            key: String,
            value: String,
            lifecycle: String,
            call_back: Callback<ApiError>
    )

    /**
     * Both queries take lon before lat, as strings.
     */
    fun startReGeoQuery(
            lon: String,
            lat: String,
            callback: Callback<ApiError>
    )

    fun startGeoQuery(
            lon: String,
            lat: String,
            callback: Callback<ApiError>
    )

    fun stopLocation()


    fun poiSearch(
            city: String,
            callback: Callback<ApiError>
    )

}
