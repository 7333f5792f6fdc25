/*
 * Holds the app's shared state as top-level mutable variables: drug flags, a database file and
 * connection, typed numbers and strings, and a colour. Each is marked @JvmField, so Java code
 * reads and writes it as a plain static field. Each also carries an introspection annotation that
 * gives a name, a type and a scope. Nothing here computes or reads these values; other code sets
 * them. Until then every number is zero (kborderline is one), each flag is false and each object
 * is null.
 */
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

@XojoIntrospection(OrigName = "Demoversion", OrigType = "Boolean", Scope = "Public")
@JvmField
var demoversion = false

/**
 * Seven drug names each get a Boolean flag here, plus a Double value, a Double slope and an
 * Integer n_ count further down; adding a drug means adding all four.
 */
@XojoIntrospection(OrigName = "AspirinFlag", OrigType = "Boolean", Scope = "Public")
@JvmField
var aspirinflag = false

@XojoIntrospection(OrigName = "WarfarinFlag", OrigType = "Boolean", Scope = "Public")
@JvmField
var warfarinflag = false

@XojoIntrospection(OrigName = "DabigatranFlag", OrigType = "Boolean", Scope = "Public")
@JvmField
var dabigatranflag = false

@XojoIntrospection(OrigName = "ApixabanFlag", OrigType = "Boolean", Scope = "Public")
@JvmField
var apixabanflag = false

@XojoIntrospection(OrigName = "EdoxabanFlag", OrigType = "Boolean", Scope = "Public")
@JvmField
var edoxabanflag = false

@XojoIntrospection(OrigName = "RivaroxabanFlag", OrigType = "Boolean", Scope = "Public")
@JvmField
var rivaroxabanflag = false

@XojoIntrospection(OrigName = "NoOACFlag", OrigType = "Boolean", Scope = "Public")
@JvmField
var nooacflag = false

@XojoIntrospection(OrigName = "heparinView", OrigType = "Boolean", Scope = "Public")
@JvmField
var heparinview = false

/**
 * Starts null, as does db below; read either only after checking for null.
 */
@XojoIntrospection(OrigName = "dbFile", OrigType = "FolderItem", Scope = "Public")
@JvmField
var dbfile: folderitem? = null

/**
 * Nothing here links db to isconnected; code that opens or closes db must also update the flag, or
 * the two disagree.
 */
@XojoIntrospection(OrigName = "DB", OrigType = "SQLiteDatabase", Scope = "Public")
@JvmField
var db: sqlitedatabase? = null

@XojoIntrospection(OrigName = "isConnected", OrigType = "Boolean", Scope = "Public")
@JvmField
var isconnected = false

/**
 * Integer fields are built with _integertype and Double fields with _doubletype, matching the
 * OrigType in their annotations; keep the tag and the annotation in step when changing a field's
 * kind.
 */
@XojoIntrospection(OrigName = "ACTDesired", OrigType = "Integer", Scope = "Public")
@JvmField
var actdesired: xojonumber = xojonumber(0, _integertype)

@XojoIntrospection(OrigName = "ACTDevice", OrigType = "String", Scope = "Public")
@JvmField
var actdevice: xojostring = invoke("")

@XojoIntrospection(OrigName = "ACTPreHeparin", OrigType = "Integer", Scope = "Public")
@JvmField
var actpreheparin: xojonumber = xojonumber(0, _integertype)

@XojoIntrospection(OrigName = "Apixaban", OrigType = "Double", Scope = "Public")
@JvmField
var apixaban: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "ApixabanSlope", OrigType = "Double", Scope = "Public")
@JvmField
var apixabanslope: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "Aspirin", OrigType = "Double", Scope = "Public")
@JvmField
var aspirin: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "AspirinSlope", OrigType = "Double", Scope = "Public")
@JvmField
var aspirinslope: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "calcIterations", OrigType = "Integer", Scope = "Public")
@JvmField
var calciterations: xojonumber = xojonumber(0, _integertype)

@XojoIntrospection(OrigName = "Dabigatran", OrigType = "Double", Scope = "Public")
@JvmField
var dabigatran: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "DabigatranSlope", OrigType = "Double", Scope = "Public")
@JvmField
var dabigatranslope: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "Edoxaban", OrigType = "Double", Scope = "Public")
@JvmField
var edoxaban: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "EdoxabanSlope", OrigType = "Double", Scope = "Public")
@JvmField
var edoxabanslope: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "estimatedBloodVolume", OrigType = "Double", Scope = "Public")
@JvmField
var estimatedbloodvolume: xojonumber = xojonumber(0.0, _doubletype)

