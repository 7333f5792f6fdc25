/*
 * Declares class module1, whose bodiless companion object has no members of its own.
 */
package com.syvotix.heparinheuristics

class module1 {
	companion object
}
