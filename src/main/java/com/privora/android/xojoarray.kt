/*
 * ArrayList subclass whose _typename label selects a numeric array-type code and a debug summary
 * string. GetValue converts index errors into outofboundsexception.
 */
package com.privora.android

class xojoarray<E> : java.util.ArrayList<E> {
    /**
     * Empty by default, which yields the code invoke(9) and an untyped debug label.
     */
    var _typename: String = ""

    constructor() : super()

    fun arraytype(): xojonumber {
        return when (_typename) {
            "string" -> invoke(8)
            "integer" -> invoke(3)
            "currency" -> invoke(6)
            "double" -> invoke(5)
            "color" -> invoke(16)
            "boolean" -> invoke(11)
            "datetime" -> invoke(38)
            else -> invoke(9)
        }
    }

    fun DebugValue(): String {
        if (_typename != "") {
            // Reports the last index, not the count. Three elements typed string give "2 string",
            // and an empty untyped array gives "-1 array".
            return (size - 1).toString() + " " + _typename
        }
        if (this.size > 0) {
            return (size - 1).toString() + " boolean"
        }

        return (size - 1).toString() + " array"
    }

    fun GetValue(index: Int): E {
        try {
            return this[index]
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    override fun removeAt(index: Int): E {
        return super.removeAt(index)
    }

    override val size: Int
        get() {
            return super.size
        }

}
