/*
 * Declares the account-library service that opens its integrity report, nickname edit and about
 * pages, and an accessor that resolves the service through RouterUtils by interface class.
 */
package com.belnofen.common_library.provider.account_library

import com.alibaba.android.arouter.facade.template.IProvider
import com.veldatia.core.router.RouterUtils

interface IAccountLibraryProvider : IProvider {
	//诚信报告
	fun toIntegrityReport(dataJson: String?)
	//用户修改基本信息昵称编辑页面
	fun toUserNameEditActivity(name: String?)
	//关于页面
	fun toAboutBoohee(dataJson: String?)
}

fun accountLibrary(): IAccountLibraryProvider {
	return RouterUtils.navigation(IAccountLibraryProvider::class.java)
}
