/*
 * Describes a Kotlin class for introspection, optionally together with an instance, the property
 * it was reached through, or the annotation of its owning member. Display names come first from
 * XojoIntrospection annotations and otherwise from the class name passed through toXojoName, which
 * strips package prefixes and maps wrapper classes to names such as "String" or "Variant". Kind
 * checks such as isarray and isenum look only at the immediate base type returned by basetype.
 * Member lists are built by scanning the class and then its companion object, keeping only members
 * that carry XojoIntrospection.
 */
package com.privora.android.introspection

import com.privora.android.XojoAttributes
import com.privora.android.XojoIntrospection
import com.privora.android._currencytype
import com.privora.android._doubletype
import com.privora.android._integertype
import com.privora.android.invoke
import com.privora.android.mobileapplication
import com.privora.android.nilobjectexception
import com.privora.android.unsupportedoperationexception
import com.privora.android.xojoarray
import com.privora.android.xojonumber
import com.privora.android.xojostring
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.memberFunctions
import kotlin.reflect.full.memberProperties

class typeinfo : memberinfo {

    /**
     * _class is the described class; _object is the instance that member lookups and numeric
     * naming use, and may be null.
     */
    var _class : KClass<*>
    var _object : Any?
    var _method : KFunction<*>?
    var ownerAnnotation : XojoIntrospection?
    var _prop : KProperty<*>?

    constructor(cls : KClass<*>) {
        this._class = cls
        // objectInstance is non-null only for Kotlin object declarations, so an ordinary class
        // gets no instance from this constructor.
        this._object = cls.objectInstance
        this._method = null
        this.ownerAnnotation = null
        this._prop = null
    }

    constructor(cls : KClass<*>, obj : Any) {
        this._class = cls
        this._object = obj
        this._method = null
        this.ownerAnnotation = null
        this._prop = null
    }

    constructor(cls : KClass<*>, obj : Any, p : KProperty<*>) {
        this._class = cls
        this._object = obj
        this._prop = p
        this._method = null
        this.ownerAnnotation = null
    }

    /**
     * The owner annotation lets name report the OrigType recorded on the member whose type this
     * is.
     */
    constructor(cls : KClass<*>, annot : XojoIntrospection?) {
        this._class = cls
        this._object = cls.objectInstance
        this.ownerAnnotation = annot
        this._method = null
        this._prop = null
    }

    val isarray : Boolean
        get() {
            // Only the immediate base type is checked, so a class two levels below AbstractList is
            // not reported as an array.
            val b = basetype
            return if (b != null && b.name == "AbstractList"()) true else false
        }

    /** Returns the base type of this object, or nil when it derives directly from Any.
      */
    val basetype : typeinfo?
        get() {
            // Only the first listed supertype is examined; a plain class Foo lists just Any, so
            // the result is null.
            val supertypes = _class.supertypes
            val baseType = supertypes[0].classifier as KClass<*>
            if (baseType.simpleName != "Any") {
                return typeinfo(baseType)
            }
            return null
        }

    @Throws(unsupportedoperationexception::class)
    fun getelementtype() : typeinfo? {
        // Element types are only offered for types that isarray accepts; any other type raises
        // unsupportedoperationexception.
        if (!haselementtype) {
            throw unsupportedoperationexception()
        }
        return null
    }

    /** Returns the array rank; only valid for arrays.
      */
    @Throws(unsupportedoperationexception::class)
    fun getarrayrank() : xojonumber {
        if (!isarray) {
            throw unsupportedoperationexception()
        }
        // Arrays are treated as one-dimensional, so every array reports rank 1.
        return 1()
    }

    /** True if this type is an array, so getelementtype and getarrayrank can be used.
      */
    val haselementtype : Boolean
        get() { return isarray }

