/*
 * Names the SharedPreferences file that CardModuleRepository uses for home card settings.
 */
package com.veldatia.one.datalayer

const val PREFS_NAME = "home_custom_card"
