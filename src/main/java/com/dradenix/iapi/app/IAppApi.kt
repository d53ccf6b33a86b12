/*
 * Contract for app setup and build info: init with the Application, canary toggles, SDK start, and
 * build type, branch, flavor, version and timestamp.
 */
package com.dradenix.iapi.app

import android.app.Application
import app.api.ApiInterface

interface IAppApi : ApiInterface {

    fun initApp(application: Application)
    fun setBlockCanaryEnable(enable: Boolean)
    fun setLeakCanaryEnable(enable: Boolean)


    fun initSDK()

    fun BUILD_TYPE(): String

    fun BUILD_BRANCH_NAME(): String

    fun FLAVOR(): String

    fun BUILD_VERSION(): String

    fun BUILD_TIMESTAMP(): Long
}
