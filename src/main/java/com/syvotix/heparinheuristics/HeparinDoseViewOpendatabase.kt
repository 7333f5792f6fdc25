/*
 * Wraps heparindoseview.opendatabase() as a singleton () -> Unit function object that forwards
 * each call.
 */
package com.syvotix.heparinheuristics

object HeparinDoseViewOpendatabase : () -> Unit {

    override operator fun invoke() {

        com.syvotix.heparinheuristics.heparindoseview.opendatabase()
    }
}
