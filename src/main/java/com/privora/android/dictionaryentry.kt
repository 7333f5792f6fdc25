/*
 * Plain holder pairing one key with its value, both nullable variants.
 */
package com.privora.android

class dictionaryentry {
    var key: xojovariant? = null
    var value: xojovariant? = null
}
