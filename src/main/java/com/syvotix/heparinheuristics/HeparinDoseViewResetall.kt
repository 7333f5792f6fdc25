/*
 * Wraps heparindoseview.resetall() as a singleton () -> Unit function object that forwards each
 * call.
 */
package com.syvotix.heparinheuristics

object HeparinDoseViewResetall : () -> Unit {

    override operator fun invoke() {

        com.syvotix.heparinheuristics.heparindoseview.resetall()
    }
}
