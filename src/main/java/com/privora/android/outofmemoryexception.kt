package com.privora.android

/**
 * A runtimeexception subtype; each constructor leads to the message constructor, and the
 * two-argument one additionally sets errornumber.
 */
open class outofmemoryexception : runtimeexception  {

    constructor(message: xojostring) : super(message)

    constructor() : this(invoke(""))

    constructor(m: xojostring, en: xojonumber) : this(m) {
        errornumber = en
    }

    constructor(m: String?) : this(xojostring(m))
}
