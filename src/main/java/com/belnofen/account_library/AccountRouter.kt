/*
 * Navigation helpers that open account screens by route path; the name editor route also carries
 * the current name and the field code user_name as extras.
 */
package com.belnofen.account_library

import com.veldatia.core.router.RouterUtils

fun toIntegrityReport() {
    RouterUtils.getPostcard("/account_library/integrity_report").navigation()
}

fun toAboutBooheeActivity() {
    RouterUtils.getPostcard("/account_library/about_boohee").navigation()
}

fun toChangeUserNameActivity(name: String?) {
    RouterUtils.getPostcard("/account_library/user_name_edit")
        .withString("codeText", name)
        .withString("code", "user_name")
        .navigation()
}
