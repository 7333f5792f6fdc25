package com.privora.android.introspection

import com.privora.android.XojoAttributes
import com.privora.android.XojoIntrospection
import com.privora.android.xojoarray
import com.privora.android.xojostring
import com.privora.android.xojovariant
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.jvm.isAccessible

/** Describes a property found through introspection, together with the object it is read from.
  */
class propertyinfo(var _class : KClass<*>, var _object : Any? = null, var _prop : KProperty<*>, private val isShared : Boolean) : memberinfo() {

    /**
     * Only the XojoAttributes annotation is read; if several were present the last one wins. Names
     * and values are paired by index, so values must be at least as long as names.
     */
    override fun getattributes() : xojoarray<attributeinfo> {
        var names : Array<out String> = arrayOf()
        var values : Array<out String> = arrayOf()
        _prop.annotations.forEach { a ->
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


    /** Whether the property's XojoIntrospection annotation marks it as readable.
      */
    val canread : Boolean
        get() {
            val x = _prop.findAnnotation<XojoIntrospection>()
            return x?.CanRead ?: false
        }

    val canwrite : Boolean
        get() {
            val x = _prop.findAnnotation<XojoIntrospection>()
            return x?.CanWrite ?: false
        }

    val iscomputed : Boolean
        get() {
            val x = _prop.findAnnotation<XojoIntrospection>()
            return x?.Computed ?: false
        }

    val scope : String
        get() {
            val x = _prop.findAnnotation<XojoIntrospection>()
            // A property without an XojoIntrospection annotation is treated as Public and, by the
            // getters above, as neither readable, writable nor computed.
            return x?.Scope ?: "Public"
        }


    override val isprivate : Boolean
        get() { return scope == "Private" }

    override val isprotected : Boolean
        get() { return scope == "Protected" }

    override val ispublic : Boolean
        get() { return scope == "Public" }

    val isshared : Boolean
        get() { return isShared }

    override val name : xojostring
        get() {
            val x = _prop.findAnnotation<XojoIntrospection>()
            // An empty OrigName counts as unset and falls back to the Kotlin property name.
            val n = if (x != null && x.OrigName != "") x.OrigName else _prop.name
            return xojostring(n)
        }

    val propertytype : typeinfo?
        get() {
            // Assumes the getter's return type is a class; a type-parameter return type makes this
            // cast throw.
            val ct : KClass<*> = _prop.getter.returnType.classifier as KClass<*>
            val a = _prop.findAnnotation<XojoIntrospection>()
            return typeinfo(ct, a)
        }


    /** Returns the value of this property on the target object,
      *	temporarily making it accessible if needed.
      *
      *	Returns a nil variant if there is no target object.
      */
    fun value() : xojovariant? {
        if (_object != null) {
            // The previous accessibility is restored after the read; if the getter throws, the
            // restore is skipped and the property stays accessible.
            val accessible = _prop.isAccessible
            _prop.isAccessible = true
            val v = _prop.getter.call(_object)
            _prop.isAccessible = accessible
            return xojovariant(v)
        }
        return xojovariant(null)
    }

    /** Sets the value of the property to newvalue on the target object.
      * Only mutable properties are changed; this invokes their setter.
      */
    fun value(newvalue : xojovariant?) {
        if (_object == null) {
            return
        }
        val p = _prop
        when (p) {
            is KMutableProperty<*> -> {
                // Properties that are not mutable are silently left unchanged.
                val accessible = p.isAccessible
                p.isAccessible = true
                val classType = p.getter.returnType.classifier as KClass<*>
                // The class name is compared without its package prefix, so "class
                // com.privora.android.xojostring" becomes "xojostring".
                val ctVariant = classType.toString().replaceFirst("class com.privora.android.", "")
                when (ctVariant) {
                    "xojostring" -> {
                        // A null newvalue throws here, but only after the mutable check, so a nil
                        // variant on a read-only property is ignored.
                        p.setter.call(_object, newvalue!!.stringvalue)
                    }
                    else -> {
                        p.setter.call(_object, newvalue!!.variantvalue)
                    }
                }
                p.isAccessible = accessible
            }
        }
    }


}
