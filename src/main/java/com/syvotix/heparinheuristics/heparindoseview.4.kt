package com.syvotix.heparinheuristics

import com.privora.android.invoke
import com.privora.android.messagebox
import com.privora.android.mobilebutton
import com.privora.android.mobilescreen
import com.privora.android.mobilesegmentedbutton
import com.privora.android.mobileswitch
import com.privora.android.mobiletextfield
import com.privora.android.nilobjectexception

/**
 * Screen where the user picks at most one anticoagulant switch. Turning one on locks the others,
 * and turning it off restores all of them through resetall.
 */
class heparindoseview : mobilescreen {
    constructor() : super()

    companion object {
        // lateinit: reading any of these before it is assigned throws
        // UninitializedPropertyAccessException.
        lateinit var self: heparindoseview
        lateinit var nooacswitch: mobileswitch
        lateinit var dabigatranswitch: mobileswitch
        lateinit var edoxabanswitch: mobileswitch
        lateinit var rivaroxabanswitch: mobileswitch
        lateinit var warfarinswitch: mobileswitch
    }
    /**
     * The cast throws ClassCastException if me is not a mobileswitch. The switch's state is then
     * read back by its view id.
     */
    private fun dabigatranswitch_valuechanged(me: Any?) {
        val self = me as mobileswitch
        val switchon = try {
            findViewById<mobileswitch>(R.id.dabigatranswitch).value
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // The pressed switch stays enabled so the user can turn it off again. Every other switch
        // is disabled and its flag cleared, so at most one flag is true.
        if (switchon) {
            findViewById<mobileswitch>(R.id.nooacswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.aspirinswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.apixabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.dabigatranswitch).SetEnabled_(true)
            findViewById<mobileswitch>(R.id.edoxabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.warfarinswitch).SetEnabled_(false)
            nooacflag = false
            aspirinflag = false
            apixabanflag = false
            dabigatranflag = true
            edoxabanflag = false
            rivaroxabanflag = false
            warfarinflag = false
        } else {
            // Turning the switch off hands control to resetall instead of re-enabling the other
            // switches here.
            this.resetall()
        }
    }

    private fun edoxabanswitch_valuechanged(me: Any?) {
        val self = me as mobileswitch
        val switchon = try {
            findViewById<mobileswitch>(R.id.edoxabanswitch).value
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // Same exclusive pattern as dabigatran, with only edoxabanflag left true.
        if (switchon) {
            findViewById<mobileswitch>(R.id.nooacswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.aspirinswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.apixabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.dabigatranswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.edoxabanswitch).SetEnabled_(true)
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.warfarinswitch).SetEnabled_(false)
            nooacflag = false
            aspirinflag = false
            apixabanflag = false
            dabigatranflag = false
            edoxabanflag = true
            rivaroxabanflag = false
            warfarinflag = false
        } else {
            this.resetall()
        }
    }

    private fun heparindoseview_opening(me: Any?) {
        (this as heparindoseview).createdatabase()
        findViewById<mobileswitch>(R.id.nooacswitch).SetEnabled_(true)
        findViewById<mobileswitch>(R.id.aspirinswitch).SetEnabled_(true)
        findViewById<mobileswitch>(R.id.apixabanswitch).SetEnabled_(true)
        findViewById<mobileswitch>(R.id.dabigatranswitch).SetEnabled_(true)
        findViewById<mobileswitch>(R.id.edoxabanswitch).SetEnabled_(true)
        findViewById<mobileswitch>(R.id.rivaroxabanswitch).SetEnabled_(true)
        findViewById<mobileswitch>(R.id.warfarinswitch).SetEnabled_(true)
        findViewById<mobilesegmentedbutton>(R.id.actdevicesegmentedcontrol).SetEnabled_(true)
    }

    private fun initialheparindosetextfield_textchanged(me: Any?) {
        val self = me as mobiletextfield
    }

    private fun nooacswitch_valuechanged(me: Any?) {
        val self = me as mobileswitch
        val switchon = try {
            findViewById<mobileswitch>(R.id.nooacswitch).value
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // Same exclusive pattern, with only nooacflag left true.
        if (switchon) {
            findViewById<mobileswitch>(R.id.nooacswitch).SetEnabled_(true)
            findViewById<mobileswitch>(R.id.aspirinswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.apixabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.dabigatranswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.edoxabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.warfarinswitch).SetEnabled_(false)
            nooacflag = true
            aspirinflag = false
            apixabanflag = false
            dabigatranflag = false
            edoxabanflag = false
            rivaroxabanflag = false
            warfarinflag = false
        } else {
            this.resetall()
        }
    }

    private fun resetdatabasebutton_pressed(me: Any?) {
        val self = me as mobilebutton
        // Only the demo version deletes its existing database file
        val removefile = try {
            // The && chain short-circuits, so dbfile!! is only reached once dbfile is known to be
            // non-null.
            dbfile != null && dbfile!!.exists && demoversion
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        if (removefile) {
            try {
                dbfile!!.`remove`()
            } catch (e: NullPointerException) {
                throw nilobjectexception()
            }
        } else {
            // When the file is not removed, a message box is shown instead.
            messagebox("URL: https://dosing-app.example".invoke())
        }
        try {
            // The screen closes in both branches, through the companion's self reference rather
            // than this.
            heparindoseview.self.close()
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
    }

    private fun rivaroxabanswitch_valuechanged(me: Any?) {
        val self = me as mobileswitch
        val switchon = try {
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).value
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // Same exclusive pattern, with only rivaroxabanflag left true.
        if (switchon) {
            findViewById<mobileswitch>(R.id.nooacswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.aspirinswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.apixabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.dabigatranswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.edoxabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).SetEnabled_(true)
            findViewById<mobileswitch>(R.id.warfarinswitch).SetEnabled_(false)
            nooacflag = false
            aspirinflag = false
            apixabanflag = false
            dabigatranflag = false
            edoxabanflag = false
            rivaroxabanflag = true
            warfarinflag = false
        } else {
            this.resetall()
        }
    }

    private fun warfarinswitch_valuechanged(me: Any?) {
        val self = me as mobileswitch
        val switchon = try {
            findViewById<mobileswitch>(R.id.warfarinswitch).value
        } catch (e: NullPointerException) {
            throw nilobjectexception()
        }
        // Same exclusive pattern, with only warfarinflag left true.
        if (switchon) {
            findViewById<mobileswitch>(R.id.nooacswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.aspirinswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.apixabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.dabigatranswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.edoxabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.rivaroxabanswitch).SetEnabled_(false)
            findViewById<mobileswitch>(R.id.warfarinswitch).SetEnabled_(true)
            nooacflag = false
            aspirinflag = false
            apixabanflag = false
            dabigatranflag = false
            edoxabanflag = false
            rivaroxabanflag = false
            warfarinflag = true
        } else {
            this.resetall()
        }
    }

}
