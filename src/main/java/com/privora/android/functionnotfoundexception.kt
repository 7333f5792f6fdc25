/*
 * Exception type built on runtimeexception, with constructors for no message, a message, a message
 * and number, or a nullable string.
 */
package com.privora.android

open class functionnotfoundexception:runtimeexception{
    constructor(message:xojostring) : super(message)
    constructor() : this(xojostring(""))
    constructor(m:xojostring, en:xojonumber):this(m){errornumber = en}
    constructor(m:String?) : this(xojostring(m))
}
