/*
 * Marker exception with no members of its own, which _debugbreak throws and catches at once.
 */
package com.privora.android

open class DebugBreakException: Exception() 
{

}
