/*
 * Schedules callbacks on Android Handlers in two ways. The companion's calllater posts a one-shot
 * Runnable to a shared Handler and records it in callLaters under the function object, so
 * cancelcalllater can find and remove it; each Runnable drops its own entry before it runs. A
 * timer instance instead posts runSingle or runMultiple to its own Handler whenever a change to
 * runmode, enabled or period, or a call to reset, calls for it, and runMultiple reposts itself
 * after each call. Nothing is scheduled until hook_run has supplied the callback, enabled is true
 * and runmode is not off.
 */
package com.privora.android

import android.os.Handler

//******************************************************************************
//This file contains extension functions for the timer class.
//******************************************************************************

//called from properties that are defaulted to the value of other framework functions
internal operator fun timer.runmodes.invoke(): timer.runmodes
{
	return this
}

/**
 * Xojo Timer substitute.
 */
open class timer
{
    companion object
    {
        // Handler() binds to the looper of the thread that first touches the companion, and every
        // calllater callback runs on that thread.
        private val mainHandler = Handler()
        private val callLaters = mutableMapOf<Any, Runnable>()

        @Throws(nilobjectexception::class)
        fun calllater(
            afterMilliseconds: xojonumber,
            method: (() -> Unit)?
        )
        {
            if (method == null)
            {
                throw nilobjectexception()
            }
            val runnable = CallLaterRunnable(method)
            // Entries are keyed by the function object, so scheduling the same function again
            // replaces its entry, and cancelcalllater then finds only the latest runnable.
            callLaters[method] = runnable
            // A zero or negative delay runs the callback as soon as the looper gets to it.
            mainHandler.postDelayed(runnable, afterMilliseconds.toLong())
        }
        @Throws(nilobjectexception::class)
        fun cancelcalllater(
            method: (() -> Unit)?)
        {
            if (method == null)
            {
                throw nilobjectexception()
            }

            for (entry in callLaters)
            {
                if (entry.key == method)
                {
                    // Breaking right after the removal stops the loop before it steps over the
                    // changed map.
                    callLaters.remove(method)
                    // A null token removes every pending post of this runnable.
                    mainHandler.removeCallbacks(entry.value, null)
                    break
                }
            }

        }

        @Throws(nilobjectexception::class)
        fun calllater(
            afterMilliseconds: xojonumber,
            method: ((xojovariant) -> Unit)?,
            value: xojovariant)
        {
            if (method == null)
            {
                throw nilobjectexception()
            }
            // The value is captured now and passed unchanged when the callback runs.
            val runnable = CallLaterWithArgRunnable(method, value)
            callLaters[method] = runnable
            mainHandler.postDelayed(runnable, afterMilliseconds.toLong())
        }

        @Throws(nilobjectexception::class)
        fun cancelcalllater(
            method: ((xojovariant) -> Unit)?)
        {
            if (method == null)
            {
                throw nilobjectexception()
            }

            for (entry in callLaters)
            {
                if (entry.key == method)
                {
                    callLaters.remove(method)
                    mainHandler.removeCallbacks(entry.value)
                    break
                }
            }

        }

        private class CallLaterRunnable: Runnable
        {
            private val method: () -> Unit
            constructor (m: () -> Unit)
            {
                method = m
            }
            override fun run()
            {
                // The entry is removed before the call, so a callback that schedules itself again
                // with calllater keeps its new entry.
                if (callLaters.containsKey(method))
                {
                    callLaters.remove(method)
                }

                method.invoke()
            }
        }

        private class CallLaterWithArgRunnable: Runnable
        {
            private val method: (xojovariant) -> Unit
            private val value: xojovariant
            constructor (m: (xojovariant) -> Unit, value: xojovariant)
            {
                method = m
                this.value = value
            }
            override fun run()
            {
                if (callLaters.containsKey(method))
                {
                    callLaters.remove(method)
                }

                method.invoke(value)
            }
        }
    }

