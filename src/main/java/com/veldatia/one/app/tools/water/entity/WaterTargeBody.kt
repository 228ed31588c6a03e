/*
 * Body that carries only default_target_drink, as a non-null Int.
 */
package com.veldatia.one.app.tools.water.entity

data class WaterTargeBody(val default_target_drink: Int)
