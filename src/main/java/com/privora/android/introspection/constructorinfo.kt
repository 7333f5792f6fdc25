/*
 * Describes one constructor of a KClass for introspection by wrapping its KFunction. The scope
 * flags come from the Scope of the first XojoIntrospection annotation, which defaults to "Public".
 * Attributes come from the parallel names and values arrays of a XojoAttributes annotation. invoke
 * unpacks the xojovariant arguments, calls the constructor and turns argument errors into
 * invalidargumentexception.
 */
package com.privora.android.introspection

import com.privora.android.XojoAttributes
import com.privora.android.XojoIntrospection
import com.privora.android.invalidargumentexception
import com.privora.android.xojoarray
import com.privora.android.xojostring
import com.privora.android.xojovariant
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

class constructorinfo(cls: KClass<*>, obj: Any? = null, func: KFunction<*>) : memberinfo() {
    var _object: Any? = obj
    var _constructor: KFunction<*> = func
    var _class: KClass<*> = cls
    var _xojoAnnotation = func.annotations.firstOrNull { it is XojoIntrospection } as XojoIntrospection?

    private fun scope(): String {
        // Any Scope string other than "Private", "Protected" or "Public" leaves all three scope
        // flags false.
        _constructor.annotations.forEach {
            if (it is XojoIntrospection) {
                return it.Scope
            }
        }
        return "Public"
    }

    override val isprivate: Boolean
        get() {
            return scope() == "Private"
        }

    override val isprotected: Boolean
        get() {
            return scope() == "Protected"
        }

    override val ispublic: Boolean
        get() {
            return scope() == "Public"
        }

    /**
     * Always returns a new empty array, because constructor parameters are not inspected.
     */
    fun getparameters() : xojoarray<parameterinfo> {
        return xojoarray<parameterinfo>()
    }

    override fun getattributes(): xojoarray<attributeinfo> {
        var names = arrayOf<String>()
        var values = arrayOf<String>()
        val annotation = _constructor.annotations.find { it is XojoAttributes } as XojoAttributes?
        if (annotation != null) {
            names = annotation.names
            values = annotation.values
        }
        val arr = xojoarray<attributeinfo>()
        var x = 0
        // Pairs names[x] with values[x], so values must have at least as many entries as names.
        // With no annotation the result is empty.
        while (x < names.count()) {
            arr.add(attributeinfo(xojostring(names[x]), xojostring(values[x])))
            x++
        }

        return arr
    }

    fun invoke(params:xojoarray<xojovariant?>) : Any? {
        // copy paramaters
        val args = kotlin.arrayOfNulls<Any?>(params.size)
        var y = 0
        while (y < args.size) {
            args[y] = params[y]?.variantvalue
            y++
        }
        try {
            // A constructor takes no receiver, so args are passed in declaration order and a null
            // slot becomes a null argument.
            return _constructor.call(*args)
        } catch (e:IllegalArgumentException) {
            throw invalidargumentexception(e.message)
        }
    }
}
