package com.syvotix.heparinheuristics

import com.privora.android.XojoIntrospection
import com.privora.android._doubletype
import com.privora.android._integertype
import com.privora.android.black
import com.privora.android.folderitem
import com.privora.android.invoke
import com.privora.android.sqlitedatabase
import com.privora.android.xojonumber
import com.privora.android.xojostring

/**
 * Holds app-wide state in companion-object fields, so every screen reads and writes the same
 * single copy for the life of the process.
 */
class globalsettings {

    class module1 {
        companion object
    }

    /**
     * Each field carries its source name, type and scope in XojoIntrospection; renaming a Kotlin
     * field without updating OrigName breaks lookup by that name.
     */
    companion object {

        /**
         * Integer settings use xojonumber with _integertype and doubles with _doubletype; mixing
         * the type tag changes how the value is stored.
         */
        @XojoIntrospection(OrigName = "ACTDesired", OrigType = "Integer", Scope = "Public") @JvmField var actdesired: xojonumber =
                xojonumber(0, _integertype)

        @XojoIntrospection(OrigName = "ACTDevice", OrigType = "String", Scope = "Public") @JvmField var actdevice: xojostring = invoke(
                ""
        )

        @XojoIntrospection(OrigName = "ACTPreHeparin", OrigType = "Integer", Scope = "Public") @JvmField var actpreheparin:
                xojonumber = xojonumber(0, _integertype)

        /**
         * Each anticoagulant has a value, a Flag, a Slope and an n_ count; keep the four in step
         * when adding or removing a drug.
         */
        @XojoIntrospection(OrigName = "Apixaban", OrigType = "Double", Scope = "Public") @JvmField var apixaban: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "ApixabanFlag", OrigType = "Boolean", Scope = "Public") @JvmField var apixabanflag: Boolean =
                false

