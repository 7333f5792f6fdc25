package com.privora.android

/**
 * A runtimeexception subtype; every constructor passes through the message constructor, and the
 * two-argument one also assigns errornumber.
 */
open class notificationexception : runtimeexception  {

    constructor(message: xojostring) : super(message)

    constructor() : this(invoke(""))

    constructor(m: xojostring, en: xojonumber) : this(m) {
        errornumber = en
    }

    constructor(m: String?) : this(xojostring(m))
}
