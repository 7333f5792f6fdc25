/*
 * Holds two xojovariant values in a kotlin.Pair; the constructor stores them through the
 * constructor function, and left and right read them back.
 */
package com.privora.android

import kotlin.Pair

class pair {
  lateinit var _pair : kotlin.Pair<xojovariant, xojovariant>

  val left:xojovariant
    get() {
      return _pair.first
    }

  val right:xojovariant
    get() {
      return _pair.second
    }

  fun constructor(left:xojovariant, right:xojovariant) {
    _pair = Pair(left, right)
  }

  @Suppress("UNUSED_PARAMETER")
  constructor(left: xojovariant, right: xojovariant) {
    constructor(left = left, right = right)
  }
}
