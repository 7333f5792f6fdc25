/*
 * Runtime exception built from a xojostring, a nullable String or nothing, optionally also
 * recording an error number in errornumber.
 */
package com.privora.android

open class regexexception: runtimeexception {
    public constructor(message: xojostring): super(message)
    public constructor(m: String?): this(xojostring(m))
    public constructor(): this(invoke(""))
    public constructor(m: xojostring, en: xojonumber): this(m) {
        errornumber = en
    }
}
