/*
 * Opens the dose screen from a filled setup screen through openDoseScreen. It checks the defaults
 * database it seeds, the slopes and counts each device segment loads, the one-drug switch rule,
 * the dose handed back to the setup screen, and the reset button. Shared results live in
 * package-level globals such as warfarin, n_warfarin and aspirinflag, which the assertions read
 * directly.
 */
package com.syvotix.heparinheuristics

import com.privora.android.invoke
import com.privora.android.mobilebutton
import com.privora.android.mobilelabel
import com.privora.android.mobileswitch
import com.privora.android.specialfolder
import com.privora.android.sqlitedatabase
import com.privora.android.xojovariant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DoseScreenTest {
    /**
     * Each name is the prefix of its textfield, n_ textfield and switch ids; the order also pairs
     * with the slope list in the device test.
     */
    private val drugs = listOf("nooac", "aspirin", "apixaban", "dabigatran", "edoxaban", "rivaroxaban", "warfarin")

    private fun defaults(): sqlitedatabase {
        val database = sqlitedatabase(specialfolder.documents!!.child("ACTDefaults.sqlite".invoke()))
        database.connect()
        return database
    }

    /**
     * Opens a new connection per call and returns the named column of row 1 as text, e.g. "70.56"
     * for the aspirin default on segment 0.
     */
    private fun stored(column: String): String =
        defaults().selectsql("SELECT $column FROM DEFAULTS WHERE ID = ?".invoke(), xojovariant(1.invoke()))!!
            .columnat(0.invoke()).stringvalue.toString()

    /**
     * Looks up the generated id by field name so ids can be built from drug names; a missing name
     * throws NoSuchFieldException.
     */
    private fun id(name: String) = R.id::class.java.getField(name).getInt(null)

    @Test
    fun openingCreatesTheSeededDefaultsDatabaseAndLaterConnectsToIt() {
        openDoseScreen()
        assertTrue(defaultsFile().exists())
        assertEquals("1", stored("ID"))
        assertEquals("70.56", stored("iStatASPIRINDEFAULT"))
        assertEquals("1", stored("iStatObsASPIRIN"))
        assertEquals("101.915", stored("M_WARFARINDEFAULT"))

        // A dose screen opened on an existing file connects to it and keeps what it holds.
        defaults().executesql("UPDATE DEFAULTS SET H_ASPIRINDEFAULT = ? WHERE ID = 1".invoke(), xojovariant("90".invoke()))
        val again = Robolectric.buildActivity(heparindoseview::class.java).setup().get()
        idle()
        again.pick(R.id.actdevicesegmentedcontrol, 1)
        assertEquals("90", again.field(R.id.aspirintextfield))
    }

    @Test
    fun actDeviceLoadsItsSlopesAndCountsIntoFieldsAndGlobals() {
        val (_, dose) = openDoseScreen()
        dose.pick(R.id.actdevicesegmentedcontrol, 0)
        val istat = listOf("69.23", "70.56", "80.85", "90.03", "80", "84.18", "88.35")
        for ((drug, slope) in drugs.zip(istat)) {
            assertEquals(slope, dose.field(id(drug + "textfield")))
            assertEquals("1", dose.field(id("n_" + drug + "textfield")))
        }
        // Picking a segment also sets the globals: warfarin takes its slope, 88.35, and n_warfarin
        // its count.
        assertEquals(88.35, warfarin.toDouble(), 1e-9)
        assertEquals(1L, n_warfarin.toLong())
        assertEquals("iStat", actdevice.toString())

        dose.pick(R.id.actdevicesegmentedcontrol, 1)
        assertEquals("160.58", dose.field(R.id.warfarintextfield))
        assertEquals(81.85, aspirin.toDouble(), 1e-9)
        dose.pick(R.id.actdevicesegmentedcontrol, 2)
        assertEquals("101.915", dose.field(R.id.warfarintextfield))
        assertEquals("Medtronic", actdevice.toString())
    }

    @Test
    fun drugSwitchesAreExclusive() {
        val (_, dose) = openDoseScreen()
        // Set beforehand so the test shows that turning aspirin on clears the other flags.
        warfarinflag = true
        dose.press(R.id.aspirinswitch)
        assertTrue(aspirinflag)
        assertFalse(warfarinflag || nooacflag || apixabanflag || dabigatranflag || edoxabanflag || rivaroxabanflag)
        for (drug in drugs) {
            assertEquals(drug == "aspirin", dose.findViewById<mobileswitch>(id(drug + "switch")).isEnabled)
        }

        // A second press turns aspirin off and enables every switch again, all unchecked.
        dose.press(R.id.aspirinswitch)
        assertFalse(aspirinflag)
        for (drug in drugs) {
            val switch = dose.findViewById<mobileswitch>(id(drug + "switch"))
            assertTrue(switch.isEnabled && !switch.value)
        }
    }

    @Test
    fun heparinDoseGoesBackToTheSetupScreen() {
        val (setup, dose) = openDoseScreen()
        dose.pick(R.id.actdevicesegmentedcontrol, 0)
        dose.press(R.id.aspirinswitch)
        dose.press(R.id.calcheparindosebutton)

        // (400 - 120) x 5319.0608 / 70.56
        assertEquals("21107  IU's", dose.field(R.id.initialheparindosetextfield))
        // The same whole-unit dose is written into the setup screen's bolus field; the dose screen
        // finishes while setup stays open.
        assertEquals("21107", setup.field(R.id.bolusgiventextfield))
        assertEquals("SuggestedInitialRate: 7035 Units/hr", setup.findViewById<mobilelabel>(R.id.l_initialinfusionrate).text.toString())
        assertTrue(dose.isFinishing)
        assertFalse(setup.isFinishing)
    }

    @Test
    fun resetDatabaseShowsTheUrlAndCloses() {
        val (_, dose) = openDoseScreen()
        dose.press(R.id.resetdatabasebutton)
        assertEquals("URL: https://dosing-app.example", messages().last())
        assertTrue(dose.isFinishing)
        // The defaults file is left in place after the reset message.
        assertTrue(defaultsFile().exists())
    }
}
