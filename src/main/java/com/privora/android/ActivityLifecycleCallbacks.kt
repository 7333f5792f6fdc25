/*
 * Keeps a reference to the activity that last reported being created, started, resumed or paused,
 * for code that needs the current Activity; stop, destroy and save-state events leave the
 * reference unchanged.
 */
package com.privora.android

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class ActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks
{
	// Null until the first lifecycle event arrives.
	var currentActivity: Activity? = null

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) 
	{
		currentActivity = activity
	}
	
	override fun onActivityDestroyed(activity: Activity) 
	{
		
	}

	override fun onActivityPaused(activity: Activity) 
	{
		currentActivity = activity
	}

	override fun onActivityResumed(activity: Activity) 
	{
		currentActivity = activity
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) 
	{

	}

	override fun onActivityStarted(activity: Activity) 
	{
		currentActivity = activity
	}

	override fun onActivityStopped(activity: Activity)
	{
		
	}

}
