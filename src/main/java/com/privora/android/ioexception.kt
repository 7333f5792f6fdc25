/*
 * Runtime exception whose constructors route a message to the xojostring constructor, optionally
 * setting errornumber.
 */
package com.privora.android

import java.io.IOException

open class ioexception : runtimeexception {

  constructor(message: xojostring): super(message) {
  }

  constructor(): this(invoke(""))

  constructor(m: xojostring, en: xojonumber): this(m) {
    errornumber = en
  }

  constructor(m: String?): this(xojostring(m))

  /**
   * Wraps a java.io.IOException, keeping its message and setting errornumber to the negation of
   * invoke(1).
   */
  constructor(e: IOException): this(xojostring(e.message), invoke(1).unaryMinus())

}
