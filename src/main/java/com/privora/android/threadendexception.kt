/*
 * A runtimeexception subtype. An empty constructor uses an empty message, and a String message is
 * wrapped as a xojostring first.
 */
package com.privora.android

open class threadendexception: runtimeexception
{
    constructor(): this(invoke(""))
    constructor(m: xojostring, en: xojonumber): this(m)
    {
        errornumber = en
    }
    constructor(message: xojostring): super(message)
    constructor(m: String?): this(xojostring(m))
}
