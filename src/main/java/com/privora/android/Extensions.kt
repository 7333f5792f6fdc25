/*
 * Adds list helpers to xojoarray and color helpers to Int. The list helpers take xojonumber
 * indices and turn the platform IndexOutOfBoundsException into outofboundsexception. Colors are
 * plain ARGB Ints built with android.graphics.Color, but every factory here and the alpha property
 * use an inverted alpha where 0 is opaque, converting with 255 minus the value. fromstring, color,
 * tostring and tointeger share the "&h" alpha, red, green, blue hex layout. The theme colors read
 * from mobileapplication.appContext(), which must be available when they are called.
 */
package com.privora.android

import android.graphics.Color
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlin.math.max
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

fun <T> xojoarray<T>.add(value: T){
    this.add(value)
}

@Throws(outofboundsexception::class)
fun <T> xojoarray<T>.addat(index: xojonumber, value: T){
    // Only the conversion and the insert are guarded. A valid index runs from 0 to size inclusive,
    // and index size appends.
    try {
        this.add(index.toInt(), value)
    } catch (e: IndexOutOfBoundsException){
        throw outofboundsexception()
    }
}

fun <T> xojoarray<T>.addrow(value: T){
    this.add(value)
}

@Throws(outofboundsexception::class)
fun <T> xojoarray<T>.addrowat(index: xojonumber, value: T){
    this.addat(index, value)
}

fun <T> xojoarray<T>.append(value: T){
    this.add(value)
}

/**
 * Returns the same instance, not a copy, so arr() and arr refer to one list.
 */
operator fun <T> xojoarray<T>.invoke(): xojoarray<T>
{
    return this
}

@Throws(outofboundsexception::class)
operator fun <T> xojoarray<T>.invoke(index: xojonumber): T {
    try{
        return this[index.toInt()]
    }
    catch (e: IndexOutOfBoundsException){
        throw outofboundsexception()
    }
}

val <T> xojoarray<T>.count : xojonumber
    get() = xojonumber(this.size, _integertype)


/**
 * Size minus one, so an empty array gives -1 instead of throwing; lastindex and the free ubound
 * compute it the same way.
 */
val <T> xojoarray<T>.ubound : xojonumber
    get() = xojonumber(this.size - 1, _integertype)

@Throws(outofboundsexception::class)
fun <T> xojoarray<T>.get(i: xojonumber): T {
    try{
        return this[i.toInt()]
    }
    catch (e: IndexOutOfBoundsException){
        throw outofboundsexception()
    }
}

val <T> xojoarray<T>.firstrowindex : xojonumber
    get() = 0()

val <T> xojoarray<T>.firstindex : xojonumber
    get() = 0()

val <T> xojoarray<T>.lastrowindex : xojonumber
    get() = lastindex

val <T> xojoarray<T>.lastindex : xojonumber
    get() = xojonumber(this.size - 1, _integertype)

fun <T> xojoarray<T>.indexof(element: T): xojonumber
{
    // The list's indexOf gives -1 when the element is absent, and that -1 is passed through as the
    // result.
    return this.indexOf(element)()
}

@Throws(outofboundsexception::class)
fun <T> xojoarray<T>.insert(index: xojonumber, value: T)
{
    this.addat(index, value)
}

fun <T> xojoarray<T>.shuffle()
{
    // A fresh Random on each call, so the resulting order cannot be reproduced from a seed.
    java.util.Collections.shuffle(this, java.util.Random())
}

@Throws(outofboundsexception::class)
fun <T> xojoarray<T>.pop() : T
{
    // On an empty array the read at index -1 fails before anything is removed, and
    // outofboundsexception is raised instead.
    try {
        val instance = this[this.size - 1]
        this.removeAt(this.size - 1)
        return instance
    }
    catch (e: IndexOutOfBoundsException ){
        throw outofboundsexception()
    }
}

@Throws(outofboundsexception::class)
fun <T> xojoarray<T>.remove(index: xojonumber){
    this.removeat(index)
}

fun <T> xojoarray<T>.removeall(){
    this.clear()
}

fun <T> xojoarray<T>.removeallrows(){
    this.clear()
}

