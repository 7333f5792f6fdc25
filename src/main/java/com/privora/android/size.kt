package com.privora.android

open class size {

    @XojoIntrospection(OrigName = "Height", OrigType = "Double")
    open var height: xojonumber = xojonumber(0.00)
    @XojoIntrospection(OrigName = "Width", OrigType = "Double")
    open var width: xojonumber = xojonumber(0.00)


    constructor()
    constructor(width: xojonumber, height: xojonumber) : this() {
        constructor(width, height)
    }

    fun constructor(width: xojonumber, height: xojonumber) {
        this.height = height
        this.width = width
    }


    @XojoIntrospection(OrigName = "Clone", OrigType = "Size")
    open fun clone(): size {
        return size(this.width, this.height)
    }


    operator fun compareTo (other: size): Int {
        /*
            Return
                    1 If its area is greater than the area of the specified size.
                    0 If its width and height equal those of the specified size.
                    -1 Otherwise.
        */

        if (this.width == other.width) {
            if (this.height == other.height) {
                return 0
            }
        }

        if (this.area.compareTo(other.area) > 0) {
            return 1
        } else {
            return -1
        }
    }


    @XojoIntrospection(OrigName = "Area", OrigType = "Double")
    open val area: xojonumber
        get() = xojonumber(height * width, _doubletype)
}
