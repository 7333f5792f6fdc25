package com.syvotix.heparinheuristics

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobiletextfield
import com.privora.android.specialfolder
import java.io.File
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Drives the screens the way a user does: typing into fields, pressing buttons and segments,
// and reading fields and message boxes back.

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Each driver step idles the main looper, so listeners, dialogs and started screens settle before
 * the test reads state.
 */
fun mobilescreen.type(id: Int, text: String) {
    findViewById<mobiletextfield>(id).setText(text)
    idle()
}

fun mobilescreen.field(id: Int): String = findViewById<mobiletextfield>(id).text.toString()

fun mobilescreen.press(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

/**
 * The segment is a child index; the cast fails if that child is not a MaterialButton.
 */
fun mobilescreen.pick(id: Int, segment: Int) {
    (findViewById<mobilesegmentedbutton>(id).getChildAt(segment) as MaterialButton).performClick()
    idle()
}

/**
 * These are the dialogs shown so far, in the order shown, so last() is the newest.
 */
fun messages(): List<String> =
    ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(android.R.id.message).text.toString() }

fun openSetup(): setupwindow {
    val screen = Robolectric.buildActivity(setupwindow::class.java).setup().get()
    idle()
    return screen
}

/** Opens the screen that `from` started, checking that it opens over `from`. */
fun <T : mobilescreen> opened(from: mobilescreen, screen: Class<T>): T {
    // Takes the next started intent off the queue, so each start can be opened only once.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(screen.name, intent.component!!.className)
    // A CLEAR_TASK flag would drop the screen that started it, so this flag must be absent.
    assertEquals(0, intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    val opened = Robolectric.buildActivity(screen, intent).setup().get()
    idle()
    return opened
}

fun defaultsFile() = File(specialfolder.documents!!.nativepath.toString(), "ACTDefaults.sqlite")

/**
 * 180 cm, 80 kg, male, pre-heparin ACT 120 and desired ACT 400 on a new setup screen, then Initial
 * dose, with no defaults database yet.
 */
fun openDoseScreen(): Pair<setupwindow, heparindoseview> {
    // Deleting the file first makes the dose screen create and seed it afresh.
    defaultsFile().delete()
    val setup = openSetup()
    setup.type(R.id.heighttextfield, "180")
    setup.type(R.id.weighttextfield, "80")
    // Segment 0 is male.
    setup.pick(R.id.segmentedbutton1, 0)
    setup.type(R.id.preheparintextfield, "120")
    setup.type(R.id.desiredacttextfield, "400")
    setup.press(R.id.initialdosebutton)
    return Pair(setup, opened(setup, heparindoseview::class.java))
}
