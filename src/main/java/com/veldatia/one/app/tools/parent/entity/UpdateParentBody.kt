/*
 * Request body that carries a parent's name, avatar URL and height.
 */
package com.veldatia.one.app.tools.parent.entity

data class UpdateParentBody(var name:String?,
                         var avatar_url:String?,
                         var height:String?)
