/*
 * An Application subclass that, when the app starts, reads an integer stored under "VERSION" in
 * private shared preferences. It passes that value together with nonreleaseversion to
 * CopyResourceOnNewVersion. The version getters return fixed values.
 */
package com.syvotix.heparinheuristics

import android.content.Context
import com.privora.android._integertype
import com.privora.android.mobileapplication
import com.privora.android.tostring
import com.privora.android.xojonumber
import com.privora.android.xojostring
import com.privora.android.xojovariant

open class app : mobileapplication()
{
    private var self : app = this
    private var me : app = this

    companion object {
        fun colorToHex(c: Int): xojostring {
            // The value is converted only through tostring.
            return c.tostring()
        }

        operator fun invoke(tocast: xojovariant?): app {
            return tocast!!.variantvalue as app
        }
    }

    override fun onCreate()
    {
        super.onCreate()

        // This preferences file is private to the app because of MODE_PRIVATE.
        val sharedPref = getSharedPreferences("com.syvotix.heparinheuristics.VERSION", Context.MODE_PRIVATE)
        // Passes the stored version, 0 on first run, and nonreleaseversion.
        CopyResourceOnNewVersion(sharedPref.getInt("VERSION", 0),nonreleaseversion.toInt())
    }


    /**
     * Each getter builds a new xojonumber on every read, and onCreate passes the value 12 from
     * nonreleaseversion.
     */
    val bugversion : xojonumber get() {return xojonumber(1, _integertype)}
    val majorversion : xojonumber get() {return xojonumber(1, _integertype)}
    val minorversion : xojonumber get() {return xojonumber(1, _integertype)}
    val nonreleaseversion : xojonumber get() {return xojonumber(12, _integertype)}
    val version : xojostring get() {return xojostring("1.1")}
}
