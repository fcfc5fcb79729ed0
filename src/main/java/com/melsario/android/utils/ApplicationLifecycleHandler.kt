package com.melsario.android.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registered by AppApplication for the whole life of the application. It keeps no state: each
 * callback is an empty hook for activity lifecycle events.
 */
class ApplicationLifecycleHandler : Application.ActivityLifecycleCallbacks {
    /**
     * These callbacks run on the main thread for every activity, so any work added to a hook
     * delays each activity's lifecycle step.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
