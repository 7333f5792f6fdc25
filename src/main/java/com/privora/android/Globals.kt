/*
 * Top-level functions that give free-standing names to numeric, string, encoding, JSON and UI
 * helpers. Most of them convert a xojonumber or xojostring to a Kotlin or Java value, then call
 * java.lang.Math, android.util.Base64, android.net.Uri or a framework type, and wrap the result
 * again. Every java.lang.Math wrapper returns a xojonumber tagged _doubletype. The target flags
 * are constants that describe one fixed target. Apart from the hexArray lookup table and the
 * version values, no state is shared.
 */
package com.privora.android

import com.privora.android.introspection.typeinfo
import kotlin.reflect.KClass
import kotlin.text.Charsets

//Things that could not be moved into a single class go here.

internal fun _nop()
{
	//nop
}

//######################################################################################
//#### THESE FUNCTIONS COULD NOT BE MOVED INTO SINGLE CLASSES
//######################################################################################
val xojoversionstring: xojostring = "2222r2.2".invoke()
val xojoversion: xojonumber = xojonumber(2222.022, _doubletype)
internal fun _LibraryVersion(): xojonumber
{
	return 11.invoke()
}

/**
 * These flags are fixed answers for this build, not runtime checks: each getter returns a constant
 * that describes a 64-bit little-endian ARM Android target.
 */
internal val targetlittleendian get(): Boolean { return true }
internal val targetbigendian get(): Boolean { return false }
internal val targetarm get(): Boolean { return true }
internal val targetx86 get(): Boolean { return false }

internal val target64bit get(): Boolean { return true }
internal val target32bit get(): Boolean { return false }

internal val targetwindows get(): Boolean { return false }
internal val targetmacos get(): Boolean { return false }
internal val targetlinux get(): Boolean { return false }
internal val targetios get(): Boolean { return false }
internal val targetandroid get(): Boolean { return true }

internal val targetmacho get(): Boolean { return false }
internal val targetdesktop get(): Boolean { return false }
internal val targetweb get(): Boolean { return false }
internal val targetconsole get(): Boolean { return false }
internal val targetxojocloud get(): Boolean { return false }

// Debug.DebugBreak()
fun _debugbreak()
{
	//throw an exception that a debugger can break on
	try
	{
		// The catch below swallows the exception at once, so callers continue normally whether or
		// not a debugger stops on the throw.
		throw DebugBreakException()
	}
	catch (e: DebugBreakException)
	{
	
	}
}

//Val(xojostring)
fun _val(value: xojostring): xojonumber
{
	return value.todouble()
}

//Abs(xojonumber)
fun abs(value: xojonumber): xojonumber
{
	var v = java.lang.Math.abs(value.toDouble())
	return xojonumber(v, _doubletype)
}

//Acos(xojonumber)
fun acos(value: xojonumber): xojonumber
{
	var v = java.lang.Math.acos(value.toDouble())
	return xojonumber(v, _doubletype)
}

//ASC(xojostring)
fun asc(value: xojostring): xojonumber
{
	return value.asc()
}

//Asin(xojonumber)
fun asin(value: xojonumber): xojonumber
{
	var v = java.lang.Math.asin(value.toDouble())
	return xojonumber(v, _doubletype)
}

//Atan(xojonumber)
fun atan(value: xojonumber): xojonumber
{
	var v = java.lang.Math.atan(value.toDouble())
	return xojonumber(v, _doubletype)
}

//Atan2(xojonumber, xojonumber)
fun atan2(y: xojonumber, x: xojonumber): xojonumber
{
	var v = java.lang.Math.atan2(y.toDouble(), x.toDouble())
	return xojonumber(v, _doubletype)
}

//Bin(xojonumber)
fun bin(value: xojonumber): xojostring
{
	return value.tobinary(8.invoke())
}

//CDbl(xojostring)
fun cdbl(value: xojostring): xojonumber
{
	return _doublefromstring(value)
}

//Ceiling(xojonumber)
fun ceiling(value: xojonumber): xojonumber
{
	var v = java.lang.Math.ceil(value.toDouble())
	return xojonumber(v, _doubletype)
}

//Chr(xojonumber)
fun chr(value: xojonumber): xojostring
{
	return xojostring.chrbyte(value)
}
	
//CLong(xojostring)
fun clong(value: xojostring): xojonumber
{
	return _integerfromstring(value)
}

//Cos(xojonumber)
fun cos(value: xojonumber): xojonumber
{
	return xojonumber(java.lang.Math.cos(value.toDouble()), _doubletype)
}

