/*
 * Holds one shared nullable flag, visibleBabyEnter, which starts as false.
 */
package com.belnofen.common_library.router.tools.baby

object BabyManager {

    var visibleBabyEnter: Boolean? = false

}