    @XojoIntrospection(OrigName = "RunModes")
    enum class runmodes
    {
        off,
        single,
        multiple
    }

    // This handler is bound to the looper of the thread that creates the instance; cancelPending
    // clears everything posted to it.
    private var internalHandler: Handler = Handler()
    @XojoIntrospection(OrigName = "RunMode", OrigType = "RunModes")
    open var runmode: runmodes = runmodes.off
        set(value)
        {
            field = value
            if (value == runmodes.off)
            {
                // Switching to off stops any pending run, even while enabled stays true.
                cancelPending()
            }
            else if (enabled)
            {
                scheduleRun()
            }
        }
    @XojoIntrospection(OrigName = "Enabled", OrigType = "Boolean")
    open var enabled: Boolean = false
        set(value)
        {
            field = value
            // Enabling schedules a run only when a run mode is set; disabling, or enabling in off
            // mode, cancels pending runs.
            if (value && runmode != runmodes.off)
            {
                scheduleRun()
            }
            else
            {
                cancelPending()
            }
        }
    @XojoIntrospection(OrigName = "Period", OrigType = "Integer")
    open var period: xojonumber = invoke(1000)
        set(value)
        {
            field = value
            // Cancelling first restarts the countdown, so a running timer waits one full new
            // period before its next call.
            cancelPending()
            if (enabled)
            {
                scheduleRun()
            }
        }
    private var runMethod: ((timer) -> Unit)? = null
    // Set once a repeating chain has been posted, so that repeated scheduleRun calls in multiple
    // mode do not start a second chain; cancelPending resets it.
    var _multipleStarted = false

    private fun scheduleRun()
    {
        // Without a callback from hook_run nothing is posted, and hook_run does not schedule
        // anything by itself. It must therefore be called before enabled or runmode is set for the
        // timer to start.
        if (runMethod == null)
        {
            return
        }
        if (!enabled)
        {
            return
        }
        val delay = period.toLong()
        when (runmode)
        {
            runmodes.single ->
            {
                // run after one delay
                internalHandler.postDelayed(runSingle, delay)
            }
            runmodes.multiple ->
            {
                // start repeating after one delay
                if (!_multipleStarted)
                {
                    internalHandler.postDelayed(runMultiple, delay)
                }
                _multipleStarted = true
            }
            runmodes.off ->
            {
                cancelPending()
            }
            else ->
            {
                // do nothing
            }
        }
    }

    private fun cancelPending()
    {
        // A null token removes every Runnable and message on this handler, both runSingle and
        // runMultiple.
        internalHandler.removeCallbacksAndMessages(null)
        _multipleStarted = false
    }

    fun hook_run(run: (timer) -> Unit)
    {
        runMethod = run
    }

    @XojoIntrospection(OrigName = "Reset")
    open fun reset()
    {
        // Restarts the countdown from now, using the current period.
        cancelPending()
        if (enabled)
        {
            scheduleRun()
        }
    }

    // Nothing reposts this runnable, so single mode fires once per scheduling while enabled stays
    // true; with no callback it simply returns.
    private val runSingle = object : Runnable
    {
        override fun run()
        {
            // A single-mode timer should not repeat
            runMethod?.invoke(this@timer) ?: return
        }
    }

    private val runMultiple = object : Runnable
    {
        override fun run()
        {
            if (runMethod == null)
            {
                return
            }

            // Each tick checks the mode and enabled again, so a chain posted before a change ends
            // quietly instead of running again.
            if (runmode != runmodes.multiple)
            {
                return
            }

            if (!enabled)
            {
                return
            }

            // The period is read before the callback, and the next tick is posted after the
            // callback returns, so ticks are spaced by the period plus the callback's run time.
            // With a period of 1000 and a 200 ms callback, the starts are about 1200 ms apart.
            val intervalLocal = period.toLong()

            runMethod?.invoke(this@timer)

            internalHandler.postDelayed(this, intervalLocal)
        }
    }
}
