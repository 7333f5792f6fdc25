/*
 * Wraps setupwindow.copytocurrentactfield() as a singleton () -> Unit function object that
 * forwards each call.
 */
package com.syvotix.heparinheuristics

object SetupwindowCopytocurrentactfield : () -> Unit {

    override operator fun invoke() {

        com.syvotix.heparinheuristics.setupwindow.copytocurrentactfield()
    }
}
