package com.syvotix.heparinheuristics

import android.os.Looper
import com.privora.android._integertype
import com.privora.android.mobiletextfield
import com.privora.android.xojonumber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsOnTheSetupScreen() {
        calciterations = xojonumber(5, _integertype)
        val screen = Robolectric.buildActivity(setupwindow::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(RuntimeEnvironment.getApplication() is app)
        assertEquals("Heparin Heuristics", screen.title.toString())
        for (id in listOf(R.id.heighttextfield, R.id.weighttextfield, R.id.preheparintextfield, R.id.desiredacttextfield)) {
            assertTrue(screen.findViewById<mobiletextfield>(id).isEnabled)
        }
        // The screen's opening sets calciterations back to 1.
        assertEquals(1L, calciterations.toLong())
    }
}
