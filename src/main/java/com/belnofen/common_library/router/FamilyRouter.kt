/*
 * Defines the add-parent route and a helper that opens it without extras.
 */
package com.belnofen.common_library.router

import com.veldatia.core.router.RouterUtils

/*
 *  Desc    : 家长模式 - 添加父母
 */
const val ADD_PARENT = "/family/add_parent"

fun toAddParent() {
	RouterUtils.getPostcard(ADD_PARENT)
			.navigation()
}
