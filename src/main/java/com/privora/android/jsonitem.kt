/*
 * Wraps one org.json value, either a JSONObject or a JSONArray, and converts between it and the
 * program's dictionary, xojoarray, xojostring, xojonumber and xojovariant types. The two private
 * fields are never both set. isarray() only tests jsonArr, and an empty item turns into an array
 * on add or addat, or into an object on value, child or keys. Going outward, toJsonValue and
 * toJSONDictionary produce values org.json accepts. Going inward, parsejson, toArrayList and
 * toDictionary rebuild native containers recursively, and toVariant wraps raw values read back by
 * the getters. Parse and put failures are rethrown as jsonexception.
 */
package com.privora.android

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * With neither field set, the item reads as an empty non-array: the count property is 0, isarray()
 * is false and tostring() gives an empty string.
 */
open class jsonitem() {

    /**
     * Holds the value for object items, while jsonArr holds it for array items; every path that
     * sets one either needs both to be null first or clears the other.
     */
    private var jsonObj: JSONObject? = null
    private var jsonArr: JSONArray? = null

    /**
     * tostring() reads compact to choose between single-line output and output indented by
     * indentspacing; generatejson sets it from its expanded flag.
     */
    @XojoIntrospection(OrigName = "Compact", OrigType = "Boolean")
    open var compact = true
    @XojoIntrospection(OrigName = "IndentSpacing", OrigType = "Integer")
    open var indentspacing: xojonumber = 3()

