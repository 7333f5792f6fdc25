/*
 * Describes one method of a KClass, built from its KFunction and bound to an optional receiver
 * object. The name, return type and scope flags read the first XojoIntrospection annotation and
 * fall back to the Kotlin name or "Public". getparameters lists only parameter types and skips the
 * receiver slot. invoke and invokereturns unpack the xojovariant arguments, call the function on
 * the stored receiver and rethrow IllegalArgumentException as invalidargumentexception.
 * invokereturns also wraps the result in a xojovariant.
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

/**
 * obj is passed as the receiver on every call. isShared is only stored and reported through
 * isshared.
 */
class methodinfo(cls: KClass<*>, obj: Any? = null, func: KFunction<*>, isShared: Boolean = false) : memberinfo() {
    var _object: Any? = obj
    var _method: KFunction<*> = func
    var _class: KClass<*> = cls
    var _xojoAnnotation = func.annotations.firstOrNull { it is XojoIntrospection } as XojoIntrospection?
    var _isShared: Boolean = isShared

    private fun scope(): String {
        _method.annotations.forEach {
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

    val isshared: Boolean
        get() {
            return _isShared
        }

    override fun getattributes(): xojoarray<attributeinfo> {
        var names = arrayOf<String>()
        var values = arrayOf<String>()
        val annotation = _method.annotations.find { it is XojoAttributes } as XojoAttributes?
        if (annotation != null) {
            names = annotation.names
            values = annotation.values
        }
        val arr = xojoarray<attributeinfo>()
        var x = 0
        while (x < names.count()) {
            arr.add(attributeinfo(xojostring(names[x]), xojostring(values[x])))
            x++
        }

        return arr
    }


    override val name : xojostring
        get() {
            // An empty OrigName counts as absent, so the Kotlin function name is used instead.
            if (_xojoAnnotation != null && _xojoAnnotation!!.OrigName != "") {
                return xojostring(_xojoAnnotation!!.OrigName)
            } else {
                return xojostring(_method.name)
            }
        }

    val returntype : typeinfo?
        get() {
            val classifier = _method.returnType.classifier
            // Only a return classifier named Unit maps to null. Any other type, for example
            // String, becomes a typeinfo that carries the annotation.
            if ((classifier as KClass<*>).simpleName == "Unit") {
                return null
            } else {
                return typeinfo (classifier, _xojoAnnotation)
            }
        }

    fun getparameters() : xojoarray<parameterinfo> {
        val arr = xojoarray<parameterinfo>()
        var x = 1 // Not including self reference
        // For a member with a receiver plus two parameters, parameters.size is 3 and two entries
        // are added. Parameter names and optionality are not recorded.
        while (x < _method.parameters.size) {
            val param = _method.parameters.get(x)
            val paramClass = (param.type.classifier as KClass<*>)
            val type = typeinfo(paramClass)
            arr.add(parameterinfo(type))
            x++
        }
        return arr
    }

    fun invoke(base: Any?, params:xojoarray<xojovariant?> = xojoarray())  {
        // repack 'bridge' params
        val args = kotlin.arrayOfNulls<Any?>(params.size)
        var y = 0
        while (y < args.size) {
            args[y] = params[y]?.variantvalue
            y++
        }
        try {
            // The receiver is the _object captured at construction, followed by the arguments in
            // order. Any return value is discarded.
            _method.call(_object, *args)
        } catch (e:IllegalArgumentException) {
            throw invalidargumentexception(e.message)
        }
    }

    fun invokereturns(base: Any?, params:xojoarray<xojovariant?> = xojoarray()) : xojovariant {
        val args = kotlin.arrayOfNulls<Any?>(params.size)
        var y = 0
        while (y < args.size) {
            args[y] = params[y]?.variantvalue
            y++
        }
        try {
            // Arguments are unpacked the same way as in invoke; only the handling of the result
            // differs.
            return xojovariant(_method.call(_object, *args))
        } catch (e:IllegalArgumentException) {
            throw invalidargumentexception(e.message)
        }
    }
}
