package com.privora.android

//******************************************************************************
//This file contains extension functions 
//for the graphics class.
//******************************************************************************

//called from properties that are defaulted to the value of other framework functions
fun graphics.invoke(): graphics
{
	// Returns the receiver unchanged, so a graphics value can be used where a property default is
	// written as a function call.
	return this
}