@Throws(outofboundsexception::class)
fun <T> xojoarray<T>.removeat(index: xojonumber){
    try{
        this.removeAt(index.toInt())
    } catch (e: IndexOutOfBoundsException) {
        throw outofboundsexception()
    }
}

@Throws(outofboundsexception::class)
fun <T> xojoarray<T>.removerowat(index: xojonumber){
    this.removeat(index)
}

/**
 * newindex is the new last index, so the size becomes newindex + 1. With size 5 and newindex 2,
 * indices 4 and 3 are removed, going downward so the remaining indices stay valid. With size 3 and
 * newindex 5, elements are added at 3, 4 and 5. A newindex of -1 empties the array.
 */
inline fun <reified T> xojoarray<T>.resizeto(newindex: xojonumber){
    if (this.size - 1 >= newindex.toInt())
    {
        for(i in this.size -1 downTo newindex.toInt()+1) {
            this.removeAt(i)
        }
    }
    else {
        // grow the array with new instances of the element type
        val elementClass = (typeOf<T>().classifier as KClass<*>).java
        for (i in this.size..newindex.toInt()) {
            this.add(elementClass.newInstance() as T)
        }
    }
}

@Throws(outofboundsexception::class)
operator fun <T> xojoarray<T>.set(i: xojonumber, value: T)
{
    try {
        this[i.toInt()] = value
    } catch (e: IndexOutOfBoundsException){
        throw outofboundsexception()
    }
}


fun <T> xojoarray<T>.sort(sortMethod: (T, T) -> xojonumber)
{
    // A negative sortMethod result puts a before b. sortWith is stable, so elements the method
    // reports as equal keep their input order.
    this.sortWith<T>(Comparator { a: T, b: T -> sortMethod(a, b).toInt() })
}

// numbers compare by value, strings case-insensitively; any other element type is rejected
fun <T> xojoarray<T>.sort()
{
    this.sortWith(Comparator { a: T, b: T ->
            val aEvaluated : Comparable<*> =  when(a){
                    is xojonumber -> a.toDouble()
                    is xojostring -> a.toString().lowercase(Locale.getDefault())
                    else -> throw unsupportedoperationexception()
                }
            val bEvaluated : Comparable<*> =  when(b){
                is xojonumber -> b.toDouble()
                is xojostring -> b.toString().lowercase(Locale.getDefault())
                else -> throw unsupportedoperationexception()
            }
            // compareValues sees only the derived keys, so "Apple" and "apple" compare equal and
            // keep their input order.
            compareValues(aEvaluated, bEvaluated)
    })
}

// sorts this array and reorders every other array the same way
@Throws(outofboundsexception::class, unsupportedoperationexception::class)
fun <T> xojoarray<T>.sortwith(vararg arrs: xojoarray<*>)
{
    // Each element's starting position is stamped into its own _SortWithIndex. An element of
    // another type throws here, before anything is reordered, though earlier elements are already
    // stamped.
    var index = 0
    for(i in this){
      when(i){
           is xojonumber -> i._SortWithIndex = index
           is xojostring -> i._SortWithIndex = index
           else -> throw unsupportedoperationexception()
       }
        index ++
    }
    this.sort()
    // Reading the stamps back in sorted order gives, for each new position, the old position its
    // element came from.
    var orderedList = xojoarray<Any>()
    for (obj in this)
    {
        when(obj){
            is xojonumber -> orderedList.add(obj._SortWithIndex)
            is xojostring -> orderedList.add(obj._SortWithIndex)
            else -> {}
        }
    }

    // Arrays are checked and reordered one at a time. A count mismatch on a later array leaves
    // this array sorted and the earlier arrays already reordered.
    for(  arr : xojoarray<*> in arrs) {
        if (this.count.invoke() != arr.count.invoke())
            throw outofboundsexception()

        // Position k takes the element that sat at orderedList[k], read from a copy of arr, so
        // equal elements keep their own places. For example, if this array was [3, 1, 2],
        // orderedList is [1, 2, 0], and arr [a, b, c] becomes [b, c, a].
        val original = arr.toList()
        for (k in original.indices) (arr as xojoarray<Any?>)[k] = original[orderedList[k] as Int]
    }
}

