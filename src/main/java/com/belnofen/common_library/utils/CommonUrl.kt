/*
 * Returns the user agreement, privacy and SDK list page addresses. Each one picks the production
 * host when BlackTech.isApiProduction() is true and the staging host otherwise, so callers need no
 * environment check of their own.
 */
package com.belnofen.common_library.utils

import com.veldatia.core.http.BlackTech

fun getBooheeAgreement(): String {
    return if (BlackTech.isApiProduction()) {
        "https://one.shop.example/store/pages/user_agreement"
    } else {
        "https://one.shop-staging.example/store/pages/user_agreement"
    }
}

fun getBooheePrivacy(): String {
    return if (BlackTech.isApiProduction()) {
        "https://one.shop.example/store/pages/user_privacy"
    } else {
        "https://one.shop-staging.example/store/pages/user_privacy"
    }
}

fun getSDKList(): String {
    return if (BlackTech.isApiProduction()) {
        "https://one.shop.example/store/pages/sdk_list"

    } else {
        "https://one.shop-staging.example/store/pages/sdk_list"

    }
}
