/*
 * Holds the fields sent to create a family member, as in the sample JSON above. Every field is a
 * nullable, mutable string, including weight and height.
 */
package com.belnofen.common_library.model.family

//{"name":"测试","birthday":"2012-12-15","sex":"M","role_type":"CHILD","begin_weight":"28","height":"128"}

data class ParentCreateReq(
    /**姓名*/
    var name:String?,
    /**生日*/
    var birthday:String?,
    /**M  男 W 女*/
    var sex:String?,
    var role_type:String?,
    var begin_weight:String?,

    /**高度*/
    var height:String?
) {
    /**
     * A null field prints as 'null' inside the quotes.
     */
    override fun toString(): String {
        return "ParentCreateReq(name='$name', birthday='$birthday', sex='$sex', role_type='$role_type', begin_weight='$begin_weight', height='$height')"
    }
}
