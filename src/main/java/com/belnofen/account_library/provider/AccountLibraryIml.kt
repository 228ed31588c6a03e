/*
 * Exposes this library's screens to other modules as an ARouter provider. Each interface method
 * delegates to a top-level navigation function, and only the name argument is passed on.
 */
package com.belnofen.account_library.provider

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.belnofen.account_library.entity.AccountPath
import com.belnofen.account_library.toAboutBooheeActivity
import com.belnofen.account_library.toChangeUserNameActivity
import com.belnofen.account_library.toIntegrityReport
import com.belnofen.common_library.provider.account_library.IAccountLibraryProvider

/**
 * AccountLibrary 暴露的方法实现类
 */
@Route(path = AccountPath.ROUTER_WEB_PATH)
class AccountLibraryIml : IAccountLibraryProvider {
    /**
     * The class keeps no state, so init does nothing.
     */
    override fun init(context: Context?) {
    }

    /**
     * 启动编辑用户名页面
     */
    override fun toUserNameEditActivity(name: String?) {
        toChangeUserNameActivity(name)
    }

    /**
     * 跳转关于页面
     */
    override fun toAboutBoohee(dataJson: String?) {
        // dataJson is not used; the page opens without arguments.
        toAboutBooheeActivity()
    }

    /**
     * 跳转诚信举报页面
     */
    override fun toIntegrityReport(dataJson: String?) {
        // The zero-argument call resolves to the imported top-level toIntegrityReport, not to this
        // one-parameter member, so it does not recurse.
        toIntegrityReport()
    }

}