fun <T> ubound(arr: xojoarray<T>) : xojonumber
{
    return xojonumber(arr.size - 1, _integertype)
}

fun Boolean.tostring(): xojostring
{
    return if (this) "True"() else "False"()
}

operator fun Boolean.invoke(): Boolean
{
    return this
}

/**
 * Without the JVM name, this function and the Boolean.invoke extension would both compile to a
 * static invoke(boolean) in the same class and clash.
 */
@JvmName("invokeFree")
fun invoke(value: Boolean): Boolean = value.invoke()

// Extensiones para int, para emular colors

fun Int.Companion.isdarkmode(): Boolean = false

//Colors
fun Int.Companion.black(): Int = black
/**
 * Each color has a property holding the value and a same-named function returning it, so both
 * Int.black and Int.black() work.
 */
val Int.Companion.black: Int
    get() = Color.BLACK

fun Int.Companion.blue(): Int = blue
val Int.Companion.blue: Int
    get() = Color.BLUE

fun Int.Companion.brown(): Int = brown
val Int.Companion.brown: Int
    get() = Color.rgb(153, 102, 51)

fun Int.Companion.clear(): Int = clear
/**
 * Uses the platform alpha directly, not the inverted one, so this value is fully transparent.
 */
val Int.Companion.clear: Int
    get() = Color.argb(0, 0, 0, 0)

fun Int.Companion.cyan(): Int = cyan
val Int.Companion.cyan: Int
    get() = Color.CYAN

fun Int.Companion.darkgray(): Int = darkgray
val Int.Companion.darkgray: Int
    get() = Color.DKGRAY

/**
 * Resolves the theme's colorForeground attribute. The second getColor argument is what comes back
 * when the theme does not set that attribute.
 */
fun Int.Companion.fillcolor(): Int {
    val a = mobileapplication.appContext().theme.obtainStyledAttributes(
        intArrayOf(android.R.attr.colorForeground)
    )
    val color = a.getColor(0, 0xff00ff)
    // The TypedArray must be recycled once the color is read, and must not be used afterwards.
    a.recycle()
    return color
}

fun Int.Companion.gray(): Int = gray
val Int.Companion.gray: Int
    get() = Color.GRAY

fun Int.Companion.green(): Int = green
val Int.Companion.green: Int
    get() = Color.GREEN

fun Int.Companion.lightgray(): Int = lightgray
val Int.Companion.lightgray: Int
    get() = Color.LTGRAY

fun Int.Companion.magenta(): Int = magenta
val Int.Companion.magenta: Int
    get() = Color.MAGENTA

fun Int.Companion.orange(): Int = orange
val Int.Companion.orange: Int
    get() = Color.rgb(255, 128, 0)

fun Int.Companion.purple(): Int = purple
val Int.Companion.purple: Int
    get() = Color.rgb(128, 0, 128)

fun Int.Companion.red(): Int = red
val Int.Companion.red: Int
    get() = Color.RED

fun Int.Companion.teal(): Int = teal
val Int.Companion.teal: Int
    get() = Color.rgb(0, 128, 128)

/**
 * Same pattern as fillcolor, reading the theme's textColorPrimary attribute instead.
 */
fun Int.Companion.textcolor(): Int  {
    val a = mobileapplication.appContext().theme.obtainStyledAttributes(
        intArrayOf(android.R.attr.textColorPrimary)
    )
    val color = a.getColor(0, 0xff00ff)
    a.recycle()
    return color
}

fun Int.Companion.white(): Int = white
val Int.Companion.white: Int
    get() = Color.WHITE

fun Int.Companion.yellow(): Int = yellow
val Int.Companion.yellow: Int
    get() = Color.YELLOW

/**
 * Reads color resources through ContextCompat against the application context, not a themed
 * activity.
 */
fun Int.Companion.primarythemecolor(): Int = ContextCompat.getColor(
    mobileapplication.appContext(),
    R.color.primary
)

fun Int.Companion.accentthemecolor(): Int = ContextCompat.getColor(
    mobileapplication.appContext(),
    R.color.accent
)

//Factories

