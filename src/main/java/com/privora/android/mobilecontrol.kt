package com.privora.android

/**
 * Shared contract for controls: name setting plus opening and closing hooks.
 */
public interface mobilecontrol {
    fun hook_closing(closing: (mobilecontrol)-> Unit)
    fun hook_opening(opening: (mobilecontrol)-> Unit)
    /**
     * The name that _setName gives; implementations read it from their control.
     */
    var name: xojostring
}
