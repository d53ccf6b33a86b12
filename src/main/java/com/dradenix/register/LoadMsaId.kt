/*
 * Starts the MdidSdk identifier library with an MsaIdListener, which receives and stores the ids,
 * and logs the returned init code.
 */
package com.dradenix.register

import com.bun.miitmdid.core.MdidSdk
import com.dradenix.tool.AppDelegate
import app.log.LogReporter

internal fun loadMsaId() {
    // Catching Throwable also covers Errors such as a missing class or native library, which are
    // logged instead of crashing.
    try {
        val result = MdidSdk().InitSdk(AppDelegate.getAppContext(), MsaIdListener())
        LogReporter.info("DeviceIDManager", "init msa sdk result $result")
        //判断错误码并打印解析错误原因
        when (result) {
            1008612 -> LogReporter.info(
                "DeviceIDManager",
                "init msa sdk 不支持的设备"
            )
            1008613 -> LogReporter.info(
                "DeviceIDManager",
                "init msa sdk 加载配置文件出错"
            )
            1008611 -> LogReporter.info(
                "DeviceIDManager",
                "init msa sdk 不支持的设备厂商"
            )
            1008615 -> LogReporter.info(
                "DeviceIDManager",
                "init msa sdk 反射调用出错"
            )
            1008614 -> LogReporter.info(
                "DeviceIDManager",
                "init msa sdk 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程"
            )
            else -> {
            }
        }
    } catch (e: Throwable) {
        LogReporter.errorWithStack("DeviceIDManager", e)
    }
}
