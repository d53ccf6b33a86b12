/*
 * Routes MMKV's native log lines to LogReporter under the MMKV tag and chooses the recovery action
 * for damaged files. Each message is prefixed with its source location, and debug, info, warning
 * and error map to the matching LogReporter level. Both CRC failures and length errors discard the
 * file's data.
 */
package app.permission.mmkv

import app.log.LogReporter
import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic

object MmkvLogHandler: MMKVHandler {
    override fun mmkvLog(
        level: MMKVLogLevel?,
        file: String?,
        line: Int,
        func: String?,
        message: String?
    ) {
        val msg = buildString {
            append("<")
            append(file).append(":").append(line).append("::")
            append(func).append("> ")
            append(message)
        }
        when(level) {
            MMKVLogLevel.LevelDebug -> {
                LogReporter.debug("MMKV", msg)
            }

            MMKVLogLevel.LevelInfo -> {
                LogReporter.info("MMKV", msg)
            }

            MMKVLogLevel.LevelWarning -> {
                LogReporter.warn("MMKV", msg)
            }

            MMKVLogLevel.LevelError -> {
                LogReporter.error("MMKV", msg)
            }

            // LevelNone is still logged, at info level; a null level reaches the empty else branch
            // and is dropped.
            MMKVLogLevel.LevelNone -> {
                LogReporter.info("MMKV", msg)
            }

            else -> {
            }
        }
    }

    override fun onMMKVCRCCheckFail(mmapID: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorDiscard
    }

    override fun onMMKVFileLengthError(mmapID: String?): MMKVRecoverStrategic {
        return MMKVRecoverStrategic.OnErrorDiscard
    }
}
