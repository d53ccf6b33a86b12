/*
 * Receives identifiers from the MdidSdk callback and stores each non-empty oaid, vaid and aaid in
 * ProcessPrefer, where checkUploadExtract later reads them.
 */
package com.dradenix.register

import android.text.TextUtils
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier
import com.dradenix.preferences.ProcessPrefer
import app.log.LogReporter

class MsaIdListener : IIdentifierListener {

    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        // isSupport is not checked; only a null supplier stops the callback.
        if (supplier == null) return
        val oaid = supplier.oaid
        val vaid = supplier.vaid
        val aaid = supplier.aaid
        LogReporter.info("DeviceIDManager", "OnSupport msa sdk oaid $oaid")
        LogReporter.info("DeviceIDManager", "OnSupport msa sdk vaid $vaid")
        LogReporter.info("DeviceIDManager", "OnSupport msa sdk aaid $aaid")

        val processPrefer = ProcessPrefer()
        // Empty values are skipped so they never overwrite an id stored earlier, such as an oaid
        // saved by loadOaid.
        if (!TextUtils.isEmpty(oaid)) {
            processPrefer.setString(ProcessPrefer.KeyConstant.OPEN_OAID, oaid)
        }
        if (!TextUtils.isEmpty(vaid)) {
            processPrefer.setString(ProcessPrefer.KeyConstant.OPEN_VAID, vaid)
        }
        if (!TextUtils.isEmpty(aaid)) {
            processPrefer.setString(ProcessPrefer.KeyConstant.OPEN_AAID, aaid)
        }
    }
}
