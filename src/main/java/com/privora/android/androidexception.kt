/*
 * Defines an exception that carries an xojostring message, with constructors for no message, a
 * plain String, or a message plus an errornumber.
 */
package com.privora.android

open class androidexception: runtimeexception {
    constructor(message: xojostring) : super(message) {
    }

    constructor():  this( invoke(""))
    
    constructor(m: xojostring, en: xojonumber): this(m) {
        errornumber = en
    }
    
    constructor(m: String?) : this( xojostring(m))
}
