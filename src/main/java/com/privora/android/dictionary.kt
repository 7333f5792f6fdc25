/*
 * Implements a Variant-keyed dictionary whose string keys match regardless of case while
 * remembering how each key was last spelled. Each method that takes a Variant key first turns it
 * into a plain map key through unwrapVariant: numbers become Long, Double or BigDecimal, and
 * strings become lowercase. Each method that hands keys back converts them through wrapValue. Two
 * tables share state: map holds the entries and lowercaseKeys holds the spellings, so string
 * writes, removals and clone keep both in step. Positions follow the insertion order of the
 * underlying map.
 */
package com.privora.android

import com.privora.android.xojonumber.numtypes
import java.math.BigDecimal

open class dictionary() {
    var map: MutableMap<Any, Any?> = mutableMapOf<Any, Any?>()
        private set

    // lowercased string key -> key as originally spelled
    private var lowercaseKeys = mutableMapOf<Any?, Any?>()

    companion object {
        // Returns null only when the variant holds nothing; any other non-dictionary content
        // raises an illegal cast error naming its class.
        fun fromvariant(value: xojovariant): dictionary? {
            value.variantvalue?.let {
                if (it is dictionary) {
                    return it
                }
                throw illegalcastexception(invoke("${value.classname()} cannot be cast to Dictionary."))
            }
            return null
        }
    }

    /**
     * Routes each pair through the two-argument value setter, so string keys are lowercased and
     * their spelling is recorded.
     */
    constructor(vararg items: pair) : this() {
        this.constructor(*items)
    }

    /**
     * Copies the given entries as they are, without passing the keys through unwrapVariant.
     */
    constructor(m: Map<Any, Any?>) : this() {
        map = m.toMutableMap()
    }

    @XojoIntrospection(
        OrigName = "Clone"
    )
    /**
     * The copy gets its own map and spelling table, so later writes to either dictionary leave the
     * other unchanged.
     */
    open fun clone(): dictionary {
        return dictionary(map.toMutableMap()).also {
            it.lowercaseKeys.putAll(lowercaseKeys)
        }
    }

    @XojoIntrospection(
        OrigType = "Boolean",
        OrigName = "HasKey"
    )
    open fun haskey(key: xojovariant): Boolean {
        val unwrapped = unwrapVariant(key)
        return map.containsKey(unwrapped)
    }

    /**
     * Builds a snapshot list; each value is fetched again by its wrapped key, which unwrapVariant
     * turns back into the same map key.
     */
    fun iterator(): xojoarray<xojovariant> {
        val returnArray = xojoarray<xojovariant>()

        keys().forEach {
            val entry = dictionaryentry()
            entry.key = it
            entry.value = value(it)
            returnArray.add(xojovariant(entry))
        }

        return returnArray
    }

    @XojoIntrospection(
        OrigType = "Variant",
        OrigName = "Key"
    )
    open fun key(index: xojonumber): xojovariant {
        return try {
            // Position follows insertion order; any index outside 0 until keycount becomes an
            // outofboundsexception.
            wrapValue(map.keys.elementAt(index.toInt()))
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception()
        }
    }

    @XojoIntrospection(
        OrigType = "Variant()",
        OrigName = "Keys"
    )
    open fun keys(): xojoarray<xojovariant> {
        val k = xojoarray<xojovariant>()

        map.keys.forEach {
            k.add(wrapValue(it))
        }

        return k
    }

    @XojoIntrospection(
        OrigType = "Variant",
        OrigName = "Lookup"
    )
    /**
     * Unlike value, a missing key returns defaultValue instead of throwing; a key stored with a
     * null value still counts as present.
     */
    open fun lookup(key: xojovariant, defaultValue: xojovariant): xojovariant {
        val unwrapped = unwrapVariant(key)
        return if (map.containsKey(unwrapped)) {
            xojovariant(map.getValue(unwrapped))
        } else {
            defaultValue
        }
    }

    @XojoIntrospection(
        OrigName = "Remove"
    )
    open fun remove(key: xojovariant) {
        if (key.isnull()) {
            throw nilobjectexception()
        }
        val unwrapped = unwrapVariant(key)
        map.remove(unwrapped)
        // Both tables are keyed by the lowercased string, so one removal clears the entry and its
        // recorded spelling.
        lowercaseKeys.remove(unwrapped)
    }

