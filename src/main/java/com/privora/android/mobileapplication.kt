/*
 * Application subclass that keeps the process-wide instance, installs itself as the default
 * uncaught exception handler, and passes lifecycle events to optional hook lambdas. Callers
 * register callbacks with the hook_ methods; onTrimMemory and uncaughtException invoke the
 * matching hooks, and _opening runs the opening hook at most once per process. The companion
 * helpers reach the current activity and context through instance, which is only set in onCreate,
 * so they fail with a null dereference if called earlier.
 */
package com.privora.android

import android.app.Activity
import android.app.Application
import android.content.Context
import java.lang.reflect.InvocationTargetException

open class mobileapplication : Application, Thread.UncaughtExceptionHandler {

	constructor() {
		DebugBreakException()
		// Every thread's uncaught exceptions are routed to uncaughtException below, which passes
		// them to the unhandled exception hook and, unless the hook handles them, on to the
		// default handler that was set before.
		Thread.setDefaultUncaughtExceptionHandler(this)
		// Creates and discards one object of each listed type; none of the results are kept.
		initializeTypes()
		// System.loadLibrary throws UnsatisfiedLinkError if the native library sqliteX cannot be
		// found.
		System.loadLibrary("sqliteX")
		// Created here but only registered in onCreate; its currentActivity is what the companion
		// helpers read.
		mXojoActivityLifecycleCallbacks = com.privora.android.ActivityLifecycleCallbacks()
	}

  fun CopyResourceOnNewVersion(oldVersion: Int, currVersion: Int) {
    // Copies the "resources" asset tree only when the version went up, for example 3 to 4, but not
    // 4 to 4.
    if (currVersion > oldVersion) {
      folderitem._copyAssetFileOrDir("resources")
    }
  }

	fun _opening() {
		// _OpeningCalled lives in the companion, so the guard holds across all instances in the
		// process.
		if (_OpeningCalled) {
			return
		}
		_OpeningCalled = true
		try {
			throw StartupException()
		} catch (ex: StartupException) {
			openingMethod?.invoke(this)
		}
	}

	var openingMethod: ((mobileapplication) -> Unit)? = null
	var closingMethod: ((mobileapplication) -> Unit)? = null
	var lowmemorywarningMethod: ((mobileapplication) -> Unit)? = null
	var unhandledExceptionMethod: ((mobileapplication, runtimeexception) -> Boolean)? = null

	override fun onCreate() {
		super.onCreate()
		// Until this runs, appInstance, appContext and currentActivity throw because they
		// dereference instance with !!.
		instance = this
		registerActivityLifecycleCallbacks(mXojoActivityLifecycleCallbacks)
	}

	override fun onTrimMemory(level: Int) {
		super.onTrimMemory(level)
		// The hook runs at every trim level, and the level is not passed to it.
		lowmemorywarningMethod?.invoke(this)
	}

	fun hook_closing(closing: (mobileapplication) -> Unit) {
		closingMethod = closing
	}

	fun hook_lowmemorywarning(lowmemorywarning: (mobileapplication) -> Unit) {
		lowmemorywarningMethod = lowmemorywarning
	}

	fun hook_opening(opening: (mobileapplication) -> Unit) {
		openingMethod = opening
	}

	fun hook_unhandledexception(unhandledException: (mobileapplication, runtimeexception) -> Boolean) {
		unhandledExceptionMethod = unhandledException
	}

	var currentscreen: mobilescreen?
		get() {
			val activity = currentActivity()
			// Returns null when the current activity is not a mobilescreen, but currentActivity()
			// itself throws when no activity is tracked.
			return if (activity is mobilescreen) activity else null
		}
		@Throws(nilobjectexception::class)
		set(value) {
			if (value == null) {
				throw nilobjectexception()
			}
			// Assigning shows the screen instead of storing it, so the getter returns whatever
			// activity is current afterwards.
			value.show(true)
		}

	var defaultmobilescreen: mobilescreen?
		@Throws(androidexception::class)
		get() {
			// Both accessors throw unconditionally.
			throw androidexception("DefaultMobileScreen is a design-time property and cannot be accessed at runtime. Use CurrentScreen instead.")
		}
		@Throws(androidexception::class)
		set(value) {
			throw androidexception("DefaultMobileScreen is a design-time property and cannot be accessed at runtime. Use CurrentScreen instead.")
		}

	@Throws(androidexception::class)
	fun getThemecolorname(): xojostring {
		throw androidexception("The app theme cannot be accessed at runtime.")
	}

	@Throws(androidexception::class)
	fun setThemecolorname(value: xojostring) {
		throw androidexception("The app theme cannot be accessed at runtime.")
	}

	// Initialized before the constructor body replaces the default handler with this object.
	private val defaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

	/** Handle unhandled exceptions  */
	override fun uncaughtException(t: Thread, e: Throwable) {
		// A null dereference is reported as nilobjectexception and skips the unwrapping below.
		if (e is NullPointerException) {
			// The hook gets a new nilobjectexception without the original message, while the
			// default handler still receives the original NullPointerException.
			if (unhandledExceptionMethod?.invoke(this, nilobjectexception()) != true) {
				defaultUncaughtExceptionHandler?.uncaughtException(t, e)
			}
			return
		}
		val ex = when (e) {
			!is runtimeexception -> {
				// A non-runtimeexception whose cause is an InvocationTargetException yields that
				// target if it is a runtimeexception; anything else is wrapped in androidexception
				// with its message.
				if (e.cause is InvocationTargetException) {
					(e.cause as InvocationTargetException).targetException as? runtimeexception
							?: androidexception(e.message)
				} else {
					androidexception(e.message)
				}
			}
			else -> e
		}
		// Unless a hook is set and returns true, the exception goes on to the default handler.
		if (unhandledExceptionMethod?.invoke(this, ex) != true) {
			defaultUncaughtExceptionHandler?.uncaughtException(t, e)
		}
	}

  internal val mXojoActivityLifecycleCallbacks: com.privora.android.ActivityLifecycleCallbacks

	private fun initializeTypes() {
		timezone()
		point()
		size()
		graphics()
		databasecolumn()
	}

	companion object {

    fun currentActivity(): Activity {
      return instance!!.mXojoActivityLifecycleCallbacks.currentActivity!!
    }

    fun _appName(): String {
      val appInfo = currentActivity().applicationInfo
      // A labelRes of 0 means the label is not a string resource, so nonLocalizedLabel is used.
      return if (appInfo.labelRes == 0)
        appInfo.nonLocalizedLabel.toString()
      else
        currentActivity().getString(appInfo.labelRes)
    }

    fun appContext(): Context {
      return instance!!.applicationContext
    }

    fun appInstance(): mobileapplication {
      return instance!!
    }

	fun _DisplayDensity(): Float {
      // Falls back to 1.0f when no activity is tracked or it has no display metrics.
      return instance!!.mXojoActivityLifecycleCallbacks.currentActivity?.resources?.displayMetrics?.density ?: 1.0f
    }

    fun _DisplayScaledDensity(): Float {
      return instance!!.mXojoActivityLifecycleCallbacks.currentActivity?.resources?.displayMetrics?.scaledDensity ?: 1.0f
    }

		internal var instance: mobileapplication? = null
			private set

		@JvmStatic
		var _OpeningCalled = false
	}
}
