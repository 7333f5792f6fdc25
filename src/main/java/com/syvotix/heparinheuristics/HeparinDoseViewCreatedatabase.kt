/*
 * Wraps heparindoseview.createdatabase() as a singleton () -> Unit function object that forwards
 * each call.
 */
package com.syvotix.heparinheuristics

object HeparinDoseViewCreatedatabase : () -> Unit {

    override operator fun invoke() {

        com.syvotix.heparinheuristics.heparindoseview.createdatabase()
    }
}
