/*
 * Waits ten seconds, then reads saved device identifiers from ProcessPrefer and sends them with
 * time zone, installer and Build fields through WeatherRegAndroidInfo. A hash of oaid, smid and
 * client id, stored only after a successful response, stops repeat uploads while those three stay
 * unchanged.
 */
package com.dradenix.register

import android.text.TextUtils
import android.os.Build
import com.dradenix.http.register.WeatherRegAndroidInfo
import com.dradenix.preferences.ProcessPrefer
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import app.log.LogReporter
import app.register.DeviceIDManager
import java.util.TimeZone
import kotlinx.coroutines.delay

//延迟后上报设备扩展信息
internal suspend fun checkUploadExtract() {

    // Suspends 10000 ms before reading preferences, so identifiers saved by loadOaid or
    // MsaIdListener in that window are included.
    delay(10000)

    val processPrefer = ProcessPrefer()
    val shuMeng = processPrefer.smId
    val clientId = processPrefer.clientId
    val oaid = processPrefer.openOaid
    val vaid = processPrefer.getString(ProcessPrefer.KeyConstant.OPEN_VAID, "")
    val aaid = processPrefer.getString(ProcessPrefer.KeyConstant.OPEN_AAID, "")
    // Exits only when smid, oaid and vaid are all empty; a client id or aaid alone is not enough.
    if (TextUtils.isEmpty(shuMeng) && TextUtils.isEmpty(oaid) && TextUtils.isEmpty(vaid)) {
        LogReporter.info("DeviceIDManager", "shumeng oaid vaid id empty")
        return
    }

    // Nulls render as "null" in the template, and vaid and aaid are not hashed; e.g. oaid "a",
    // smid "b", clientId "c" give "abc".hashCode() = 96354.
    val sumHash = "$oaid$shuMeng$clientId".hashCode()
    // The default 0 means no upload has succeeded yet.
    if (processPrefer.getInt(
            ProcessPrefer.KeyConstant.REG_ANDROID_INFO_HASH,
            0
        ) == sumHash
    ) {
        LogReporter.info("DeviceIDManager", "hash  id same")
        return //id+code没有变化不上报
    }

    // smid and push_token go in even when null or empty, unlike the keys added through
    // putIfNotEmpty.
    val params = mutableMapOf<String, String?>()
    //smid
    params["smid"] = shuMeng
    //push_token
    params["push_token"] = clientId

    //time_zone
    params["time_zone"] = TimeZone.getDefault().id

    val manager = DeviceIDManager
    manager.putIfNotEmpty(params, "open_oaid", oaid)
    manager.putIfNotEmpty(params, "open_vaid", vaid)
    manager.putIfNotEmpty(params, "open_aaid", aaid)

    //	installer	安装来源
    var installer: String? = null

    // A failing lookup is only logged, leaving installer null.
    try {
        val pm = AppDelegate.getAppContext().packageManager
        installer = pm?.getInstallerPackageName(DeviceTool.getPackageName())
    } catch (e: Exception) {
        LogReporter.errorWithStack("DeviceTool", e)
    }
    manager.putIfNotEmpty(params, "installer", installer)

    //	os_ui_version	系统UI定制版本
    manager.putIfNotEmpty(params, "os_ui_version", DeviceTool.getRomVersion())
    manager.putIfNotEmpty(params, "os_ui_version", DeviceTool.getRomVersion())
    //	sensor_list	传感器列表
    manager.putIfNotEmpty(params, "sensor_list", DeviceTool.getSensorNames())
    manager.putIfNotEmpty(params, "sensor_list", DeviceTool.getSensorNames())
    //	build_manufacturer	厂商名字，来自 Build.MANUFACTURER
    manager.putIfNotEmpty(params, "build_manufacturer", Build.MANUFACTURER)
    //	build_device	设备参数，来自 Build.DEVICE
    manager.putIfNotEmpty(params, "build_device", Build.DEVICE)
    //	build_display	来自 Build.DISPLAY
    manager.putIfNotEmpty(params, "build_display", Build.DISPLAY)
    //	build_fingerprint	构建指纹，来自 Build.FINGERPRINT
    manager.putIfNotEmpty(params, "build_fingerprint", Build.FINGERPRINT)
    //	build_hardware	硬件名字，来自 Build.HARDWARE
    manager.putIfNotEmpty(params, "build_hardware", Build.HARDWARE)

    try {
        val request = WeatherRegAndroidInfo(params)
        val response = request.executeSyncOrThrowException()
        // On a non-OK or thrown request the old hash stays, so the next call uploads again.
        if (response.OK())
            processPrefer.setInt(ProcessPrefer.KeyConstant.REG_ANDROID_INFO_HASH, sumHash)

        LogReporter.info("DeviceIDManager", "UploadExtract:" + response.code)
    } catch (e: Exception) {
        LogReporter.errorWithStack("DeviceIDManager", e)
    }
}