    companion object {

        // Numbers are converted by numType: integer gives Long, double gives Double, currency
        // gives bigNum, and any other type gives an empty string. A jsonitem yields its backing
        // JSONArray or JSONObject. Dictionaries go through toJSONDictionary, and arrays are
        // rendered by generatejson and then reparsed. A null variant or a null payload gives null.
        // For example, a variant holding an integer xojonumber 5 becomes Long 5.
        fun toJsonValue(value: xojovariant?): Any? =
            when(val inner = value?.variantvalue) {
                null -> null
                is xojonumber -> when(inner.numType) {
                    xojonumber.numtypes.integer -> inner.toLong()
                    xojonumber.numtypes.double -> inner.toDouble()
                    xojonumber.numtypes.currency -> inner.bigNum
                    else -> ""
                }
                is xojostring -> inner.toString()
                is jsonitem ->  if (inner.isarray()) inner.jsonArr else inner.jsonObj
                is dictionary -> JSONObject(toJSONDictionary(inner))
                is xojoarray<*> -> JSONArray(generatejson(inner).toString())
                else -> inner
            }

        @XojoIntrospection(OrigName = "ParseJSON", OrigType = "Variant")
        @Throws(jsonexception::class, nilobjectexception::class, outofboundsexception::class)
        fun parsejson(json: xojostring): xojovariant {
            // The text constructor picks array or object from the first non-blank character. A
            // top-level scalar such as 5 fails as object text and surfaces as jsonexception.
            val j = jsonitem(json)
            return if (j.isarray()) {
                xojovariant(toArrayList(j))
            } else {
                xojovariant(toDictionary(j))
            }
        }

        // Reads elements 0 to count-1 through valueat, whose toVariant has already wrapped nested
        // containers as jsonitem, and recurses into them. Elements matched by no branch are added
        // still wrapped in their xojovariant.
        @Throws(jsonexception::class, nilobjectexception::class, outofboundsexception::class)
        fun toArrayList(item: jsonitem): xojoarray<Any> {
            val result = xojoarray<Any>()
            for (i in 0 until item.count.toInt()) {
                // The loop index is wrapped as an integer xojonumber because valueat takes that
                // type.
                val inner = item.valueat(xojonumber(i, _integertype))
                val obj: Any = when(val j = inner.variantvalue) {
                    is jsonitem -> {
                        if (j.isarray()) {
                            toArrayList(j)
                        } else {
                            toDictionary(j)
                        }
                    }
                    is Int -> xojonumber(j, _integertype)
                    is Long -> xojonumber(j, _integertype)
                    is Double -> xojonumber(j, _doubletype)
                    is Float -> xojonumber(j, _doubletype)
                    is String -> xojostring(j)
                    else -> inner
                }
                result.add(obj)
            }
            return result
        }

        // Visits keys in the order the JSONObject iterates them. Nested items recurse, and
        // payloads matched by no branch are stored as they are, for example a Boolean or
        // JSONObject.NULL.
        @Throws(jsonexception::class, nilobjectexception::class, outofboundsexception::class)
        fun toDictionary(item: jsonitem): dictionary {
            val result = dictionary()
            for (key in item.keys()) {
                // value(key) maps a missing key to toVariant(null), so the inner value can be null
                // here.
                val inner = item.value(key).variantvalue
                val obj: Any? = when(inner) {
                    is jsonitem -> {
                        if (inner.isarray()) {
                            toArrayList(inner)
                        } else {
                            toDictionary(inner)
                        }
                    }
                    is Int -> xojonumber(inner, _integertype)
                    is Long -> xojonumber(inner, _integertype)
                    is Double -> xojonumber(inner, _doubletype)
                    is Float -> xojonumber(inner, _doubletype)
                    is String -> xojostring(inner)
                    else -> inner
                }
                // This is the dictionary's two-argument setter, with both the key and the value
                // wrapped as variants.
                result.value(xojovariant(key), xojovariant(obj))
            }
            return result
        }

        // Containers are serialized through a temporary jsonitem and its tostring(). A string
        // returns a quoted JSON literal, a number returns its own text, and null returns the word
        // null. Any other type throws invalidargumentexception.
        @XojoIntrospection(OrigName = "GenerateJSON", OrigType = "String")
        @Throws(invalidargumentexception::class, keynotfoundexception::class, nilobjectexception::class, JSONException::class)
        fun generatejson(value: Any?, expanded: Boolean = false): xojostring {
            // Unwrapping first lets the same dispatch serve raw values and values wrapped in a
            // variant.
            val obj = if (value is xojovariant) value.variantvalue else value
            val j = when (obj) {
                is dictionary-> jsonitem(toJSONDictionary(obj))
                is xojoarray<*> -> {
                    val v = JSONArray()
                    for (x in 0 until obj.size) {
                        val a = obj[x]
                        // A bare xojonumber element is always put as a Double, whatever its
                        // numType. Null elements are put as null, and non-null elements of
                        // unlisted types are skipped.
                        when (a) {
                            is xojovariant -> v.put(toJsonValue(xojovariant(a)))
                            is xojostring -> v.put(a.toString())
                            is xojonumber -> v.put(a.toDouble())
                            is Boolean -> v.put(a)
                            is dictionary -> v.put(toJsonValue(xojovariant(a)))
                            is xojoarray<*> -> v.put(toJsonValue(xojovariant(a)))
                            else -> if (a == null) v.put(null)
                        }
                    }
                    jsonitem(v)
                }
                is xojostring -> return xojostring(JSONObject.quote(obj.toString()))
                is xojonumber -> return obj.tostring
                null -> return xojostring("null")
                else -> throw invalidargumentexception()
            }
            // Expanded output uses the new item's indentspacing, which starts at 3.
            j.compact = !expanded
            return xojostring(j.tostring())
        }

        // Builds a plain map for JSONObject(Map). Keys go through toJsonValue, so a xojostring key
        // becomes a String; a key whose payload converts to null fails the !! check. Nested
        // dictionaries become nested maps, and arrays become JSONArray. A null payload is stored
        // as JSONObject.NULL so the key survives serialization. A number with none of the three
        // numTypes is left out.
        @Throws(keynotfoundexception::class, nilobjectexception::class)
        fun toJSONDictionary(dict: dictionary): Map<Any, Any> {
            val map = mutableMapOf<Any, Any>()
            for (key in dict.keys()) {
                val value = dict.value(key).variantvalue
                val jsonKey = toJsonValue(key)
                when (value) {
                    is xojonumber -> when (value.numType) {
                        xojonumber.numtypes.integer -> map[jsonKey!!] = value.toLong()
                        xojonumber.numtypes.double -> map[jsonKey!!] = value.toDouble()
                        xojonumber.numtypes.currency -> map[jsonKey!!] = value.bigNum
                        else -> {}
                    }
                    is xojostring -> map[jsonKey!!] = value.toString()
                    is dictionary -> map[jsonKey!!] = toJSONDictionary(value)
                    is xojoarray<*> -> map[jsonKey!!] = toJsonValue(xojovariant(value))!!
                    else -> map[jsonKey!!] = value ?: JSONObject.NULL
                }
            }
            return map
        }
    }

    @Throws(jsonexception::class)
    constructor(jsonText: xojostring): this() {
        // A secondary constructor body runs after the field initializers, so the fields set here
        // are not reset to null afterwards.
        `constructor`(jsonText)
    }

    constructor(dict: dictionary?) : this() {
        // A null dict fails at the !! inside the delegated function.
        `constructor`(dict)
    }

