/*
 * Wraps heparindoseview.createdatatable() as a singleton () -> Unit function object that forwards
 * each call.
 */
package com.syvotix.heparinheuristics

object HeparinDoseViewCreatedatatable : () -> Unit {

    override operator fun invoke() {

        com.syvotix.heparinheuristics.heparindoseview.createdatatable()
    }
}
