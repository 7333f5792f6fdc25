/*
 * Wraps a java.util.TimeZone that starts as the device default and can be replaced by a named zone
 * or a fixed GMT offset. Each secondary constructor runs the empty one first, then calls the
 * matching constructor method. The getters read the wrapped zone at call time.
 */
package com.privora.android

import android.annotation.TargetApi
import android.os.Build
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date
import java.util.TimeZone

open class timezone {
    private var timeZone: TimeZone = TimeZone.getDefault()

    fun GetTimeZone(): TimeZone {
        return timeZone
    }

    constructor()
    constructor(name:xojostring) : this() {
        this.constructor(name)
    }

    @TargetApi(Build.VERSION_CODES.O)
    constructor(gmtOffsetInSeconds:xojonumber) : this() {
        this.constructor(gmtOffsetInSeconds)
    }

    fun constructor(name:xojostring) {
        // An unrecognised ID makes TimeZone.getTimeZone fall back to GMT instead of throwing.
        timeZone = TimeZone.getTimeZone(name.toString())
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun constructor(gmtOffsetInSeconds:xojonumber) {
        val offset = ZoneOffset.ofTotalSeconds(gmtOffsetInSeconds.toInt())
        // An offset of 19800 seconds gives the ID GMT+05:30. ofTotalSeconds throws for offsets
        // beyond ±18 hours.
        val zoneid = ZoneId.ofOffset("GMT", offset)
        timeZone = TimeZone.getTimeZone(zoneid)
    }


    @XojoIntrospection(OrigType = "String", OrigName = "Abbreviation")
    open val abbreviation : xojostring
        get() {
            return xojostring(timeZone.id)
        }

    @XojoIntrospection(OrigType = "Integer", OrigName = "SecondsFromGMT")
    open val secondsfromgmt : xojonumber
        get() {
            var milliseconds = timeZone.rawOffset // for offset without DST
            // DST is judged for the current moment, so the result can change between calls. For
            // example, a 3600000 ms raw offset plus 3600000 ms of savings gives 7200.
            if (timeZone.inDaylightTime(Date())) {
                milliseconds += timeZone.dstSavings // when in DST, adds the offset
            }
            return xojonumber((milliseconds/1000), _integertype)
        }

    companion object {
        @XojoIntrospection(OrigType = "TimeZone", OrigName = "Current")
        fun current() : timezone {
            return timezone()
        }
    }
}
