/*
 * Base type with no-op hooks, so each startup manager overrides only the calls it uses.
 */
package com.veldatia.one.app.launch.iinterface

import com.veldatia.one.MyApplication

open class LaunchCallback {

    open fun onCreate(application: MyApplication) {}

    open fun onTrimMemory(level: Int) {}

}
