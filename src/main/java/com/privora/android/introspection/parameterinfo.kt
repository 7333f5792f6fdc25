package com.privora.android.introspection

/** Describes a parameter of a method or constructor.
  */
class parameterinfo(var _parameterType : typeinfo?) {

    val parametertype : typeinfo?
        get() { return _parameterType }

    /**
     * Always false; parameters are never reported as passed by reference.
     */
    val isbyref : Boolean
        get() { return false }

}
