/*
 * Top-level helpers that build and extract xojonumber values. The type getters map every sized
 * kind onto three kinds: cgfloat, single and double become double; all signed and unsigned integer
 * sizes become integer; currency stays currency. String conversion comes in pairs. The fromstring
 * functions pass true to the parser and let invalidargumentexception escape to the caller. The
 * parse functions pass false, catch that exception and return zero of the target kind. The get
 * functions all delegate to _getxojonumber, and the invoke operators wrap plain Int, Long and
 * Double values.
 */
package com.privora.android

@get: JvmName("get_cgfloattype")
val _cgfloattype : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.double
    }

@get: JvmName("get_currencytype")
val _currencytype : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.currency
    }

@JvmName("_currencyfromstring")
@Throws(invalidargumentexception::class)
fun _currencyfromstring(value:xojostring, loc:locale?=null):xojonumber {
    // The parser's result is cast to an ICU BigDecimal and converted to a java.math.BigDecimal, so
    // this path keeps the decimal value instead of going through a Double as _currencyparse does.
    val n = xojonumber._parseCurrency(value, true, loc)
    val n2 = (n as android.icu.math.BigDecimal).toBigDecimal()

    return xojonumber(n2)
}

@JvmName("_currencyparse")
fun _currencyparse(value:xojostring, loc:locale?=null):xojonumber {
    try {
        val n = xojonumber._parseCurrency(value, false, loc)
        return xojonumber(n.toDouble(), _currencytype)
    } catch (ex: invalidargumentexception) {
        // Any input the parser rejects yields a currency-typed 0 rather than an exception.
        return xojonumber(0.0, _currencytype)
    }
}

@JvmName("_doublefromstring")
fun _doublefromstring(value:xojostring, loc:locale?=null):xojonumber {
    val n = xojonumber.parse(value, true, loc)
    return xojonumber(n.toDouble(), xojonumber.numtypes.double)
}

@JvmName("_doubleparse")
fun _doubleparse(value:xojostring, loc:locale?=null):xojonumber {
    try {
        val n = xojonumber.parse(value, false, loc)
        return xojonumber(n.toDouble(), _doubletype)
    } catch (ex: invalidargumentexception) {
        return xojonumber(0.0, _doubletype)
    }
}

@get:JvmName("get_doubletype")
val _doubletype : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.double
    }

@JvmName("_getcurrency")
@Throws(unsupportedoperationexception::class)
fun _getcurrency(value:Any):xojonumber {
    // This and the other two get functions perform no conversion of kind; they return whatever
    // _getxojonumber yields, so an integer number stays integer even when read through
    // _getcurrency.
    return _getxojonumber(value)
}

@JvmName("_getdouble")
@Throws(unsupportedoperationexception::class)
fun _getdouble(value:Any):xojonumber {
    return _getxojonumber(value)
}

@JvmName("_getinteger")
@Throws(unsupportedoperationexception::class)
fun _getinteger(value:Any):xojonumber {
    return _getxojonumber(value)
}

@JvmName("_getxojonumber")
@Throws(unsupportedoperationexception::class)
fun _getxojonumber(value:Any):xojonumber {
    // A xojonumber is returned as is, and a xojovariant is converted through asnumber. Any other
    // type, such as a raw Int, throws unsupportedoperationexception.
    if (value is xojonumber) {
        return value
    } else if (value is xojovariant) {
        return value.asnumber()
    }

    throw unsupportedoperationexception()
}

@JvmName("_integerfromstring")
fun _integerfromstring(value:xojostring, loc:locale?=null):xojonumber {
    val n = xojonumber.parse(value, true, loc)
    // toLong narrows the parsed value before it is stored as an integer-kind number.
    return xojonumber(n.toLong(), xojonumber.numtypes.integer)
}

@JvmName("_integerparse")
fun _integerparse(value:xojostring, loc:locale?=null):xojonumber {
    try {
        val n = xojonumber.parse(value, false, loc)
        return xojonumber(n.toLong(), _integertype)
    } catch (ex: invalidargumentexception) {
        // On a parse failure the fallback zero is passed as a Double but still tagged with the
        // integer kind.
        return xojonumber(0.0, _integertype)
    }
}

@get:JvmName("get_int64type")
val _int64type : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.integer
    }

@get:JvmName("get_integertype")
val _integertype : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.integer
    }

@get:JvmName("get_int32type")
val _int32type : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.integer
    }

@get:JvmName("get_int16type")
val _int16type : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.integer
    }

@get:JvmName("get_int8type")
val _int8type : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.integer
    }

@get:JvmName("get_singletype")
val _singletype : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.double
    }

@get:JvmName("get_uint64type")
val _uint64type : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.integer
    }

@get:JvmName("get_uintegertype")
val _uintegertype : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.integer
    }

@get:JvmName("get_uint32type")
val _uint32type : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.integer
    }

@get:JvmName("get_uint16type")
val _uint16type : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.integer
    }

@get:JvmName("get_uint8type")
val _uint8type : xojonumber.numtypes
    get() {
        return xojonumber.numtypes.integer
    }

/**
 * With these operators, 5() gives an integer-kind number and 1.5() a double-kind one; Long uses
 * the integer kind as well.
 */
operator fun Int.invoke():xojonumber {
    return xojonumber(this, xojonumber.numtypes.integer)
}

operator fun Long.invoke():xojonumber {
    return xojonumber(this, xojonumber.numtypes.integer)
}

operator fun Double.invoke():xojonumber {
    return xojonumber(this, xojonumber.numtypes.double)
}

/**
 * Free forms of the operators above, as in invoke(0) or invoke(1.5).
 */
@JvmName("invokeFree")
fun invoke(value: Int): xojonumber = value.invoke()

@JvmName("invokeFree")
fun invoke(value: Long): xojonumber = value.invoke()

@JvmName("invokeFree")
fun invoke(value: Double): xojonumber = value.invoke()