//DecodeBase64(xojostring, textencoding? = null)
fun decodebase64(value: xojostring, enc: textencoding? = null): xojostring
{
	try
	{
		// Without an encoding, the input is turned into bytes as ISO-8859-1, which maps each char
		// below 256 to one byte. The decoded bytes are turned back into text the same way below.
		var javaenc = enc?.charset ?: Charsets.ISO_8859_1
		// Malformed Base64 makes decode throw IllegalArgumentException, and the catch turns it
		// into illegalcastexception with the same message.
		var byteresult = android.util.Base64.decode(value.toString().toByteArray(javaenc), android.util.Base64.DEFAULT)
		var stringresult = if (enc == null) String(byteresult, Charsets.ISO_8859_1) else String(byteresult, enc.charset)//ISO-8859-1 = encodings.none
		enc?.let {
			return xojostring(stringresult, it)
		}
		return xojostring(stringresult, encodings.none)
	}
	catch (iae: IllegalArgumentException)
	{
		throw illegalcastexception(iae.message)
	}
}

//DecodeHex(xojostring)
fun decodehex(hex: xojostring): memoryblock
{
	// Two hex digits make one byte, so an odd length is rejected before any decoding starts.
	if (0 != hex.toString().length % 2)
	{
		throw invalidargumentexception("Invalid hex string.")
	}

	val len = hex.toString().length

    var data = ByteArray(len / 2)
	var x = 0
	
    var i = 0
    while (i < len)
	{
		// The first digit of each pair goes into the high nibble: "1F" gives 1 shl 4 = 16 plus 15,
		// byte 31. Character.digit accepts upper and lower case a to f.
		data[x++] = (( java.lang.Character.digit(hex.toString()[i], 16).shl(4) + java.lang.Character.digit(hex.toString()[i + 1], 16)).toByte())
        i += 2
    }
    return memoryblock(data)
}

//DecodeURLComponent(xojostring)
fun decodeurlcomponent(value: xojostring): xojostring
{
	var result = android.net.Uri.decode(value.toString())
	return xojostring(result)
}

//EncodeBase64(xojostring)
fun encodebase64(value: xojostring, lineWrap: xojonumber = 76.invoke()): xojostring
{
	// Only a lineWrap of exactly 76 keeps Base64.DEFAULT, which breaks the output into
	// 76-character lines; any other value, 0 included, gives one unbroken line. The string's own
	// encoding picks the bytes, so its _encoding must not be null or !! throws.
	var byteresult = if (lineWrap == 76.invoke()) android.util.Base64.encode(value.toString().toByteArray(value._encoding!!.charset), android.util.Base64.DEFAULT) else android.util.Base64.encode(value.toString().toByteArray(value._encoding!!.charset), android.util.Base64.NO_WRAP)
	// Base64 output is plain ASCII, so reading it back as ISO-8859-1 loses nothing.
	var stringresult = String(byteresult, Charsets.ISO_8859_1)//ISO-8859-1 = encodings.none
	return xojostring(stringresult, encodings.none)
}

/**
 * Index 0 to 15 gives the uppercase hex digit; encodehex looks up one entry for every nibble.
 */
val hexArray = "0123456789ABCDEF".toCharArray()
//EncodeHex(MemoryBlock)
fun encodehex(bytes: memoryblock?): xojostring
{
	if (bytes == null) throw nilobjectexception()
	// The capacity is exactly two characters per byte.
	var hexChars = StringBuilder(bytes.Bytes().size * 2)
    bytes.Bytes().forEach {
		// Masking after the shift removes sign extension: byte 0xFF becomes -1 as an Int, -1 shr 4
		// is still -1, and and 0x0F yields 15, so the byte prints as "FF".
		hexChars.append(hexArray[(it.toInt().shr(4)).and(0x0F)])
        hexChars.append(hexArray[it.toInt().and(0x0F)])
    }
	return xojostring(hexChars.toString())
}

//EncodeURLComponent(xojostring)
fun encodeurlcomponent(urlValue: xojostring): xojostring
{
	// Uri.encode leaves letters, digits and _-!.~'()* unchanged and percent-escapes every other
	// character as its UTF-8 bytes.
	var result = android.net.Uri.encode(urlValue.toString())
	return xojostring(result.toString())
}

//EndofLine
fun endofline(): xojostring = endofline.android

//Exp(xojonumber)
fun exp(value: xojonumber): xojonumber
{
	var v = java.lang.Math.exp(value.toDouble())
	return xojonumber(v, _doubletype)
}

//Floor(xojonumber)
fun floor(value: xojonumber): xojonumber
{
	var v = java.lang.Math.floor(value.toDouble())
	return xojonumber(v, _doubletype)
}

//Format(xojonumber, xojostring)
fun format(num: xojonumber, spec: xojostring): xojostring
{
	return num.tostring(spec)
}

