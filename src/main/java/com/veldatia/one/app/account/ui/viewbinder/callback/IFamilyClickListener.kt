package com.veldatia.one.app.account.ui.viewbinder.callback

/**
 * A family member picked in the family list: its position, id and role type.
 */
interface IFamilyClickListener {
    fun click(position: Int, s: String, role_type: Int)
}
