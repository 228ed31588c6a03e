/*
 * Callback that receives the family member list after a successful refresh.
 */
package com.belnofen.common_library.utils.family

import com.belnofen.common_library.model.family.FamilyRoleBean

interface IFamilyListListener {

    fun getFamilyListSuccess(familyList: MutableList<FamilyRoleBean>?)
}
