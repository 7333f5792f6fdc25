/*
 * Declares xmlexception, whose constructors all lead to the xojostring-message constructor;
 * passing a number also sets errornumber.
 */
package com.privora.android

open class xmlexception : runtimeexception {
    constructor(m: String?) : this(xojostring(m))
    constructor() : this(invoke(""))
    constructor(message: xojostring) : super(message)
    constructor(m: xojostring, en: xojonumber) : this(m)  {
        this.errornumber = en
    }
}
