/*
 * Holds a mutable name, role type, id, sex, VIP flag, selection flag and avatar path for one
 * entry.
 */
package com.belnofen.common_library.model.baby

class HomeViewUserBean {
    var nickName: String? = null
    var type: String? = null
    var id: Int = 0
    var sex: String? = null
    var isVip: Boolean? = false
    var isSelected: Boolean? = false
    var avatar_url: String? = null

    constructor(name: String?, @RoleType roleType: String?, id: Int, sex: String?,vip:Boolean,avatar_url:String?) {
        nickName = name
        type = roleType
        this.id = id
        this.sex = sex
        isVip = vip
        // New entries always start unselected.
        isSelected = false
        this.avatar_url = avatar_url
    }

    /**
     * Leaves every field at its default: null strings, id 0, VIP and selected false.
     */
    constructor()

    fun isMale(): Boolean {
        // Exact, case-sensitive match, so a null sex gives false.
        return "male" == sex
    }

}
