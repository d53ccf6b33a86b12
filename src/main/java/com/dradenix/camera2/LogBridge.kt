/*
 * Forwards the camera library's log calls to LogReporter, mapping each of its four levels to the
 * matching method; only errors pass the throwable along.
 */
package com.dradenix.camera2

import app.log.LogReporter

import com.otaliastudios.cameraview.CameraLogger

object LogBridge : CameraLogger.Logger {
    override fun log(level: Int, tag: String, msg: String, e: Throwable?) {
        when (level) {
            CameraLogger.LEVEL_VERBOSE -> LogReporter.verbose(tag, msg)
            CameraLogger.LEVEL_INFO -> LogReporter.info(tag, msg)
            CameraLogger.LEVEL_WARNING -> LogReporter.warn(tag, msg)
            CameraLogger.LEVEL_ERROR -> LogReporter.errorWithThrowable(tag, msg, e)
        }
    }
}
