/*
 * Runtime exception; every constructor reaches the xojostring-message one, and the two-argument
 * form also records errornumber.
 */
package com.privora.android

open class stackoverflowexception: runtimeexception {
    constructor(): this(invoke(""))
    constructor(m:String?) : this(xojostring(m))
    constructor(message: xojostring):super(message)
    constructor(m: xojostring,en:xojonumber):this(m)
    {
        this.errornumber = en
    }

}