//GenerateJSON(Any?, Boolean)
fun generatejson(value: Any?, expanded: Boolean = false): xojostring
{
	return jsonitem.generatejson(value, expanded)
}

//GetTypeInfo(Class)
fun gettypeinfo(cls: KClass<out Any>): typeinfo?
{
	// This body constructs a new typeinfo directly, so it never returns null even though the
	// return type allows it.
	return typeinfo(cls)
}

//Hex(xojonumber)
fun hex(value: xojonumber): xojostring
{
	return value.tohex()
}

//IsNumeric(Variant)
fun isnumeric(value: xojovariant): Boolean
{
	return value.isnumeric()
}

//Log(xojonumber)
fun log(value: xojonumber): xojonumber
{
	var v = java.lang.Math.log(value.toDouble())
	return xojonumber(v, _doubletype)
}

//Max(xojonumber...)
fun max(vararg nums: xojonumber): xojonumber
{
	// Starting at the most negative finite double means a call with no arguments returns
	// -Double.MAX_VALUE; otherwise the largest argument wins.
	var m = -Double.MAX_VALUE
	nums.forEach {
		if (it > m) m = it.toDouble()
	}
	return xojonumber(m, _doubletype)
}

//MessageBox(xojostring)
fun messagebox(message: xojostring)
{
	mobilemessagebox.show(message)
}

//Min(xojonumber...)
fun min(vararg nums: xojonumber): xojonumber
{
	// This mirrors max: with no arguments, min returns Double.MAX_VALUE.
	var m = Double.MAX_VALUE
	nums.forEach {
		if (it < m) m = it.toDouble()
	}
	return xojonumber(m, _doubletype)
}

//Oct(xojonumber)
fun oct(value: xojonumber): xojostring
{
	return value.tooctal()
}

//ParseJSON(xojostring)
fun parsejson(jsonText: xojostring): xojovariant
{
	return jsonitem.parsejson(jsonText)
}

//Pow(xojonumber)
fun pow(value: xojonumber, power: xojonumber): xojonumber
{
	var v = java.lang.Math.pow(value.toDouble(), power.toDouble())
	return xojonumber(v, _doubletype)
}

//Rnd
fun rnd(): xojonumber 
{
	//delegates to System.Random()
	return xojonumber(system.random().number(), _doubletype)
}

//Round(xojonumber)
fun round(value: xojonumber): xojonumber
{
	// rint sends halves to the even neighbour, so a half is moved away from zero instead: 2.5
	// gives 3.0, 3.5 gives 4.0 and -2.5 gives -3.0.
	var d = value.toDouble()
	var v = java.lang.Math.rint(d)
	// signum keeps the step away from zero for negatives too. For 0.5 itself, rint gives 0.0, the
	// difference is 0.5, and the result is 1.0.
	if (java.lang.Math.abs(d - v) == 0.5) v = d + java.lang.Math.signum(d) * 0.5
	return xojonumber(v, _doubletype)
}

//Sign(xojonumber)
fun sign(value: xojonumber): xojonumber
{
	// signum gives -1.0, 0.0 or 1.0, and returns -0.0 and NaN as they are.
	var v = java.lang.Math.signum(value.toDouble())
	return xojonumber(v, _doubletype)
}

//Sin(xojonumber)
fun sin(value: xojonumber): xojonumber
{
	var v = java.lang.Math.sin(value.toDouble())
	return xojonumber(v, _doubletype)
}

//Sqrt(xojonumber)
fun sqrt(value: xojonumber): xojonumber
{
	var v = java.lang.Math.sqrt(value.toDouble())
	return xojonumber(v, _doubletype)
}

//Str(xojonumber, xojostring)
fun str(value: xojonumber, format: xojostring = "".invoke()): xojostring
{
	// An empty format, which is the default, uses the plain tostring(); any other format goes to
	// tostring(null, format).
	if (format == "".invoke())
	{
		return value.tostring()
	}
	return value.tostring(null, format)
}

//Tan(xojonumber)
fun tan(value: xojonumber): xojonumber
{
	var v = java.lang.Math.tan(value.toDouble())
	return xojonumber(v, _doubletype)
}

//VarType(Variant)
fun vartype(value: xojovariant): xojonumber
{
	return value.type()
}

//Array literal conformance
fun <T> xojoarrayListOf(vararg value: T): xojoarray<T>
{
	// Copies the arguments in order into a new xojoarray; a call with no arguments gives an empty
	// array.
	val array = xojoarray<T>()

	for(x in value)
	{
		array.add(x)
	}
	return array
}

//called from properties that are defaulted to the value of other framework functions
internal fun comparisonoptions.invoke(): comparisonoptions
{
	// Returns the receiver unchanged, so a comparisonoptions value can be written with call
	// parentheses, the same way the function calls used in other defaults are written.
	return this
}
