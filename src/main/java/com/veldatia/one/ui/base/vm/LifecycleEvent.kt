/*
 * Carries an action that observers run with an AppCompatActivity as its receiver.
 */
package com.veldatia.one.ui.base.vm

import android.support.v7.app.AppCompatActivity

data class LifecycleEvent constructor(val block: AppCompatActivity.() -> Unit)