// This is the calculated heparin concentration that will achieve the desired ACT
@XojoIntrospection(OrigName = "HeparinConcentrationAtDesiredACT", OrigType = "Double", Scope = "Public")
@JvmField
var heparinconcentrationatdesiredact: xojonumber = xojonumber(0.0, _doubletype)

/**
 * Tagged as an integer, while the concentration above is tagged as a double, so the two values are
 * not of one numeric kind.
 */
@XojoIntrospection(OrigName = "initialHeparinDose", OrigType = "Integer", Scope = "Public")
@JvmField
var initialheparindose: xojonumber = xojonumber(0, _integertype)

/**
 * Its annotation scope is Private, yet the Kotlin var is public like the rest, so any code can
 * change it; it is the only number here that starts at 1 rather than 0.
 */
@XojoIntrospection(OrigName = "kBorderLine", OrigType = "Integer", Scope = "Private")
@JvmField
var kborderline: xojonumber = xojonumber(1, _integertype)

@XojoIntrospection(OrigName = "newAverage", OrigType = "Double", Scope = "Public")
@JvmField
var newaverage: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "NoOAC", OrigType = "Double", Scope = "Public")
@JvmField
var nooac: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "NoOACSlope", OrigType = "Double", Scope = "Public")
@JvmField
var nooacslope: xojonumber = xojonumber(0.0, _doubletype)

/**
 * Integer count tagged like the per-drug n_ counts below but kept apart from them; nothing here
 * sums those counts into it.
 */
@XojoIntrospection(OrigName = "numberOfObservations", OrigType = "Integer", Scope = "Public")
@JvmField
var numberofobservations: xojonumber = xojonumber(0, _integertype)

/**
 * The per-drug counts follow in alphabetical order of drug name, each an integer starting at 0.
 */
@XojoIntrospection(OrigName = "n_Apixaban", OrigType = "Integer", Scope = "Public")
@JvmField
var n_apixaban: xojonumber = xojonumber(0, _integertype)

@XojoIntrospection(OrigName = "n_Aspirin", OrigType = "Integer", Scope = "Public")
@JvmField
var n_aspirin: xojonumber = xojonumber(0, _integertype)

@XojoIntrospection(OrigName = "n_Dabigatran", OrigType = "Integer", Scope = "Public")
@JvmField
var n_dabigatran: xojonumber = xojonumber(0, _integertype)

@XojoIntrospection(OrigName = "n_Edoxaban", OrigType = "Integer", Scope = "Public")
@JvmField
var n_edoxaban: xojonumber = xojonumber(0, _integertype)

@XojoIntrospection(OrigName = "n_NoOAC", OrigType = "Integer", Scope = "Public")
@JvmField
var n_nooac: xojonumber = xojonumber(0, _integertype)

@XojoIntrospection(OrigName = "n_Rivaroxaban", OrigType = "Integer", Scope = "Public")
@JvmField
var n_rivaroxaban: xojonumber = xojonumber(0, _integertype)

@XojoIntrospection(OrigName = "n_Warfarin", OrigType = "Integer", Scope = "Public")
@JvmField
var n_warfarin: xojonumber = xojonumber(0, _integertype)

@XojoIntrospection(OrigName = "Rivaroxaban", OrigType = "Double", Scope = "Public")
@JvmField
var rivaroxaban: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "RivaroxabanSlope", OrigType = "Double", Scope = "Public")
@JvmField
var rivaroxabanslope: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "Warfarin", OrigType = "Double", Scope = "Public")
@JvmField
var warfarin: xojonumber = xojonumber(0.0, _doubletype)

@XojoIntrospection(OrigName = "WarfarinSlope", OrigType = "Double", Scope = "Public")
@JvmField
var warfarinslope: xojonumber = xojonumber(0.0, _doubletype)

/**
 * Separate from actdevice above; both are built through invoke from the same empty literal, and
 * each must be set on its own.
 */
@XojoIntrospection(OrigName = "device_name", OrigType = "String", Scope = "Public")
@JvmField
var device_name: xojostring = invoke("")

/**
 * Colour kept as an Int, starting from the library's black extension value on Int, while the
 * annotation records the type as Color.
 */
@XojoIntrospection(OrigName = "cb", OrigType = "Color", Scope = "Public")
@JvmField
var cb = Int.black