    /** Returns the fully-qualified dotted name ("Foo.Bar.Baz").
      */
    val fullname : xojostring
        get() {
            // For qualified name "com.privora.android.foo" with OrigName "Bar", the last segment
            // becomes "Bar" and the stripped prefix leaves "Bar"; qualifiedName is null for local
            // and anonymous classes, where the !! throws.
            var s = _class.qualifiedName
            s = toXojoName(s!!.replaceAfterLast(".", classDisplayName()))
            return xojostring(s)
        }

    /** True if this is an interface. Never true!
      */
    val isinterface : Boolean
        get() { return false }

    /** True if this is a class.
      */
    val isclass : Boolean
        get() { return !isprimitive }

    /** True if this is an enum.
      */
    val isenum : Boolean
        get() {
            // Enum classes have Enum as their direct supertype, so this check relies on the same
            // single-level basetype lookup.
            val b = basetype
            return if (b != null && b.name == "Enum"()) true else false
        }

    /** True if this is a pointer.
      */
    val ispointer : Boolean
        get() { return false }

    /** True if this is a primitive type such as string or number.
      */
    val isprimitive : Boolean
        get() {
            // The simple name is matched exactly, so only these four class names count as
            // primitive.
            val n = _class.simpleName!!
            return n == "xojostring" || n == "Boolean" || n == "xojonumber" || n =="Int"
        }

    /** True if this is an enum or primitive type.
      */
    val isvaluetype : Boolean
        get() { return isprimitive || isenum }

    /** Returns the name of this object ("String" instead of "xojostring").
      */
    override val name : xojostring
        get() {
            var n : String
            val p = _prop
            // Resolution order: the property's OrigType, else the property name; without a
            // property, the owner annotation's OrigType, else empty.
            when {
                p != null -> {
                    val x = p.findAnnotation<XojoIntrospection>()
                    n = if (x != null && x.OrigType != "") x.OrigType else p.name
                }
                else -> n = if (ownerAnnotation != null) ownerAnnotation!!.OrigType else ""
            }

            var r : String
            // An empty result falls back to the class display name, so a type built from a bare
            // class still gets a name such as "String".
            if (n == "") {
                r = toXojoName(classDisplayName())
            } else {
                r = n
            }
            return xojostring(r)
        }

    /** Returns the annotated methods of this type and of its companion object (including inherited ones).
      */
    fun getmethods() : xojoarray<methodinfo> {
        // Methods of the class come first and companion methods are appended after them.
        val ar = collectMethods(1)
        val a2 = collectMethods(2)
        ar.addAll(a2)
        return ar
    }

    /** Returns the attributes associated with this type.
      */
    override fun getattributes() : xojoarray<attributeinfo> {
        var names : Array<out String> = arrayOf()
        var values : Array<out String> = arrayOf()
        // Names and values are paired by index, so values needs at least as many entries as names.
        _class.annotations.forEach { a ->
            when (a) {
                is XojoAttributes -> {
                    names = a.names
                    values = a.values
                }
            }
        }

        val ar = xojoarray<attributeinfo>()
        for(i in names.indices) {
            ar.add(attributeinfo(xojostring(names[i]), xojostring(values[i])))
        }
        return ar
    }

    /** Returns the annotated properties of this type and of its companion object (including inherited ones).
      */
    fun getproperties() : xojoarray<propertyinfo> {
        val ar = collectProperties(1)
        val a2 = collectProperties(2)
        ar.addAll(a2)
        return ar
    }

    /** Returns the annotated constructors.
      */
    fun getconstructors() : xojoarray<constructorinfo> {
        val ar = xojoarray<constructorinfo>()
        (_class.constructors).forEach { c ->
            val a = c.findAnnotation<XojoIntrospection>()
            // Constructors without XojoIntrospection are left out; each kept one is bound to this
            // type's class and instance.
            if (null != a) {
                ar.add(constructorinfo(_class, _object, c))
            }
        }
        return ar
    }

    /** Returns true if this type is the same class as "that" or a subclass of it.
      */
    @Throws(nilobjectexception::class)
    fun issubclassof(that : typeinfo?) : Boolean {
        // A missing argument raises nilobjectexception instead of returning false.
        if (that == null) {
            throw nilobjectexception()
        }
        // isSubclassOf also returns true when both classes are the same.
        return _class.isSubclassOf(that._class)
    }

