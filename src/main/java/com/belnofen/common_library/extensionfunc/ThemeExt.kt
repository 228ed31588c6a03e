/*
 * Fills a view's background, or a SuperButton's shape, with
 * AppResourcesManager.getBabyThemeColor().
 */
package com.belnofen.common_library.extensionfunc

import android.view.View
import com.allen.library.SuperButton
import com.veldatia.core.app.AppResourcesManager

fun View.setBabyThemeColor() = setBackgroundColor(AppResourcesManager.getBabyThemeColor())


fun SuperButton.setBabyThemeColor() = setShapeSolidColor(AppResourcesManager.getBabyThemeColor()).setUseShape()
