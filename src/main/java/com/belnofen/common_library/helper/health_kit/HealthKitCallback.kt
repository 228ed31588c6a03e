/*
 * Lets the health kit helper ask its host to show an authorization guide.
 */
package com.belnofen.common_library.helper.health_kit

interface HealthKitCallback {
    fun showHealthKitGuide(authorize_link: String, redirect_uri: String)
}
