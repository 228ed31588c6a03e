/*
 * Authorization link and redirect URI are non-null; syncType may be null.
 */
package com.veldatia.one.app.account.entity

data class HealthKitCloudData(
        var authorize_link: String, var redirect_uri: String, var syncType: String?
)