    private fun toXojoName(s : String) : String {
        var r = s.replace("com.privora.android.", "")
        r = r.replace("java.util.", "")
        // Stripping the app's own package needs the application context from mobileapplication to
        // be available.
        r = r.replace(mobileapplication.appContext().packageName + ".", "")
        when (r) {
            "xojostring" -> r = "String"
            "xojonumber" -> {
                // A number's display name depends on the bound instance; without one the name
                // stays "xojonumber".
                val i = _object
                when {
                    i != null -> {
                        // _object must be a xojonumber here, or the cast fails.
                        val nt = (i as xojonumber).numType
                        r = when (nt) {
                            _integertype -> "Integer"
                            _doubletype -> "Double"
                            _currencytype -> "Currency"
                            else -> "Number"
                        }
                    }
                }
            }
            "xojovariant" -> r = "Variant"
            "xojoarray", "ArrayList" -> {
                // Array types are named as their element type plus "()", e.g. OrigType "Integer"
                // gives "Integer()"; with no annotated property the result is "Unknown()".
                val sb = StringBuilder("")
                r = "Unknown"
                val pr = _prop
                when {
                    pr != null -> {
                        val x = pr.findAnnotation<XojoIntrospection>() ?: return sb.append("Unknown").append("()").toString()
                        r = x.OrigType
                    }
                }
                // This return skips the final return, so array names keep the text built here.
                return sb.append(r).append("()").toString()
            }
        }
        return r
    }

    private fun classDisplayName() : String {
        var n : String = _class.simpleName!!
        _class.annotations.forEach { a ->
            when (a) {
                is XojoIntrospection -> {
                    // A non-empty OrigName on the class annotation replaces the Kotlin simple
                    // name.
                    if (a.OrigName != "") {
                        n = a.OrigName
                    }
                }
            }
        }
        return n
    }



    /** Collects the annotated methods of the class itself (1) or of its companion object (2).
      */
    private fun collectMethods(i : Int) : xojoarray<methodinfo> {
        val kcls : KClass<*>?
        val companion : Boolean
        // Selector 1 scans the class and 2 its companion; any other value throws
        // NullPointerException.
        when(i) {
            1 -> {
                kcls = _class
                companion = false
            }
            2 -> {
                kcls = _class.companionObject
                companion = true
            }
            else -> {
                throw NullPointerException()
            }
        }
        val members : xojoarray<methodinfo> = xojoarray<methodinfo>()
        // A class without a companion object yields an empty list for selector 2.
        if (kcls == null) {
            return members
        }
        kcls.memberFunctions.forEach { memb ->
            val x = memb.findAnnotation<XojoIntrospection>()
            if (x != null) {
                // Each methodinfo receives the scanned class, this type's instance and whether it
                // came from the companion.
                val m = methodinfo(kcls, _object, memb, companion)
                members.add(m)
            }
        }
        return members
    }

    private fun collectProperties(i : Int) : xojoarray<propertyinfo> {
        val kcls : KClass<*>?
        val companion : Boolean
        when(i) {
            1 -> {
                kcls = _class
                companion = false
            }
            2 -> {
                kcls = _class.companionObject
                companion = true
            }
            else -> {
                throw NullPointerException()
            }
        }
        val members : xojoarray<propertyinfo> = xojoarray<propertyinfo>()
        if (kcls == null) {
            return members
        }
        kcls.memberProperties.forEach { memb ->
            val x = memb.findAnnotation<XojoIntrospection>()
            if (x != null) {
                // Companion properties are bound to the companion instance so their values can be
                // read without a class instance; class properties use this type's instance.
                val m = when (companion) {
                    true -> {
                        propertyinfo(_class, _class.companionObjectInstance, memb, companion)
                    }
                    else -> {
                        propertyinfo(_class, _object, memb, companion)
                    }
                }
                members.add(m)
            }
        }
        return members
    }
}
