/*
 * Runs a body registered through hook_run on a coroutine launched in GlobalScope and tracks a
 * coarse threadstate for it. hook_run must be called before start, or start launches nothing. The
 * state becomes running when the body begins, and notrunning when the body returns, throws an
 * Exception, or stop cancels the job. pause and resume only rewrite the state value and never
 * suspend the body. The companion helpers block the calling thread through runBlocking to wait or
 * yield.
 */
package com.privora.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

open class thread
{
    @XojoIntrospection(OrigName = "ThreadStates")
    enum class threadstates
    {
        running,
        waiting,
        paused,
        sleeping,
        notrunning
    }

    @XojoIntrospection(OrigName = "ThreadID", OrigType = "Integer")
    open val threadid: xojonumber
        get() {
            // Built from the current job's hash code, so it is 0 before the first start and
            // changes whenever start replaces the job.
            var id = job?.hashCode() ?: 0
            return xojonumber(id, _integertype)
        }
    @XojoIntrospection(OrigName = "Priority", OrigType = "Integer")
    open var priority: xojonumber = invoke(0)
    @XojoIntrospection(OrigName = "DebugIdentifier", OrigType = "String")
    open var debugidentifier: xojostring = invoke("")
    @XojoIntrospection(OrigName = "ThreadState", OrigType = "ThreadStates")
    var threadstate = threadstates.notrunning
    private set
    // Set by hook_run and read by start. While it is null, start does nothing.
    private var runMethod: ((thread) -> Unit)? = null
    private var job : Job? = null
    private var _scope : CoroutineScope? = null

    fun hook_run(run: (thread)->Unit)
    {
        runMethod = run
    }

    @XojoIntrospection(OrigName = "Pause")
    open fun pause()
    {
        threadstate = threadstates.paused
    }

    @XojoIntrospection(OrigName = "Resume")
    open fun resume()
    {
        threadstate = threadstates.waiting
    }

    @XojoIntrospection(OrigName = "Sleep")
    @Throws(unsupportedoperationexception::class)
    open fun sleep()
    {
        throw unsupportedoperationexception()
    }

    @XojoIntrospection(OrigName = "Start")
    open fun start()
    {
        if (runMethod != null)
        {
            // Each call launches a new coroutine and overwrites job. A second start therefore
            // leaves the first body running, and stop reaches only the latest job.
            job = GlobalScope.launch {
                _scope = this
                try {
                    // The state reads running while the body executes and not running once it
                    // has finished.
                    threadstate = threadstates.running
                    runMethod?.invoke(this@thread)
                }
                catch (e: Exception) {
                }
                // This is reached after a normal return or after an Exception has been swallowed
                // above, so the state ends as notrunning in both cases.
                threadstate = threadstates.notrunning
            }
        }

    }

    @XojoIntrospection(OrigName = "Stop")
    open fun stop()
    {
        // Coroutine cancellation is cooperative, so the body may keep running for a while even
        // though the state already reads notrunning.
        job?.cancel()
        threadstate = threadstates.notrunning
    }

    companion object
    {
        @Throws(InterruptedException::class)
        fun delay(ms: xojonumber)
        {
            // Blocks the calling thread until the delay has elapsed.
            runBlocking {
                kotlinx.coroutines.delay(ms.toLong())
            }
        }

        fun yield()
        {
            if (GlobalScope.isActive)
            {
                runBlocking {
                    kotlinx.coroutines.yield()
                }
            }
        }

        fun yieldtonext()
        {
            // Does exactly the same as yield.
            yield()
        }

        @Throws(InterruptedException::class)
        fun delay()
        {
            runBlocking {
                // A delay without a length waits for no time.
                kotlinx.coroutines.delay(0)
            }
        }
    }
}
