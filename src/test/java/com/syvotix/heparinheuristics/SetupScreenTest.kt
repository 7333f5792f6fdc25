/*
 * Drives the setup screen through the ScreenDriver helpers and checks what it computes and shows.
 * It covers the blood volume estimate, the gate before the initial dose, the copied current ACT,
 * the slope, heparin and protamine results with the stored default slope, the reset, and the about
 * screen. Results are read from package-level globals such as estimatedbloodvolume, calciterations
 * and aspirin, and from fields and message boxes.
 */
package com.syvotix.heparinheuristics

import com.privora.android._integertype
import com.privora.android.invoke
import com.privora.android.mobilebutton
import com.privora.android.mobiletextarea
import com.privora.android.mobiletextfield
import com.privora.android.specialfolder
import com.privora.android.sqlitedatabase
import com.privora.android.xojonumber
import com.privora.android.xojovariant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetupScreenTest {
    /**
     * The first four are height, weight, pre-heparin and desired ACT, the inputs the initial dose
     * locks; take(4) below depends on this order.
     */
    private val inputs = listOf(R.id.heighttextfield, R.id.weighttextfield, R.id.preheparintextfield, R.id.desiredacttextfield,
        R.id.bolusgiventextfield, R.id.postheparintextfield, R.id.currentacttextfield, R.id.heparinforacttextfield, R.id.protaminetextfield)

    @Test
    fun appStartsOnTheSetupScreen() {
        // Set to 5 before opening so the later check shows that opening changed it.
        calciterations = xojonumber(5, _integertype)
        val setup = openSetup()
        assertTrue(RuntimeEnvironment.getApplication() is app)
        assertEquals("Heparin Heuristics", setup.title.toString())
        for (id in inputs) {
            assertTrue(setup.findViewById<mobiletextfield>(id).isEnabled)
        }
        // The screen's opening sets calciterations back to 1.
        assertEquals(1L, calciterations.toLong())
    }

    @Test
    fun bloodVolumeFollowsHeightWeightAndSex() {
        val setup = openSetup()
        setup.type(R.id.heighttextfield, "180")
        setup.type(R.id.weighttextfield, "80")
        setup.pick(R.id.segmentedbutton1, 0)
        // For 180 cm and 80 kg on segment 0 this is 1000 × (0.3669 × 5.832 + 2.5752 + 0.6041) =
        // 5319.0608.
        assertEquals(1000 * (0.3669 * 1.8 * 1.8 * 1.8 + 0.03219 * 80 + 0.6041), estimatedbloodvolume.toDouble(), 1e-6)

        setup.type(R.id.heighttextfield, "165")
        setup.type(R.id.weighttextfield, "60")
        setup.pick(R.id.segmentedbutton1, 1)
        // Segment 1 uses other coefficients: 165 cm and 60 kg give 3767.7457125.
        assertEquals(1000 * (0.3561 * 1.65 * 1.65 * 1.65 + 0.03308 * 60 + 0.1833), estimatedbloodvolume.toDouble(), 1e-6)

        // A blank height shows the empty-field message and keeps the last estimate.
        setup.type(R.id.heighttextfield, "")
        setup.pick(R.id.segmentedbutton1, 0)
        assertTrue(messages().last().contains("Height"))
        // Equal to the segment 1 result above, not a male estimate.
        assertEquals(3767.7457125, estimatedbloodvolume.toDouble(), 1e-6)
    }

    @Test
    fun initialDoseNeedsBothActsAndThenLocksTheInputs() {
        val setup = openSetup()
        setup.type(R.id.preheparintextfield, "120")
        // A desired ACT of 0 is refused with a warning: no screen starts and the inputs stay
        // editable.
        setup.type(R.id.desiredacttextfield, "0")
        setup.press(R.id.initialdosebutton)
        assertTrue(messages().last().startsWith("Warning"))
        assertNull(shadowOf(setup).nextStartedActivity)
        assertTrue(setup.findViewById<mobiletextfield>(R.id.preheparintextfield).isEnabled)

        setup.type(R.id.desiredacttextfield, "400")
        setup.press(R.id.initialdosebutton)
        opened(setup, heparindoseview::class.java)
        for (id in inputs.take(4)) {
            assertFalse(setup.findViewById<mobiletextfield>(id).isEnabled)
        }
        // The initial dose button is hidden once the dose screen opens.
        assertFalse(setup.findViewById<mobilebutton>(R.id.initialdosebutton).visible)
    }

    @Test
    fun postHeparinActIsCopiedToCurrentAct() {
        val setup = openSetup()
        setup.type(R.id.postheparintextfield, "300")
        // Typing into the post-heparin field fills current ACT with the same text.
        assertEquals("300", setup.field(R.id.currentacttextfield))
    }

    @Test
    fun calculateGivesSlopeHeparinAndProtamineAndStoresTheDefaults() {
        val (setup, dose) = openDoseScreen()
        dose.pick(R.id.actdevicesegmentedcontrol, 0)
        dose.press(R.id.aspirinswitch)
        dose.press(R.id.calcheparindosebutton)
        setup.type(R.id.postheparintextfield, "300")
        setup.press(R.id.calculatebutton)

        // With a bolus of 21107, slope = 180 / 21107 × 5319.0608 ≈ 45.3608. Heparin for ACT is
        // then 100 × 21107 / 180 ≈ 11726. Protamine is 180 × 21107 / 180 / 100 ≈ 211.07, shown as
        // 211, and the 0.9 and 0.8 ratios give 189 and 168.
        val ebv = 1000 * (0.3669 * 1.8 * 1.8 * 1.8 + 0.03219 * 80 + 0.6041)
        val slope = (300.0 - 120) / 21107 * ebv
        assertEquals(((400 - 300) * ebv / slope).toLong().toString(), setup.field(R.id.heparinforacttextfield))
        val protamine = (300 - 120) / slope * ebv / 100
        assertEquals(protamine.toLong().toString(), setup.field(R.id.protaminetextfield))
        val box = messages().first { it.startsWith("Heparin concentration") }
        assertTrue(box.contains("H:P  =    1:1 :  ${protamine.toLong()} mg"))
        assertTrue(box.contains("H:P  = 0.9:1 :  ${(protamine * 0.9).toLong()} mg"))
        assertTrue(box.contains("H:P  = 0.8:1 :  ${(protamine * 0.8).toLong()} mg"))

        // The aspirin slope average takes the new slope, and the first press stores it for iStat.
        val average = (70.56 + slope) / 2
        // Here (70.56 + 45.3608) / 2 ≈ 57.9604, and the count goes from 1 to 2.
        assertEquals(average, aspirin.toDouble(), 1e-9)
        assertEquals(2L, n_aspirin.toLong())
        assertEquals("Default Value for slope modified", messages().last())
        val database = sqlitedatabase(specialfolder.documents!!.child("ACTDefaults.sqlite".invoke()))
        database.connect()
        val row = database.selectsql("SELECT iStatASPIRINDEFAULT, iStatObsASPIRIN FROM DEFAULTS WHERE ID = ?".invoke(), xojovariant(1.invoke()))!!
        assertEquals(average, row.columnat(0.invoke()).stringvalue.toString().toDouble(), 1e-4)
        assertEquals("2", row.columnat(1.invoke()).stringvalue.toString())

        setup.press(R.id.calculatebutton)
        // A second press with the same inputs reports the default as not modified.
        assertEquals("Default Value for slope NOT  modified", messages().last())
    }

    @Test
    fun calculateWithABlankFieldShowsTheEmptyFieldMessage() {
        val setup = openSetup()
        setup.type(R.id.preheparintextfield, "120")
        setup.press(R.id.calculatebutton)
        // The blank field is post-heparin ACT; its warning comes before the slope message.
        assertTrue(messages().any { it.startsWith("Warning") && it.contains("ACT 10 mins Post Heparin (s)") })
        // With no slope the defaults are left alone, and the next press may still store them.
        assertEquals("Default Value for slope NOT  modified", messages().last())
        // calciterations is still 1 after the press with a blank field.
        assertEquals(1L, calciterations.toLong())
    }

    @Test
    fun resetClearsAndReenablesTheInputs() {
        val (setup, dose) = openDoseScreen()
        dose.pick(R.id.actdevicesegmentedcontrol, 0)
        dose.press(R.id.edoxabanswitch)
        dose.press(R.id.calcheparindosebutton)
        // Set to 2 so the check below shows that reset brings it back to 1.
        calciterations = xojonumber(2, _integertype)
        setup.press(R.id.resetbutton1)

        for (id in inputs) {
            assertTrue(setup.findViewById<mobiletextfield>(id).isEnabled)
            assertEquals("", setup.field(id))
        }
        assertFalse(nooacflag || aspirinflag || apixabanflag || dabigatranflag || edoxabanflag || rivaroxabanflag || warfarinflag)
        assertTrue(setup.findViewById<mobilebutton>(R.id.initialdosebutton).visible)
        assertEquals(1L, calciterations.toLong())
    }

    @Test
    fun aboutOpensTheAboutScreenAndBackReturns() {
        val setup = openSetup()
        setup.press(R.id.aboutbutton1)
        val about = opened(setup, aboutscreen::class.java)
        val text = about.findViewById<mobiletextarea>(R.id.abouttextarea).text.toString()
        assertTrue(text.contains("Heparin Heuristics") && text.contains("1.1"))
        // Going back from the about screen finishes it and returns to setup.
        about.onBackPressedDispatcher.onBackPressed()
        assertTrue(about.isFinishing)
    }
}