@Throws(invalidargumentexception::class)
fun color(value: xojonumber) : Int {
    // Asks for eight hex digits, so the string lands in fromstring's ten-character, alpha-first
    // branch. For example, &h00FF0000 becomes inverted alpha 0 and red 255, an opaque red.
    val hex = "&h"() + value.tohex(8())
    return Int.fromstring(hex)
}

@Throws(invalidargumentexception::class)
fun Int.Companion.hsv(hue: xojonumber, sat: xojonumber, value: xojonumber, a : xojonumber = 0()) : Int {
    return Int.hsva(hue, sat, value, a)
}

@Throws(invalidargumentexception::class)
fun Int.Companion.hsva(hue: xojonumber, sat: xojonumber, value: xojonumber, a: xojonumber): Int {
    // Each bound is inclusive, so 0 and 1 are both accepted.
    if(hue < 0L || hue > 1L)
        throw invalidargumentexception("Hue outside range of 0..1.")
    if(sat < 0L || sat > 1L)
        throw invalidargumentexception("Saturation outside range of 0..1.")
    if(value < 0L || value > 1L)
        throw invalidargumentexception("Value outside range of 0..1.")

    // Hue is scaled from 0..1 to the degrees HSVToColor expects; 0.5 becomes 180, a cyan.
    var hsv = floatArrayOf((hue.toDouble() * 360f).toFloat(), sat.toDouble().toFloat(), value.toDouble().toFloat())

    // a is inverted alpha, so the default of 0 produces platform alpha 255, fully opaque.
    return Color.HSVToColor(255-a.toInt(), hsv)
}

@Throws(invalidargumentexception::class)
fun Int.Companion.fromstring(hexString: xojostring) : Int
{
    val hex = hexString.toString()
    // The "&h" prefix is required. Only total lengths of 8 (no alpha) and 10 (alpha first) are
    // accepted; other lengths throw invalidargumentexception.
    if(hex.take(2) != "&h")
        throw invalidargumentexception(hexString.toString() + " is not a hex color value. Be sure to use the &h prefix.")

    if(hex.length == 8 || hex.length == 10){

        val alpha : Int
        val red : Int
        val green : Int
        val blue : Int

        if(hex.take(2) == "&c") {
            red = Integer.parseInt(hex.substring(2,4), 16)
            green = Integer.parseInt(hex.substring(4,6), 16)
            blue = Integer.parseInt(hex.substring(6,8), 16)
            if(hex.length > 8){
                alpha = Integer.parseInt(hex.substring(8,10), 16)
            }else{
                alpha = 0
            }
        } else {
            // In the ten-character form "&h80FF0000", alpha is 128 and red is 255. Any non-hex
            // digit makes parseInt throw NumberFormatException, which passes through unconverted.
            if(hex.length > 8){
                alpha = Integer.parseInt(hex.substring(2,4), 16)
                red = Integer.parseInt(hex.substring(4,6), 16)
                green = Integer.parseInt(hex.substring(6,8), 16)
                blue = Integer.parseInt(hex.substring(8,10), 16)
            }else{
                alpha = 0
                red = Integer.parseInt(hex.substring(2,4), 16)
                green = Integer.parseInt(hex.substring(4,6), 16)
                blue = Integer.parseInt(hex.substring(6,8), 16)
            }
        }

        // Inverts the parsed alpha, so 128 becomes platform alpha 127 and a missing alpha becomes
        // 255.
        return Color.argb(255-alpha, red, green, blue)
    } else{
        throw invalidargumentexception()
    }
}

fun Int.Companion.rgb(red: xojonumber, green: xojonumber, blue: xojonumber, alpha: xojonumber = 0()) : Int {
    // No range checks are made. Each channel is truncated with toInt, and alpha is inverted like
    // the other factories.
    return Color.argb(255-alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())
}

