/*
 * Runtime exception whose constructors all route a message to the xojostring constructor,
 * optionally setting errornumber.
 */
package com.privora.android

open class iteratorexception : runtimeexception {

  constructor(message: xojostring): super(message) {
  }

  constructor(): this(invoke(""))

  constructor(m: xojostring, en: xojonumber): this(m) {
    errornumber = en
  }

  constructor(m: String?): this(xojostring(m))
}
