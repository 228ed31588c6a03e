/*
 * Defines the router path for the ingredients upload history screen and a function that navigates
 * there.
 */
package com.belnofen.common_library.router.tools.ingredients

import com.veldatia.core.router.RouterUtils

const val ROUTER_TOOLS_INGREDIENTS_UPLOAD_HISTORY = "/tools/ingredients_upload_history"

fun toIngredientsUploadHistoryActivity() {
    RouterUtils.getPostcard(ROUTER_TOOLS_INGREDIENTS_UPLOAD_HISTORY).navigation()
}
