/*
 * Wraps a coroutine Semaphore with resourceCount permits, 1 by default, so ordinary threads can
 * acquire blocking or non-blocking.
 */
package com.privora.android

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore

open class semaphore(resourceCount: xojonumber = xojonumber(1)) {

    private lateinit var _semaphore: Semaphore

    init {
        constructor(resourceCount)
    }

    fun constructor(resourceCount: xojonumber = xojonumber(1)) {
        _semaphore = Semaphore(resourceCount.toInt())
    }

    @XojoIntrospection(OrigName = "Release")
    open fun release() {

        _semaphore.release()
    }

    @XojoIntrospection(OrigName = "Signal")
    open fun signal() {

        // runBlocking holds the calling thread until a permit is free, so signal can stall a
        // thread indefinitely.
        return runBlocking {
            _semaphore.acquire()
        }

    }

    @XojoIntrospection(OrigName = "TrySignal")
    open fun trysignal(): Boolean {
        return _semaphore.tryAcquire()
    }

}
