/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body, so a subclass overrides
 * only the lifecycle events it cares about.
 */
package com.belnofen.common_library.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 *@Package:        com.belnofen.common_library.base
 *@ClassName:      BaseActivityLifecycleCallbacks
 */
abstract class BaseActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    /**
     * Every parameter stays nullable, so an override has to handle a null activity or bundle
     * itself.
     */
    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityStopped(activity: Activity?) {
    }

}