    @Throws(nilobjectexception::class)
    constructor(map: Map<Any, Any>) : this() {
        // A NullPointerException raised while JSONObject converts the map is reported as
        // nilobjectexception.
        try {
            jsonObj = JSONObject(map)
        } catch (e: NullPointerException) {
            throw nilobjectexception(e.message)
        }
    }

    /**
     * child, wrap and toVariant use this constructor and the JSONArray one to give nested
     * containers an item view.
     */
    constructor(obj: JSONObject) : this() {
        jsonObj = obj
    }

    constructor(arr: JSONArray) : this() {
        jsonArr = arr
    }

    // Parses the text as an array when it starts with '[', otherwise as an object.
    @Throws(jsonexception::class)
    fun `constructor`(jsonText: xojostring) {
        val text = jsonText.toString()
        try {
            // The text is trimmed before its first character is tested, so leading whitespace is
            // ignored. Empty or blank text takes the object branch and fails as jsonexception.
            if (text.trim().take(1) == "[") {
                jsonArr = JSONArray(text)
            } else {
                jsonObj = JSONObject(text)
            }
        } catch (e: JSONException) {
            throw jsonexception(e.message)
        }
    }

    fun `constructor`(dict: dictionary?) {
        jsonObj = JSONObject(toJSONDictionary(dict!!))
    }

    /**
     * Turns a raw element from jsonArr into an item. Containers are wrapped directly, and numbers
     * become a fresh array item holding one element. A String is parsed as JSON text, so text that
     * is not JSON throws jsonexception. Other types, such as Boolean, give an empty item.
     */
    @Throws(jsonexception::class)
    fun wrap(obj: Any): jsonitem {
        var result: jsonitem = jsonitem()
        when (obj) {
            is JSONObject -> result = jsonitem((obj))
            is JSONArray -> result = jsonitem(obj)
            is Int -> result.add(xojovariant(obj))
            is Long -> result.add(xojovariant(xojonumber(obj, _integertype)))
            is Double -> result.add(xojovariant(xojonumber(obj, _doubletype)))
            is Float -> result.add(xojovariant(xojonumber(obj, _doubletype)))
            is String -> result = jsonitem(xojostring(obj))
        }
        return result
    }

