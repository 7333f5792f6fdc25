package com.privora.android

//******************************************************************************
//This file contains extension functions 
//for the point class.
//******************************************************************************

//called from properties that are defaulted to the value of other framework functions
fun point.invoke(): point
{
	// Returns the receiver unchanged, letting a point stand in for a default written as a function
	// call.
	return this
}