//More factories
@Throws(invalidargumentexception::class)
fun Int.Companion.cmy(cyan: xojonumber, magenta: xojonumber, yellow: xojonumber, alpha: xojonumber = 0()) : Int {
    val maxValue = 1L
    if(cyan < 0L || cyan > maxValue)
        throw invalidargumentexception("Cyan outside range of 0..1.")
    if(magenta < 0L || magenta > maxValue)
        throw invalidargumentexception("Magenta outside range of 0..1.")
    if(yellow < 0L || yellow > maxValue)
        throw invalidargumentexception("Yellow outside range of 0..1.")

    val maxByteValue = 255

    // Each channel is 255 times one minus its ink. Cyan 0.25 gives 191.25, which toInt truncates
    // to 191.
    val red : Double = maxByteValue * (maxValue - cyan.toDouble())
    val green : Double = maxByteValue * (maxValue - magenta.toDouble())
    val blue : Double = maxByteValue * (maxValue - yellow.toDouble())

    return Color.argb(maxByteValue - alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())
}


//Tostring
fun Int.tostring(): xojostring
{
    // Channels come from the properties below, so the alpha written is inverted and an opaque
    // color writes 00 as its alpha.
    return "&h"() + this.alpha.tohex(2()) +
            this.red.tohex(2()) +
            this.green.tohex(2()) +
            this.blue.tohex(2())
}

//Tointegers
@Throws(invalidargumentexception::class)
fun Int.tointeger(): xojonumber
{
    // Builds the same alpha-first hex digits as tostring, without the prefix, and parses them as
    // one number.
    var hex = this.alpha.tohex(2()) +  this.red.tohex(2()) + this.green.tohex(2()) + this.blue.tohex(2())
    return xojonumber.fromhex(hex)
}


//RGB Properties
val Int.red : xojonumber
    get() = xojonumber(Color.red(this), _integertype)

val Int.green : xojonumber
    get() = xojonumber(Color.green(this), _integertype)

val Int.blue : xojonumber
    get() = xojonumber(Color.blue(this), _integertype)

/**
 * Reverses the platform alpha, so an opaque 255 reads as 0, matching what rgb and fromstring
 * accept.
 */
val Int.alpha : xojonumber
    get() {
        var alpha = Color.alpha(this)
        alpha = 255 - alpha
        return xojonumber(alpha, _integertype)
    }

//CYMK Properties
val Int.cyan: xojonumber
    get() {
        val red = Color.red(this) / 255.0
        val green = Color.green(this) / 255.0
        val blue = Color.blue(this) / 255.0
        // K is one minus the largest channel. For orange (255, 128, 0), K is 0 and cyan is (1 - 1
        // - 0) / 1 = 0.
        var K = 1 - max(max(red, green), blue)
        return xojonumber(((1 - red - K) / (1 - K)), _doubletype)
    }

/**
 * Same K as cyan, applied to green. For orange this gives about (1 - 0.502) / 1 = 0.498.
 */
val Int.magenta: xojonumber
    get() {
        val red = Color.red(this) / 255.0
        val green = Color.green(this) / 255.0
        val blue = Color.blue(this) / 255.0
        var K = 1 - max(max(red, green), blue)
        return xojonumber(((1 - green - K) / (1 - K)), _doubletype)
    }

/**
 * Same K again, applied to blue. For orange this gives (1 - 0) / 1 = 1.
 */
val Int.yellow: xojonumber
    get() {
        val red = Color.red(this) / 255.0
        val green = Color.green(this) / 255.0
        val blue = Color.blue(this) / 255.0
        var K = 1 - max(max(red, green), blue)
        return xojonumber(((1 - blue - K) / (1 - K)), _doubletype)
    }

//HSV Properties
val Int.hue: xojonumber
    get() {
        // RGBToHSV reports hue in degrees, 0 to 360. Dividing by 360 returns it to the 0..1 range
        // hsva takes. Alpha plays no part.
        val hsv = FloatArray(3)
        Color.RGBToHSV(Color.red(this), Color.green(this), Color.blue(this), hsv)
        return xojonumber(hsv[0] / 360, _doubletype)
    }

val Int.saturation: xojonumber
    get() {
        val hsv = FloatArray(3)
        Color.RGBToHSV(Color.red(this), Color.green(this), Color.blue(this), hsv)
        // Saturation already comes back in 0..1 and is returned unscaled, as is value below.
        return xojonumber(hsv[1], _doubletype)
    }

val Int.value: xojonumber
    get() {
        val hsv = FloatArray(3)
        Color.RGBToHSV(Color.red(this), Color.green(this), Color.blue(this), hsv)
        return xojonumber(hsv[2], _doubletype)
    }
