/*
 * Holds line-ending sequences built by invoke, with each platform name mapped to either LF or
 * CRLF.
 */
package com.privora.android

object endofline {
    val cr = invoke("\r")
    val crlf = invoke("\r\n")
    val lf = invoke("\n")

    val macos = invoke("\n")
    val unix = invoke("\n")
    val android = invoke("\n")
    val ios = invoke("\n")
    val windows = invoke("\r\n")


    val `native` = invoke("\n")


}
