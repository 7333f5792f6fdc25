/*
 * Database error carrying a message, given as a plain or wrapped string, plus an optional error
 * number.
 */
package com.privora.android

open class databaseexception :  runtimeexception {
    constructor ( m:String?):this(xojostring(m))
    constructor(message: xojostring) :super(message)
    constructor(m: xojostring, en: xojonumber):this(m) {
        errornumber = en
    }
    constructor():this(xojostring(""))
}