    @XojoIntrospection(OrigName = "Add")
    @Throws(jsonexception::class)
    open fun add(value: xojovariant)  {
        // An empty item becomes an array on its first add, and an object item rejects the call.
        if (jsonObj == null && jsonArr == null) {
            jsonArr = JSONArray()
        }
        if (jsonObj != null) {
            throw jsonexception("JSONItem is not an array.")
        }
        try {
            jsonArr!!.put(toJsonValue(value))
        } catch (e: JSONException) {
            throw jsonexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "AddAt")
    @Throws(jsonexception::class, outofboundsexception::class)
    open fun addat(index: xojonumber, value: xojovariant) {
        if (jsonObj == null && jsonArr == null) {
            jsonArr = JSONArray()
        }
        if (jsonObj != null) {
            throw jsonexception("JSONItem is not an array.")
        }
        // An index equal to the length is accepted and appends.
        if (index.toInt() < 0 || index.toInt() > jsonArr!!.length()) {
            throw outofboundsexception()
        }
        try {
            // Shift the elements from index onwards one place to the right
            var i = jsonArr!!.length()
            while (i >= index.toInt() + 1) {
                jsonArr!!.put(i, jsonArr!!.get(i - 1))
                i--
            }
            jsonArr!!.put(index.toInt(), toJsonValue(value))
        } catch (e: JSONException) {
            throw jsonexception(e.message)
        }
    }

    /**
     * Reverses toJsonValue for reads. JSONObject and JSONArray become jsonitem; Int and Long
     * become integer xojonumber; Double and Float become double xojonumber; String becomes
     * xojostring. Other values, including null, JSONObject.NULL and Boolean, are wrapped
     * unchanged.
     */
    fun toVariant(value: Any?): xojovariant {
        var result = value
        when (value) {
            is JSONObject -> result = jsonitem((value))
            is JSONArray -> result = jsonitem(value)
            is Int -> result = xojonumber(value, _integertype)
            is Long -> result = xojonumber(value, _integertype)
            is Double -> result = xojonumber(value, _doubletype)
            is Float -> result = xojonumber(value, _doubletype)
            is String -> result = xojostring(value)
        }
        return xojovariant(result)
    }

    @XojoIntrospection(OrigName = "Child", OrigType = "JSONItem")
    @Throws(jsonexception::class)
    open fun child(name: xojostring): jsonitem? {
        return try {
            // get throws JSONException for a missing key, which is rethrown as jsonexception. A
            // key that holds a scalar gives null rather than an item.
            when(val r = jsonObj!!.get(name.toString())) {
                is JSONArray -> jsonitem(r)
                is JSONObject -> jsonitem(r)
                else -> null
            }
        } catch (e: JSONException) {
            throw jsonexception(e.message)
        }
    }

    @Throws(jsonexception::class, outofboundsexception::class)
    @XojoIntrospection(OrigName = "ChildAt", OrigType = "JSONItem")
    open fun childat(index: xojonumber): jsonitem? {
        if (!isarray()) {
            throw jsonexception("JSONItem is not an array.")
        }
        if (index.toInt() < 0 || index.toInt() > jsonArr!!.length()) {
            throw outofboundsexception()
        }
        return try {
            // wrap turns a scalar element into an item, as its own comment describes.
            wrap(jsonArr!!.get(index.toInt()))
        } catch (e: JSONException) {
            throw jsonexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "Count", OrigType = "Integer")
    fun count(): xojonumber {
        if (!isarray()) {
            return 0()
        }
        return xojonumber(jsonArr!!.length(), _integertype)
    }

    /**
     * Gives the key count for objects and the length for arrays; toArrayList relies on the array
     * case.
     */
    @XojoIntrospection(OrigName = "Count", OrigType = "Integer")
    open val count: xojonumber
        get() {
            if (jsonObj != null) {
                return xojonumber(jsonObj!!.length(), _integertype)
            } else if (jsonArr != null) {
                return xojonumber(jsonArr!!.length(), _integertype)
            }
            return 0()
        }

    @XojoIntrospection(OrigName = "HasKey", OrigType = "Boolean")
    @Throws(jsonexception::class)
    open fun haskey(key: xojostring): Boolean {
        if (isarray()) {
            throw jsonexception("JSONItem is an array.")
        }
        return jsonObj!!.has(key.toString())
    }

    @XojoIntrospection(OrigName = "IsArray", OrigType = "Boolean")
    open fun isarray(): Boolean {
        return jsonArr != null
    }

    @Throws(jsonexception::class, outofboundsexception::class)
    @XojoIntrospection(OrigName = "KeyAt", OrigType = "String")
    open fun keyat(index: xojonumber): xojostring {
        if (isarray()) {
            throw jsonexception("JSONItem is an array.")
        }
        try {
            return keys().get(index.toInt())
        } catch (e: IndexOutOfBoundsException) {
            throw outofboundsexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "Keys", OrigType = "String()")
    @Throws(jsonexception::class)
    open fun keys(): xojoarray<xojostring> {
        if (isarray()) {
            throw jsonexception("JSONItem is an array.")
        }
        if (jsonObj == null && jsonArr == null) {
            jsonObj = JSONObject()
        }
        val result = xojoarray<xojostring>()
        val i = jsonObj!!.keys()
        while (i.hasNext()) {
            val key: String = i.next()
            result.add(xojostring(key))
        }
        return result
    }

    @XojoIntrospection(OrigName = "LastRowIndex", OrigType = "Integer")
    fun lastrowindex(): xojonumber {
        if (!isarray()) {
            return 0()
        }
        return xojonumber(jsonArr!!.length() - 1, _integertype)
    }

    @XojoIntrospection(OrigName = "Load")
    @Throws(jsonexception::class)
    open fun load(jsonString: xojostring)  {
        // Each parse finishes before its field is assigned, so bad text throws and leaves the item
        // unchanged.
        try {
            val text = jsonString.toString()
            // Same dispatch as the text constructor. The field not chosen is cleared, so the item
            // takes the kind of the loaded text.
            if (text.trim().take(1) == "[") {
                jsonArr = JSONArray(text)
                jsonObj = null
            } else {
                jsonObj = JSONObject(text)
                jsonArr = null
            }
        } catch (e: JSONException) {
            throw jsonexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "Lookup", OrigType = "Variant")
    @Throws(jsonexception::class)
    open fun lookup(name: xojostring, defaultValue: xojovariant): xojovariant {
        if (isarray()) {
            throw jsonexception("JSONItem is an array.")
        }
        val v = jsonObj!!.opt(name.toString())
        return if (null == v) {
            defaultValue
        } else toVariant(v)
    }

    @XojoIntrospection(OrigName = "Remove")
    @Throws(jsonexception::class)
    open fun remove(name: xojostring)  {
        if (isarray()) {
            throw jsonexception("JSONItem is an array.")
        }
        // Removing a key that is not present has no effect.
        jsonObj!!.remove(name.toString())
    }

    @XojoIntrospection(OrigName = "RemoveAll")
    open fun removeall()  {
        jsonArr = null
        jsonObj = null
    }

    @Throws(jsonexception::class, outofboundsexception::class)
    @XojoIntrospection(OrigName = "RemoveAt")
    open fun removeat(index: xojonumber) {
        if (jsonObj != null) {
            throw jsonexception("JSONItem is not an array.")
        }
        if (index.toInt() < 0 || index.toInt() > jsonArr!!.length()) {
            throw outofboundsexception()
        }
        jsonArr!!.remove(index.toInt())
    }

    @XojoIntrospection(OrigName = "ToString", OrigType = "String")
    @Throws(JSONException::class)
    open fun tostring(): xojostring {
        return if (compact) {
            if (jsonObj != null) {
                xojostring(jsonObj.toString())
            } else if (jsonArr != null) {
                xojostring(jsonArr.toString())
            } else {
                ""()
            }
        } else {
            if (jsonObj != null) {
                xojostring(jsonObj!!.toString(indentspacing.toInt()))
            } else if (jsonArr != null) {
                xojostring(jsonArr!!.toString(indentspacing.toInt()))
            } else {
                ""()
            }
        }
    }

    @XojoIntrospection(OrigName = "Value", OrigType = "Variant")
    @Throws(jsonexception::class)
    open fun value(name: xojostring): xojovariant {
        if (isarray()) {
            throw jsonexception("JSONItem is an array.")
        }
        return toVariant(jsonObj!!.opt(name.toString()))
    }

    @XojoIntrospection(OrigName = "Value")
    @Throws(jsonexception::class)
    open fun value(name: xojostring, value: xojovariant?)  {
        if (isarray()) {
            throw jsonexception("JSONItem is an array.")
        }
        if (jsonObj == null && jsonArr == null) {
            jsonObj = JSONObject()
        }
        try {
            jsonObj!!.put(name.toString(), toJsonValue(value))
        } catch (e: JSONException) {
            throw jsonexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "Child")
    @Throws(jsonexception::class)
    open fun child(name: xojostring, value: jsonitem?)  {
        try {
            if (jsonObj == null && jsonArr == null) {
                jsonObj = JSONObject()
            }
            jsonObj!!.put(name.toString(), toJsonValue(xojovariant(value)))
        } catch (e: JSONException) {
            throw jsonexception(e.message)
        }
    }

    @XojoIntrospection(OrigName = "ChildAt")
    @Throws(jsonexception::class, outofboundsexception::class)
    open fun childat(index: xojonumber, value: jsonitem?)  {
        if (!isarray()) {
            throw jsonexception("JSONItem is not an array.")
        }
        if (index.toInt() < 0 || index.toInt() > jsonArr!!.length()) {
            throw outofboundsexception()
        }
        // valueat repeats the kind and bounds checks before storing the child's backing container.
        valueat(index, xojovariant(value))
    }

    @Throws(jsonexception::class, outofboundsexception::class)
    open fun valueat(index: xojonumber, value: xojovariant)  {
        if (!isarray()) {
            throw jsonexception("JSONItem is not an array.")
        }
        if (index.toInt() < 0 || index.toInt() > jsonArr!!.length()) {
            throw outofboundsexception()
        }
        try {
            // put replaces the element at the index, or appends when the index equals the length.
            jsonArr!!.put(index.toInt(), toJsonValue(value))
        } catch (e: JSONException) {
            throw jsonexception(e.message)
        }
    }

    @Throws(jsonexception::class, outofboundsexception::class)
    @XojoIntrospection(OrigName = "ValueAt", OrigType = "Variant")
    open fun valueat(index: xojonumber): xojovariant {
        if (jsonObj != null) {
            throw jsonexception("JSONItem is not an array.")
        }
        if (index.toInt() < 0 || index.toInt() > jsonArr!!.length()) {
            throw outofboundsexception()
        }
        try {
            // get throws JSONException for an index the array does not hold, which is rethrown as
            // jsonexception.
            return toVariant(jsonArr!!.get(index.toInt()))
        } catch (e: JSONException) {
            throw jsonexception(e.message)
        }
    }

    /**
     * Calling an item as a function returns the same item.
     */
    operator fun invoke() = this
}
