package com.privora.android

/**
 * A runtimeexception subtype; each constructor ends at the message constructor, and the
 * two-argument one also sets errornumber.
 */
open class networkexception : runtimeexception  {
    constructor(message: xojostring) : super(message)

    constructor() : this(invoke(""))

    constructor(m: xojostring, en: xojonumber) : this(m) {
        errornumber = en
    }

    constructor(m: String?) : this(xojostring(m))
}
