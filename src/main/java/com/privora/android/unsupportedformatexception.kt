/*
 * Defines unsupportedformatexception. Every constructor delegates to the xojostring one, and the
 * numbered form also stores errornumber.
 */
package com.privora.android

open class unsupportedformatexception : runtimeexception {
    constructor(m: String?) : this(xojostring(m))
    constructor() : this(invoke(""))
    constructor(message: xojostring) : super(message)
    constructor(m: xojostring, en: xojonumber) : this(m) {
        this.errornumber = en
    }
}
