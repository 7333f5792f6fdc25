package com.privora.android

/**
 * Shared contract for controls: name setting plus opening and closing hooks.
 */
public interface mobilecontrol {
    fun setName(value: xojostring)
    fun hook_closing(closing: (mobilecontrol)-> Unit)
    fun hook_opening(opening: (mobilecontrol)-> Unit)
    /**
     * Read-only name, kept apart from setName.
     */
    val name_2: xojostring
}
