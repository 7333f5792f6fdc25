/*
 * Wraps setupwindow.displayemptyfieldmessage() as a singleton () -> Unit function object that
 * forwards calls.
 */
package com.syvotix.heparinheuristics

object SetupwindowDisplayemptyfieldmessage : () -> Unit {

    override operator fun invoke() {

        com.syvotix.heparinheuristics.setupwindow.displayemptyfieldmessage()
    }
}
