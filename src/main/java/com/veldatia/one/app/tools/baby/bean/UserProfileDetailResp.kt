/*
 * Response wrapper for user profile details; its data field is nullable.
 */
package com.veldatia.one.app.tools.baby.bean

data class UserProfileDetailResp(val data: UserProfileDetailData?)
