/*
 * Runtime exception whose constructors all lead to the xojostring one; the two-argument form also
 * sets errornumber.
 */
package com.privora.android

open class platformnotsupportedexception : runtimeexception {
  constructor(m:xojostring, en:xojonumber) : this(m) {
    errornumber = en
  }

  constructor(message:xojostring) : super(message)

  constructor(m:String?) : this(xojostring(m))

  constructor() : this(invoke(""))
}
