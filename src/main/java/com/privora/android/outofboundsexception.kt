package com.privora.android

/**
 * A runtimeexception subtype; all constructors funnel into the message constructor, and the
 * two-argument form also records errornumber.
 */
open class outofboundsexception : runtimeexception  {
    constructor(message: xojostring) : super(message)

    constructor() : this(invoke(""))

    constructor(m: xojostring, en: xojonumber) : this(m) {
        errornumber = en
    }

    constructor(m: String?) : this(xojostring(m))
}