    @XojoIntrospection(
        OrigName = "RemoveAll"
    )
    /**
     * Clears both tables together so no stale spelling outlives its entry.
     */
    open fun removeall() {
        map.clear()
        lowercaseKeys.clear()
    }

    @Suppress("UNCHECKED_CAST")
    @XojoIntrospection(
        OrigType = "Variant",
        OrigName = "Value"
    )
    open fun value(key: xojovariant?): xojovariant {
        if (key == null) {
            throw nilobjectexception()
        }
        if (key.isnull()) {
            throw nilobjectexception()
        }
        try {
            val unwrapped = unwrapVariant(key)

            // May throw NoSuchElementException
            val value = map.getValue(unwrapped)

            return xojovariant(value)
        } catch (e: NoSuchElementException) {
            throw keynotfoundexception()
        }
    }

    @XojoIntrospection(
        OrigType = "Variant()",
        OrigName = "Values"
    )
    open fun values(): xojoarray<xojovariant> {
        val values = xojoarray<xojovariant>()

        map.values.forEach {
            values.add(xojovariant(it))
        }

        return values
    }

    // turns a stored map key back into a Variant, restoring the original spelling of string keys
    protected fun wrapValue(o: Any?): xojovariant {
        // Example: stored key "name" with recorded spelling "Name" comes back as the string
        // "Name", and a stored 5L comes back as an integer number.
        when (o) {
            is String -> {
                val original = lowercaseKeys.get(o) as String?
                return xojovariant(xojostring(original))
            }
            is Int -> {
                return xojovariant(xojonumber(o, _integertype))
            }
            is Long -> {
                return xojovariant(xojonumber(o, _integertype))
            }
            is Double -> {
                return xojovariant(xojonumber(o, _doubletype))
            }
            is BigDecimal -> {
                return xojovariant(xojonumber(o))
            }
            else -> {}
        }
        return xojovariant(o)
    }

    @XojoIntrospection(
        OrigName = "Value"
    )
    open fun value(key: xojovariant?, value: xojovariant?) {
        if (key == null) {
            throw nilobjectexception()
        }
        if (key.isnull()) {
            throw nilobjectexception()
        }
        val unwrapped = unwrapVariant(key)
        // The raw Variant is stored, not its inner value; readers wrap the stored value again.
        map.set(unwrapped, value)

        val strkey: Any? = key.variantvalue
        if (strkey is xojostring) {
            // if the key is a string, we need to muck with the lowercaseKeys
            // map as well -- to enable the case-insensitive string key
            // feature
            //
            val lowercase = strkey.lowercase().toString()
            val original = strkey.toString()
            // Example: setting "Name" and then "NAME" writes the same map key "name" twice, and
            // the table ends at "NAME", so the last spelling wins.
            lowercaseKeys[lowercase] = original
        }
    }

    // turns a Variant key into the value stored in the map; string keys are lowercased
    protected fun unwrapVariant(key: xojovariant?): Any {
        val unwrapped: Any? = key!!.variantvalue

        // Integer 5 becomes 5L and double 5.0 becomes 5.0, which are different map keys, so the
        // two never match each other.
        when (unwrapped) {
            is xojonumber -> {
                return when (unwrapped.numType) {
                    numtypes.integer -> unwrapped.toLong()
                    numtypes.double -> unwrapped.toDouble()
                    numtypes.currency -> unwrapped.bigNum
                    else -> ""
                }
            }
            is xojostring -> {
                return unwrapped.lowercase().toString()
            }
            else -> {}

        }

        return unwrapped!!
    }

    fun constructor(vararg items: pair) {
        items.forEach {
            value(it.left, it.right)
        }
    }

    fun KeyAt(index: Int): xojovariant {
        // Unlike key, an out-of-range index is not translated and propagates from elementAt.
        return wrapValue(map.keys.elementAt(index))
    }

    fun ValueAt(index: Int): xojovariant {
        return map.keys.elementAt(index).let { k ->
            xojovariant(map.getValue(k))
        }
    }

    @XojoIntrospection(
        OrigType = "Integer",
        OrigName = "BinCount"
    )
    open var bincount: xojonumber = invoke(0)

    @XojoIntrospection(
        OrigType = "Integer",
        OrigName = "KeyCount"
    )
    open val keycount: xojonumber
        get() {
            // Counted from map, so it always matches the number of entries.
            return xojonumber(map.size, _integertype)
        }
}
