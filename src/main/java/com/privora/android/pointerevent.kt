/*
 * Immutable record of one pointer's position, pressure and size.
 */
package com.privora.android

class pointerevent(val position:point,val pressure:xojonumber,val size:xojonumber)
