/*
 * Shows an about screen whose title text carries the app's version name and whose rows each open a
 * page. Most rows open a web page through webProvider with a fixed title and a URL; the URL is
 * either a literal or comes from a helper such as getBooheeAgreement. The integrity report row
 * calls toIntegrityReport instead. onCreate sets the layout before initView and initClick, because
 * both reach views through synthetic properties that resolve only in the inflated layout. Callers
 * open the screen through its route path or through comeOnBaby.
 */
package com.belnofen.account_library.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.account_library.R
import com.belnofen.account_library.toIntegrityReport
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.provider.webProvider
import com.belnofen.common_library.utils.getBooheeAgreement
import com.belnofen.common_library.utils.getBooheePrivacy
import com.belnofen.common_library.utils.getSDKList
import kotlinx.android.synthetic.main.activity_about_boohee.*

@Route(path = "/account_library/about_boohee")
class AboutBooheeActivity : BaseActivity() {
    // The layout must be set before the two init calls; otherwise the synthetic view lookups they
    // use find no views.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_boohee)
        initView()
        initClick()
    }

    // The lint warning is suppressed because the title text is built by concatenation rather than
    // taken from a string resource.
    @SuppressLint("SetTextI18n")
    private fun initView() {
        // If the package lookup throws NameNotFoundException, the trace is printed and the title
        // keeps whatever text the layout gave it.
        try {
            // run returns the PackageInfo for the app's own package, and let appends its
            // versionName after the fixed prefix; versionName "8.2.0" yields the prefix followed
            // by " v8.2.0".
            activity.packageManager.run {
                getPackageInfo(activity.packageName, PackageManager.GET_CONFIGURATIONS)
            }.let {
                tv_app_name.text = "示例 v${it.versionName}"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun initClick() {
        // Every row uses setOnAvoidMultipleClickListener rather than a plain click listener. Each
        // handler fetches webProvider() anew and passes this activity, a page title and a URL to
        // toWeb.
        clv_user_agreement.setOnAvoidMultipleClickListener {
            webProvider().toWeb(activity, "用户协议", getBooheeAgreement())
        }
        clv_privacy_agreement.setOnAvoidMultipleClickListener {
            webProvider().toWeb(activity, "隐私政策", getBooheePrivacy())
        }
        easy_vip_agreement.setOnAvoidMultipleClickListener {
            webProvider().toWeb(
                    activity, "Easy会员服务协议",
                    "https://one.example/store/pages/easyvip_agreement"
            )
        }
        easy_vip_apply_agreement.setOnAvoidMultipleClickListener {
            webProvider().toWeb(
                    activity, "Easy会员自动续费服务协议",
                    "https://one.example/store/pages/easyvip_renew"
            )
        }
        boohee_flower.setOnAvoidMultipleClickListener {
            webProvider().toWeb(
                    activity, "示例花田鲜花种植活动规则",
                    "https://one.example/store/pages/brand_flower"
            )
        }
        boohee_refund_protocol.setOnAvoidMultipleClickListener {
            webProvider().toWeb(
                    activity, "示例健康售后服务规则",
                    "https://one.example/store/pages/brand_refund_protocol"
            )
        }
        clv_boohee.setOnAvoidMultipleClickListener {
            webProvider().toWeb(
                    activity, "关于示例",
                    "https://one.example/store/pages/about_brand"
            )
        }
        clv_shop.setOnAvoidMultipleClickListener {
            webProvider().toWeb(
                    activity, "关于商店",
                    "https://shop.example/store/pages/about_shop"
            )
        }
        clv_job.setOnAvoidMultipleClickListener {
            webProvider().toWeb(
                    activity, "加入示例",
                    "https://shop.example/store/pages/zhaopin"
            )
        }
        // This row alone does not open a web page; it delegates to the toIntegrityReport
        // extension.
        clv_integrity_report.setOnAvoidMultipleClickListener {
            toIntegrityReport()
        }
        clv_sdk.setOnAvoidMultipleClickListener {
            webProvider().toWeb(
                    activity, "第三方SDK列表",
                    getSDKList()
            )
        }
    }

    companion object {
        /**
         * A null context makes this a silent no-op. Otherwise it starts an explicit intent with no
         * extras.
         */
        fun comeOnBaby(context: Context?) {
            if (context == null) {
                return
            }
            Intent(context, AboutBooheeActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }
}
