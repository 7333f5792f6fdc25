/*
 * Wraps setupwindow.updatedefaults() as a singleton () -> Unit function object that forwards each
 * call.
 */
package com.syvotix.heparinheuristics

object SetupwindowUpdatedefaults : () -> Unit {

    override operator fun invoke() {

        com.syvotix.heparinheuristics.setupwindow.updatedefaults()
    }
}
