/*
 * Base for cards bound to a host activity: onHiddenChanged and onResume forward to overridable
 * hooks, and onDestroy clears the activity, after which loading calls do nothing.
 */
package com.veldatia.one.app.home.helper

import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity

import com.veldatia.core.util.progresshud.ProgressHUD

abstract class AbstractHomeCard(var activity: FragmentActivity?) {

    open fun hiddenChanged(visible: Boolean) {}

    fun onHiddenChanged(visible: Boolean) {
        this.hiddenChanged(visible)
    }

    open fun resume() {}

    fun onResume() {
        this.resume()
    }

    open fun onDestroy() {
        this.activity = null
    }

    fun showLoading() {
        try {
            this.activity?.let {
                // The cast throws for a non-AppCompat host; the catch below swallows that, so no
                // HUD shows.
                ProgressHUD.showLoading(it as AppCompatActivity)
            }
        } catch (e: Exception) {
        }
    }

    fun dismissLoading() {
        try {
            if (this.activity != null) {
                // Dismiss uses no activity; this check only skips it after onDestroy.
                ProgressHUD.dismiss()
            }
        } catch (e: Exception) {
        }
    }
}
