/*
 * Exception carrying a crypto failure message, optionally with an error number set after
 * construction.
 */
package com.privora.android

open class cryptoexception : runtimeexception {

    constructor(message: xojostring) : super(message)

    constructor() : this(invoke(""))

    constructor(m: xojostring, en: xojonumber) : this(m) {
        errornumber = en
    }

    constructor(m: String?) : this(xojostring(m))

}
