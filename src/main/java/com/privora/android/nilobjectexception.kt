package com.privora.android

/**
 * A runtimeexception subtype whose constructors all reach the message constructor; the
 * two-argument form also stores errornumber.
 */
open class nilobjectexception : runtimeexception  {

    constructor(message: xojostring) : super(message)

    constructor() : this(invoke(""))

    constructor(m: xojostring, en: xojonumber) : this(m) {
        errornumber = en
    }

    constructor(m: String?) : this(xojostring(m))
}
