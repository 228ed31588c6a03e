/*
 * Process-wide singleton holding one certificate; setCertificate replaces token, user key and id
 * together, while certificateStatus is a separate flag.
 */
package com.veldatia.one.app.tools.baby.bean

object BabyCertificate {
    private var token: String = ""
    private var userKey = ""
    private var id = -1
    var certificateStatus = false

    fun getToken() = token

    fun getUserKey() = userKey

    fun getId() = id

    fun setCertificate(token: String, userKey: String, id: Int) {
        this.token = token
        this.userKey = userKey
        this.id = id
    }
}
