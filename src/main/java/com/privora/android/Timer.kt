package com.privora.android

//******************************************************************************
//This file contains extension functions for the timer class.
//******************************************************************************

//called from properties that are defaulted to the value of other framework functions
internal operator fun timer.runmodes.invoke(): timer.runmodes
{
	// Returns the receiver unchanged, so a run mode value can fill a property default that is
	// written as a call.
	return this
}
