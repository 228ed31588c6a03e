/*
 * Authorization link, redirect URI and sync type; all three are non-null.
 */
package com.veldatia.one.app.account.entity

data class HWAuthorizationData constructor(var authorize_link: String, var redirect_uri: String,
                                           var syncType: String)
