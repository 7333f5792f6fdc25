/*
 * Binds a Boolean at construction and passes it to setupwindow.enabletextentry on each invoke.
 */
package com.syvotix.heparinheuristics

class SetupwindowEnabletextentry(private val enabled: Boolean) : () -> Unit {

    override operator fun invoke() {

        com.syvotix.heparinheuristics.setupwindow.enabletextentry(enabled)
    }
}