        @XojoIntrospection(OrigName = "ApixabanSlope", OrigType = "Double", Scope = "Public") @JvmField var apixabanslope: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "Aspirin", OrigType = "Double", Scope = "Public") @JvmField var aspirin: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "AspirinFlag", OrigType = "Boolean", Scope = "Public") @JvmField var aspirinflag: Boolean =
                false

        @XojoIntrospection(OrigName = "AspirinSlope", OrigType = "Double", Scope = "Public") @JvmField var aspirinslope: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "calcIterations", OrigType = "Integer", Scope = "Public") @JvmField var calciterations:
                xojonumber = xojonumber(0, _integertype)

        /**
         * Colour stored as a packed Int, starting as black.
         */
        @XojoIntrospection(OrigName = "cb", OrigType = "Color", Scope = "Public")
        @JvmField var cb: Int = Int.black

        @XojoIntrospection(OrigName = "Dabigatran", OrigType = "Double", Scope = "Public") @JvmField var dabigatran: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "DabigatranFlag", OrigType = "Boolean", Scope = "Public") @JvmField var dabigatranflag:
                Boolean = false

        @XojoIntrospection(OrigName = "DabigatranSlope", OrigType = "Double", Scope = "Public") @JvmField var dabigatranslope:
                xojonumber = xojonumber(0.0, _doubletype)

        /**
         * Null until a database is opened; callers must check before use.
         */
        @XojoIntrospection(OrigName = "DB", OrigType = "SQLiteDatabase", Scope = "Public") @JvmField var db: sqlitedatabase? = null

        /**
         * Null until a file is assigned; db depends on it being set first.
         */
        @XojoIntrospection(OrigName = "dbFile", OrigType = "FolderItem", Scope = "Public") @JvmField var dbfile: folderitem? = null

        @XojoIntrospection(OrigName = "Demoversion", OrigType = "Boolean", Scope = "Public") @JvmField var demoversion: Boolean =
                false

        @XojoIntrospection(OrigName = "device_name", OrigType = "String", Scope = "Public") @JvmField var device_name: xojostring =
                invoke("")

        @XojoIntrospection(OrigName = "Edoxaban", OrigType = "Double", Scope = "Public") @JvmField var edoxaban: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "EdoxabanFlag", OrigType = "Boolean", Scope = "Public") @JvmField var edoxabanflag: Boolean =
                false

        @XojoIntrospection(OrigName = "EdoxabanSlope", OrigType = "Double", Scope = "Public") @JvmField var edoxabanslope: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "estimatedBloodVolume", OrigType = "Double", Scope = "Public")
        @JvmField var estimatedbloodvolume: xojonumber = xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "HeparinConcentrationAtDesiredACT", OrigType = "Double", Scope = "Public")
        @JvmField var heparinconcentrationatdesiredact: xojonumber = xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "heparinView", OrigType = "Boolean", Scope = "Public") @JvmField var heparinview: Boolean =
                false

        @XojoIntrospection(OrigName = "initialHeparinDose", OrigType = "Integer", Scope = "Public") @JvmField var initialheparindose:
                xojonumber = xojonumber(0, _integertype)

        @XojoIntrospection(OrigName = "isConnected", OrigType = "Boolean", Scope = "Public") @JvmField var isconnected: Boolean =
                false

        /**
         * Marked private in its source scope but exposed here as a JvmField var, so nothing stops
         * outside writes; starts at 1, not 0.
         */
        @XojoIntrospection(OrigName = "kBorderLine", OrigType = "Integer", Scope = "Private") @JvmField var kborderline: xojonumber =
                xojonumber(1, _integertype)

        @XojoIntrospection(OrigName = "newAverage", OrigType = "Double", Scope = "Public") @JvmField var newaverage: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "NoOAC", OrigType = "Double", Scope = "Public") @JvmField var nooac: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "NoOACFlag", OrigType = "Boolean", Scope = "Public") @JvmField var nooacflag: Boolean = false

        @XojoIntrospection(OrigName = "NoOACSlope", OrigType = "Double", Scope = "Public") @JvmField var nooacslope: xojonumber =
                xojonumber(0.0, _doubletype)

        /**
         * Starts at zero, so any average computed from it must guard against division by zero.
         */
        @XojoIntrospection(OrigName = "numberOfObservations", OrigType = "Integer", Scope = "Public") @JvmField var numberofobservations:
                xojonumber = xojonumber(0, _integertype)

        /**
         * Per-drug observation counts start at zero and should match the data behind the matching
         * slope.
         */
        @XojoIntrospection(
                    OrigName     
            = "n_Apixaban", OrigType = "Integer", Scope = "Public") @JvmField var n_apixaban: xojonumber = xojonumber(0, _integertype
        )

        @XojoIntrospection(OrigName = "n_Aspirin", OrigType = "Integer", Scope = "Public") @JvmField var n_aspirin: xojonumber =
                xojonumber(0, _integertype)

        @XojoIntrospection(
                    OrigName     
            = "n_Dabigatran", OrigType = "Integer", Scope = "Public") @JvmField var n_dabigatran: xojonumber = xojonumber(0, _integertype
        )

        @XojoIntrospection(OrigName = "n_Edoxaban", OrigType = "Integer", Scope = "Public") @JvmField var n_edoxaban: xojonumber =
                xojonumber(0, _integertype)

        @XojoIntrospection(OrigName = "n_NoOAC", OrigType = "Integer", Scope = "Public") @JvmField var n_nooac: xojonumber =
                xojonumber(0, _integertype)

        @XojoIntrospection(
                    OrigName     
            = "n_Rivaroxaban", OrigType = "Integer", Scope = "Public") @JvmField var n_rivaroxaban: xojonumber = xojonumber(0, _integertype
        )

        @XojoIntrospection(OrigName = "n_Warfarin", OrigType = "Integer", Scope = "Public") @JvmField var n_warfarin: xojonumber =
                xojonumber(0, _integertype)

        @XojoIntrospection(OrigName = "Rivaroxaban", OrigType = "Double", Scope = "Public") @JvmField var rivaroxaban: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "RivaroxabanFlag", OrigType = "Boolean", Scope = "Public") @JvmField var rivaroxabanflag:
                Boolean = false

        @XojoIntrospection(OrigName = "RivaroxabanSlope", OrigType = "Double", Scope = "Public") @JvmField var rivaroxabanslope:
                xojonumber = xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "Warfarin", OrigType = "Double", Scope = "Public") @JvmField var warfarin: xojonumber =
                xojonumber(0.0, _doubletype)

        @XojoIntrospection(OrigName = "WarfarinFlag", OrigType = "Boolean", Scope = "Public") @JvmField var warfarinflag: Boolean =
                false
        @XojoIntrospection(OrigName = "WarfarinSlope", OrigType = "Double", Scope = "Public") @JvmField var warfarinslope: xojonumber =
                xojonumber(0.0, _doubletype)
    }
}
