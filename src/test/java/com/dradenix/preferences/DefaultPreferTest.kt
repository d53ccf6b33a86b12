package com.dradenix.preferences

import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultPreferTest {

    @Test
    fun agreementWrittenThroughOnePreferIsReadByANewOne() {
        AppDelegate.setAppContext(RuntimeEnvironment.getApplication())
        assertFalse(DeviceTool.isAgreed())

        DefaultPrefer().putNumber(DefaultPrefer.KeyConstant.HAS_MAIN_DIALOG_AGREEMENT_AGREED, 1L)
        DefaultPrefer().setString(DefaultPrefer.KeyConstant.WEATHER_BG_SOURCE_ITEM, "v42")

        val reread = DefaultPrefer()
        assertTrue(reread.isMainDialogAgreed())
        assertEquals("v42", reread.getString(DefaultPrefer.KeyConstant.WEATHER_BG_SOURCE_ITEM, ""))
        assertTrue(DeviceTool.isAgreed())
    }
}
