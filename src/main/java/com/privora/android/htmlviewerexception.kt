/*
 * Exception subclass of runtimeexception accepting no message, a message, a message with number,
 * or a nullable string.
 */
package com.privora.android

open class htmlviewerexception:runtimeexception{
	constructor() : this(xojostring(""))
	constructor(message:xojostring):super(message)
    constructor(m:xojostring, en:xojonumber):this(m){errornumber = en}
    constructor(m:String?) : this(xojostring(m))
}
