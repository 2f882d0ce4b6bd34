/*
 * Adds network observation, through AppUtils.observerNetwork, to each ComponentActivity as it is
 * created, skipping BaseActivity subclasses. Only onActivityCreated acts and the other callbacks
 * are empty, so the callback takes effect once it is registered with the Application.
 */
package com.pelreno.lemuroid.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.utils.AppUtils

/**
 * Watches the connection, with the no-internet dialog, in every activity that does not set the
 * dialog up itself as BaseActivity does.
 */
class NoInternetDialogCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // ComponentActivity is required because it exposes the lifecycle handed on here, so plain
        // Activity subclasses get no observer.
        if (activity is ComponentActivity && activity !is BaseActivity<*, *>) {
            AppUtils.observerNetwork(activity, activity.lifecycle)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
