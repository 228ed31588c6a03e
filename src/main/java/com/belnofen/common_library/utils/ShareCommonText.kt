/*
 * Defines the account mention text as a top-level constant.
 */
package com.belnofen.common_library.utils

const val SHARE_SINA_ACCOUNT = "@示例应用账号"
