/*
 * An Android screen that shows a single text area, driven by state kept in its companion object.
 * Callers pick a normal or modal launch through show or showmodal, which set _isModal and then
 * start the activity. onCreate reads that flag to choose the theme and dialog size, binds the
 * views, and copies the companion's title and hasnavigationbar values onto the new instance. Calls
 * queued in _deferredmethodlist before the views existed run once at the end of onCreate, after
 * _viewinitialized is set.
 */
package com.syvotix.heparinheuristics

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.privora.android.invoke
import com.privora.android.mobileapplication
import com.privora.android.mobilebottomtoolbar
import com.privora.android.mobilenavigationtoolbar
import com.privora.android.mobilescreen
import com.privora.android.mobiletextarea
import com.privora.android.unsupportedoperationexception
import com.privora.android.xojostring
import com.privora.android.xojovariant

class aboutscreen : mobilescreen() {

    companion object {
        /**
         * This flag is read only in onCreate, so it has to be set before the activity starts; each
         * launch overwrites the value left by the previous one.
         */
        var _isModal = false
        var _hasnavigationbarset = false

        var _viewinitialized = false
        val _deferredmethodlist = mutableListOf<() -> Unit>()

        /**
         * While this stays empty, onCreate keeps the default "Untitled".
         */
        var title : xojostring = "".invoke()

        var hasnavigationbar : Boolean = false
            set(newValue) {
                // This records that a value was assigned, so onCreate can tell an explicit false
                // apart from the default.
                _hasnavigationbarset = true
                field = newValue
            }

        var modal : Boolean = false
            set(newValue) { throw unsupportedoperationexception("Modal property cannot be changed at runtime.") }
        @JvmStatic
        lateinit var self: aboutscreen
        @JvmStatic
        lateinit var abouttextarea: mobiletextarea;


        operator fun invoke(tocast: xojovariant?): aboutscreen {
            // The !! throws if tocast is null, and the cast throws if the wrapped value is not an
            // aboutscreen.
            return tocast!!.variantvalue as aboutscreen
        }


        fun show(makecurrent: Boolean = false)
        {
            _isModal = false
            val activity = mobileapplication.currentActivity()
            val intent = Intent(activity, aboutscreen::class.java)

            if (makecurrent) {
                // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK,
                // so the two flags make this screen the root of a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            activity.startActivity(intent)
        }


        fun showmodal() {
            _isModal = true
            val activity = mobileapplication.currentActivity()
            val intent = Intent(activity, aboutscreen::class.java)
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        if (_isModal) {
            // setTheme comes before super.onCreate so the chosen theme applies when the layout is
            // inflated.
            setTheme(R.style.AppTheme_Dialog)
        } else {
            setTheme(R.style.AppTheme_NoActionBar)
        }

        val displayMetrics = resources.displayMetrics
        // Worked example: on a 1080 by 2400 pixel display the modal window becomes 972 by 1920.
        val width = (displayMetrics.widthPixels * 0.9).toInt()
        val height = (displayMetrics.heightPixels * 0.8).toInt()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aboutscreen)


        if (_isModal) {
            // Only the dialog-themed launch is resized, and only after setContentView has created
            // the window content.
            window.setLayout(width, height)
        }

        self = this

        _OwnerLayoutID = R.id._ownerLayout

        abouttextarea = (findViewById<mobiletextarea>(R.id.abouttextarea))
        abouttextarea?._parentLayout = findViewById<TextInputLayout>(R.id._parent_abouttextarea)
        abouttextarea?.lockleft = true
        abouttextarea?.locktop = true
        abouttextarea?.lockright = false
        abouttextarea?.lockbottom = false
        abouttextarea?._setName("abouttextarea".invoke())


        // The flag is set before the queued calls run below, so those calls see the views as
        // ready.
        _viewinitialized = true

        findViewById<mobilenavigationtoolbar>(R.id._navtoolbar)?.setOnMenuItemClickListener(this)
        navigationtoolbar = findViewById<mobilenavigationtoolbar>(R.id._navtoolbar)
        navigationtoolbar?.visibility = View.INVISIBLE

        self.title = "Untitled".invoke()
        if (!aboutscreen.title.isempty()) {
            self.title = aboutscreen.title
        }

        self.hasnavigationbar = true
        // The default is true unless hasnavigationbar was assigned in the companion before this
        // launch.
        if (_hasnavigationbarset) {self.hasnavigationbar = aboutscreen.hasnavigationbar}


        findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar)?.setOnMenuItemClickListener(this)
        toolbar = findViewById<mobilebottomtoolbar>(R.id._bottomtoolbar)
        toolbar?.visibility = View.INVISIBLE


        // Run the calls that were queued before the view existed
        for (m in _deferredmethodlist) {
            m.invoke()
        }
        // Clearing the list keeps these calls from running a second time on a later onCreate.
        _deferredmethodlist.clear()
    }


    override fun onDestroy() {
        super.onDestroy()
        // After this, _viewinitialized is false until the next onCreate.
        _viewinitialized = false
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun show(makecurrent: Boolean) {
        // This delegates to the companion, so it starts a new activity rather than reusing this
        // instance.
        Companion.show(makecurrent)
    }
}
