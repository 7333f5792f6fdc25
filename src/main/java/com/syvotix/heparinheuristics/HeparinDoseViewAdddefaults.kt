/*
 * Wraps heparindoseview.adddefaults() as a singleton () -> Unit function object that forwards each
 * call.
 */
package com.syvotix.heparinheuristics

object HeparinDoseViewAdddefaults : () -> Unit {

    override operator fun invoke() {

        com.syvotix.heparinheuristics.heparindoseview.adddefaults()
    }
}
