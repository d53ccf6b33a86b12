package com.dradenix.iapi.statistics.upload

import app.api.ApiInterface

/**
 * Statistics upload API: packs the xlog folder and uploads it.
 */
interface IStatisticsUpload : ApiInterface {

    /**
     * Starts the xlog upload; the upload itself runs on a background thread.
     */
    fun uploadXlogSync()
}
