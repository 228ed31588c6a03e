/*
 * Mutable pair of type and id strings, where equality and hashing use both.
 */
package com.veldatia.one.app.home.ui.adapter

data class UserBabyBean(
    var type: String,
    var id: String
) {
}
