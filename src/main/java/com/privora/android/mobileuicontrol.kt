/*
 * Declares what a mobile UI control exposes: position, size, edge locks, visibility, enabled
 * state, accessibility text, naming and refresh. The enabled setter is renamed SetEnabled_ so an
 * implementing Android view avoids the platform setEnabled clash.
 */
package com.privora.android

public interface mobileuicontrol : mobilecontrol {
    public var accessibilityhint: xojostring
    public var accessibilitylabel: xojostring

    @Suppress("INAPPLICABLE_JVM_NAME")
    @set:JvmName("SetEnabled_")
    public var enabled: Boolean

    public fun _ApplyPositioning()
    public fun _setName(s: xojostring)

    public var height: xojonumber

    public var left: xojonumber
    public var lockbottom: Boolean
    public var lockleft: Boolean
    public var lockright: Boolean
    public var locktop: Boolean

    public var top: xojonumber

    public var visible: Boolean

    public var width: xojonumber
    public fun refresh()
}
