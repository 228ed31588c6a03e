/*
 * Holds the route paths for the shared scheme and web services.
 */
package com.belnofen.common_library.provider

object ProviderPath {
	const val ROUTER_SCHEME_PATH = "/common/scheme_path"
	const val ROUTER_WEB_PATH = "/common/web_path"
}
