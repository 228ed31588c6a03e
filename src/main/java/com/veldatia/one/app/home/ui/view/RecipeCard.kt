/*
 * Builds and drives a home-screen card that shows the user's diet scheme, a fasting countdown, a
 * recommended product and a membership entry, or replaces all of that with a nutrition expert
 * block. Construction inflates the layout, binds the views, wires the click handlers, starts
 * observing a shared timer and posts a HomeDietSchemeRequestEvent. Results come back through the
 * public refresh and refreshVip calls. Scheme data passes through setHealthPlan into the title,
 * the suggestion list, the product banner and either the fasting or the ordinary layout.
 * UserInfoHelper.current_diet_scheme, written from each scheme response, decides whether clicks
 * open the fasting screen or a web page.
 */
package com.veldatia.one.app.home.ui.view

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.DialogInterface
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.statistical.BHStatistical
import com.veldatia.one.app.common.ui.activity.WebActivity
import com.veldatia.one.app.home.entity.DietScheme
import com.veldatia.one.app.home.entity.HomeDietSchemeRequestEvent
import com.veldatia.one.app.home.entity.HomeDietSchemeResponse
import com.veldatia.one.app.home.entity.ProductRecommond
import com.veldatia.one.home.lego.NutritionExpertLego
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.account.app_view_evaluate_page
import com.belnofen.common_library.account.checkUserInit
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.router.toFastingHomeActivity
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.UrlParamsUtils
import com.belnofen.common_library.utils.ViewUtils
import de.greenrobot.event.EventBus

/**
 * The activity is the lifecycle owner for the timer observer; when it is null, initCountDown
 * registers nothing and the countdown never updates.
 */
class RecipeCard
    (
    val activity: FragmentActivity?,
    private val context: Context,
    parent: ViewGroup) {
    private var healthPlanLayout: LinearLayout? = null
    private var mViewLine: View? = null
    private var recommendRecipeLayout: LinearLayout? = null

    private var planLayout: LinearLayout? = null
    private var recommendProductLayout: RelativeLayout? = null
    private var vipLayout: LinearLayout? = null
    private var planInfoTv: TextView? = null
    private var planTitleTv: TextView? = null
    private var lineView: View? = null
    private var goodsIv: ImageView? = null
    private var closeIv: ImageView? = null
    private var vipTitle: TextView? = null
    private var mClFasting: ConstraintLayout? = null
    private var mImgFastState: ImageView? = null
    private var mTvFastLeft: TextView? = null
    private var mTvFastRight: TextView? = null
    private var mTvFastTitle: TextView? = null
    private var mTvMoreProgram: TextView? = null
    private var bottomSpaceView: View? = null
    // Once refresh sets this to true, every later timer tick returns at once, so the fasting
    // countdown stops updating.
    private var homeDietitianTips = false

    private var isPay = false
    // Epoch milliseconds at which the current fasting or eating window ends; zero or less means no
    // countdown, and otherRecipe resets it to zero.
    private var nextPeriod: Long = 0

    private var productUrl: String? = null
    private var recommendProductId: Int = 0
    private var recipeDetailUrl: String? = null
    // Membership tip from the last scheme response; when it is empty, refreshVip falls back to
    // buyVipMsg for unpaid users.
    private var planText = ""
    private val buyVipMsg = "开通 Easy 会员，健康减重更轻松"
    private var nutritionExpertLego: NutritionExpertLego? = null
    private var mOldLayout: LinearLayout? = null
    // Guards the refetch posted when the countdown reaches zero, so only one request goes out
    // until a later tick sees a positive countdown again.
    private var canGetData = false
    // Declared before the init block, so the layout is already inflated when init runs
    // findViewById in declaration order.
    val view: View = LayoutInflater.from(context).inflate(R.layout.card_recipe, parent, false)

    init {
        healthPlanLayout = view.findViewById(R.id.ll_health_plan)
        mViewLine = view.findViewById(R.id.view_line)
        recommendRecipeLayout = view.findViewById(R.id.ll_recommend_recipe)

        planLayout = view.findViewById(R.id.ll_plan_layout)
        recommendProductLayout = view.findViewById(R.id.rl_recommend_product)
        vipLayout = view.findViewById(R.id.ll_vip)
        planInfoTv = view.findViewById(R.id.tv_plan_info)
        planTitleTv = view.findViewById(R.id.tv_plan_title)
        lineView = view.findViewById(com.veldatia.boohee_shop.R.id.view_line)
        goodsIv = view.findViewById(R.id.iv_goods)
        closeIv = view.findViewById(com.veldatia.boohee_shop.R.id.iv_close)
        vipTitle = view.findViewById(R.id.tv_vip_title)
        mClFasting = view.findViewById(R.id.cl_fasting)
        mImgFastState = view.findViewById(R.id.img_fast_state)
        mTvFastLeft = view.findViewById(R.id.tv_fast_left)
        mTvFastRight = view.findViewById(R.id.tv_fast_right)
        mTvFastTitle = view.findViewById(R.id.tv_fast_title)
        mTvMoreProgram = view.findViewById(R.id.tv_more_program)
        bottomSpaceView = view.findViewById(R.id.view_bottom_space)

        nutritionExpertLego = view.findViewById(R.id.layout_nutrition_expert)
        mOldLayout = view.findViewById(R.id.ll_old)
        // Sizes the product image from the screen width less 56dp, with height at 0.2257 of that
        // width; for example, a 1080px width minus 168px (56dp at 3x) gives 912 by 205.
        goodsIv?.apply {
            val layoutParams = layoutParams
            layoutParams.width = ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(56f)
            layoutParams.height = (layoutParams.width * 0.2257f).toInt()
            setLayoutParams(layoutParams)
        }

        // Hides the more-programs link for the fasting scheme; refreshHealthPlan runs this again
        // after each response, because the stored scheme can change.
        checkMore()
        initEvent()
        requestData()
        // Set after the first request is posted, so a countdown that has already expired can
        // trigger one more fetch.
        canGetData = true
    }

    private fun checkMore() {
        if ("fasting_16_8" == UserInfoHelper.current_diet_scheme) {
            mTvMoreProgram?.visibility = View.GONE
        } else {
            mTvMoreProgram?.visibility = View.VISIBLE
        }
    }

    private fun initEvent() {
        healthPlanLayout?.setOnAvoidMultipleClickListener {
            if (clickPermissionValidationV1()) {
                if ("fasting_16_8" == UserInfoHelper.current_diet_scheme) {
                    toFastingHomeActivity()
                } else {
                    val url = UrlParamsUtils.urlAppendParams(DietitianUrlUtils.MORE_DIET_PLAN, "pageFrom", "app_homepage")
                    WebActivity.start(context, url)
                }
            }
        }
        vipLayout?.setOnAvoidMultipleClickListener {
            toRecipeList()
        }
        planLayout?.setOnAvoidMultipleClickListener {
            toRecipeDetail()
        }
        closeIv?.setOnAvoidMultipleClickListener {
            closeRecommendProduct()
        }
        recommendProductLayout?.setOnAvoidMultipleClickListener {
            toRecommendProduct()
        }
        mClFasting?.setOnAvoidMultipleClickListener {
            toRecipeDetail()
        }
        initCountDown()
    }

    private fun initCountDown() {
        // At construction the flag is still false, so the observer is registered; after refresh
        // the check inside onChanged stops the work instead.
        if (homeDietitianTips) return
        activity?.apply {
            BHTimingUtils.liveData?.observe(this, object : Observer<Long> {
                override fun onChanged(aLong: Long?) {
                    if (homeDietitianTips) {
                        return
                    }
                    if (nextPeriod <= 0) return
                    // Example: 3,661,500 ms left gives 3661 + 1 = 3662 seconds, so ss = 2, mm = 61
                    // % 60 = 1, hh = 1, shown as 01:01:02; the extra second stops a partial last
                    // second from reading 00:00:00, and hours wrap past 96.
                    val countDown = nextPeriod - System.currentTimeMillis()
                    if (countDown > 0) {
                        canGetData = true
                        val seconds = countDown / 1000 + 1
                        val ss = seconds % 60
                        val mm = seconds / 60 % 60
                        val hh = seconds / 60 / 60 % 96
                        mTvFastRight?.apply {
                            text = String.format("%02d", hh) + ":" + String.format("%02d", mm) + ":" + String.format("%02d", ss)
                        }
                    } else {
                        // Expired window: ask for fresh scheme data once, then wait until a new
                        // nextPeriod makes the countdown positive and re-arms the flag.
                        if (canGetData) {
                            EventBus.getDefault().post(HomeDietSchemeRequestEvent())
                            canGetData = false
                        }
                    }
                }
            })
        }
    }

    private fun requestData() {
        EventBus.getDefault().post(HomeDietSchemeRequestEvent())
    }

    /**
     * 食谱详情
     */
    private fun toRecipeDetail() {
        // The stored scheme type decides the target; when recipeDetailUrl is still null because no
        // response has arrived yet, the click opens nothing.
        if (clickPermissionValidationV1()) {
            if ("fasting_16_8" == UserInfoHelper.current_diet_scheme) {
                toFastingHomeActivity()
            } else {
                recipeDetailUrl?.apply {
                    WebActivity.start(context, this)
                }
            }
        }
        // The two statistics calls run whether or not the permission check passed.
        app_view_evaluate_page("diet_plan")
        statisticsRegistrationPage("diet_plan")
    }

    /**
     * 食谱列表
     */
    private fun toRecipeList() {
        if (clickPermissionValidationV1()) {
            // isPay comes from the last refreshVip call that had data; paid users open the recipe
            // list, and everyone else goes to the pay screen.
            if (isPay) {
                SensorsUtils.appClickButton3("homepage")
                WebActivity.start(context, DietitianUrlUtils.URL_RECIPE_LIST_HOME + "?pageFrom=app_homepage")
            } else {
                val url = DietitianUrlUtils.getEasyUrl()
                // Logs the extra click event only when the pay URL contains the introduce marker.
                if (url.contains("introduce")) SensorsUtils.appClickButton2("homepage")
                SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
            }
        }
        app_view_evaluate_page("diet_plan")
        statisticsRegistrationPage("diet_plan")
    }

    private fun closeRecommendProduct() {
        // Only the negative button hides the banner and saves that choice through UserRepository,
        // so setRecommendProduct keeps it hidden after later responses; the positive button has no
        // listener and just closes the dialog.
        val listener = DetachableClickListener.wrap(
                DialogInterface.OnClickListener { dialog, which ->
                    UserRepository.showHomeRecommendGoods(false)
                    recommendProductLayout?.visibility = View.GONE
                })
        val dialog = AlertDialog.Builder(activity)
                .setMessage("此产品是根据你的身体情况和目标推荐的简单有效方法，确定不再展示吗？")
                .setPositiveButton("再看看", null)
                .setNegativeButton("不再展示", listener)
                .create()
        dialog.show()
        // Binds the wrapped listener to the dialog after it has been shown.
        listener.clearOnDetach(dialog)
    }

    private fun toRecommendProduct() {
        // The three parameters are saved under the event name before startStatistical sends that
        // event.
        BHStatistical.saveParams("app_click_homepage_hot_recommend", "type", "product")
        BHStatistical.saveParams("app_click_homepage_hot_recommend", "recommend_id", recommendProductId)
        BHStatistical.saveParams("app_click_homepage_hot_recommend", "order_number", "-1")
        BHStatistical.startStatistical("app_click_homepage_hot_recommend")
        // For goods-detail links, the source marker is written to AppConfig before handleUrl opens
        // the link.
        if (productUrl != null && productUrl!!.contains("boohee://goods/")) {
            AppConfig.getInstance().put("goods_detail_source", "for_customize")
        }
        BooheeScheme.handleUrl(context, productUrl)
    }

    private fun setRecommendProduct(productRecommond: ProductRecommond?) {
        // A null recommendation leaves the banner and the stored id and URL as they were.
        productRecommond?.apply {
            // The banner shows only if the user has not turned it off and there is an image to
            // load.
            if (UserRepository.hasShowHomeRecommendGoods() && !TextUtils.isEmpty(img_url)) {
                recommendProductLayout?.visibility = View.VISIBLE
                recommendProductId = product_id
                productUrl = app_product_url
                ImageLoaderProxy.loadRoundedCorners(context, img_url, ViewUtils.dip2px(4f), 0, goodsIv)
            } else {
                recommendProductLayout?.visibility = View.GONE
            }
        }
    }

    private fun setPlanInformation(dietScheme: DietScheme?) {
        dietScheme?.apply {
            // The title goes through setNoEmptyText, but the description is set directly, even
            // when it is empty.
            planTitleTv?.setNoEmptyText(name)
            planInfoTv?.setText(desc)
        }
    }

    fun refreshVip(data: SmartNutritionAnalysis?) {
        // Visitors and users who have not finished setup lose the membership row and the divider,
        // and the bottom spacer fills the gap.
        if (checkVisitor() || !checkUserInit()) {
            lineView?.visibility = View.GONE
            vipLayout?.visibility = View.GONE
            bottomSpaceView?.visibility = View.VISIBLE
        } else {
            vipLayout?.visibility = View.VISIBLE
            bottomSpaceView?.visibility = View.GONE
            // With null data the row stays visible, but isPay and the title keep their earlier
            // values.
            data?.data?.let { info ->
                isPay = info.isPay
                if (info.isPay) {
                    vipTitle?.setText("会员定制食谱")
                    lineView?.visibility = View.VISIBLE
                } else {
                    // Unpaid users see the scheme's member tip when one has arrived, otherwise the
                    // default buyVipMsg text.
                    if (TextUtils.isEmpty(planText)) vipTitle?.setText(buyVipMsg) else vipTitle?.setText(planText)
                    lineView?.visibility = View.GONE
                }
            }
        }
    }

    // The response is not read here; the card switches to the expert block, and the flag stops the
    // countdown.
    fun refresh(response: HomeDietSchemeResponse?) {
        homeDietitianTips = true
        switchNutritionExpert()
    }

    private fun switchNutritionExpert() {
        nutritionExpertLego?.visibility = View.VISIBLE
        mOldLayout?.visibility = View.GONE
        // The layout is shown before provideSourceData asks the expert block to load its content.
        nutritionExpertLego?.provideSourceData()
    }

    private fun switchDietPlan(response: HomeDietSchemeResponse?) {
        nutritionExpertLego?.visibility = View.GONE
        mOldLayout?.visibility = View.VISIBLE
        refreshHealthPlan(response)
    }

    // Placeholder state for visitors and users who have not finished setup: generic scheme text,
    // with the fasting block, divider, product banner and suggestions all hidden.
    private fun noInit() {
        mClFasting?.visibility = View.GONE
        planTitleTv?.setText("饮食方案")
        planInfoTv?.setText("健康饮食，薄荷有多种饮食方案供选择：经典均衡饮食、CRD平衡膳食、5+2轻断食、16：8间歇饮食、弹性素食……前往测评，我们会推荐最适合你的饮食方案！")
        mTvFastTitle?.visibility = View.GONE
        mViewLine?.visibility = View.GONE
        recommendProductLayout?.visibility = View.GONE
        recommendRecipeLayout?.visibility = View.GONE
    }

    private fun sixteenEightRecipe(dietScheme: DietScheme) {
        // An empty next_period leaves the previous nextPeriod in place, so the countdown keeps its
        // earlier target.
        if (!TextUtils.isEmpty(dietScheme.next_period)) {
            nextPeriod = TimeUtils.string2Millis(dietScheme.next_period)
        }
        mClFasting?.visibility = View.VISIBLE
        mViewLine?.visibility = View.GONE
        mTvFastTitle?.setNoEmptyTextV2(dietScheme.second_title)
        // The title value can_fasting selects the fasting image, label and background; any other
        // value selects the eating set.
        if ("can_fasting" == dietScheme.title) {
            mImgFastState?.setImageResource(R.drawable.img_home_fasting_time)
            mTvFastLeft?.text = "距离进食"
            mClFasting?.setBackgroundResource(R.drawable.bg_shape_fasting)
        } else {
            mImgFastState?.setImageResource(R.drawable.img_home_eat_time)
            mTvFastLeft?.text = "距离禁食"
            mClFasting?.setBackgroundResource(R.drawable.bg_shape_eating)
        }
    }

    private fun otherRecipe() {
        // Zeroing nextPeriod makes each later timer tick return early, so no countdown text or
        // refetch happens outside the fasting scheme.
        nextPeriod = 0L
        mClFasting?.visibility = View.GONE
        mViewLine?.visibility = View.VISIBLE
        recommendRecipeLayout?.visibility = View.VISIBLE
        mTvFastTitle?.visibility = View.GONE
    }

    private fun setRecipeSuggestion(dietScheme: DietScheme) {
        // Suggestions are not shown for the fasting scheme, which uses the countdown block
        // instead.
        if ("fasting_16_8" == dietScheme.current_diet_scheme) {
            recommendRecipeLayout?.visibility = View.GONE
            return
        }
        // Clearing the list first keeps repeated responses from stacking duplicate rows.
        recommendRecipeLayout?.removeAllViews()
        val dietSuggestionsList = dietScheme.diet_suggestions
        dietSuggestionsList?.forEach {
            if (it != null) {
                // Only the type words becomes an advice row; any other type, including null,
                // becomes a recipe row, and null entries are skipped.
                if ("words" == it.suggestion_type) {
                    recommendRecipeLayout?.addView(HealthPlanViewFactory.createAdviceView(context, it))
                } else {
                    recommendRecipeLayout?.addView(HealthPlanViewFactory.createRecommendRecipeView(context, it))
                }
            }
        }
    }

    private fun setHealthPlan(response: HomeDietSchemeResponse?) {
        response?.data?.diet_scheme?.apply {
            // Adds the pageFrom parameter with the right separator; for example, plan?id=3 becomes
            // plan?id=3&pageFrom=app_homepage, and plan becomes plan?pageFrom=app_homepage.
            recipeDetailUrl = if (url.contains("?")) "$url&pageFrom=app_homepage" else "$url?pageFrom=app_homepage"
            // This shared value is what checkMore and the click handlers read later.
            UserInfoHelper.current_diet_scheme = current_diet_scheme
            planText = member_tips
            // Replaces the title only while it still shows the default buyVipMsg, so a tip that
            // arrives after refreshVip still appears and a paid title is left alone.
            if (!TextUtils.isEmpty(planText) && buyVipMsg == vipTitle?.text?.toString()) {
                vipTitle?.text = planText
            }
            setPlanInformation(this)
            setRecipeSuggestion(this)
            setRecommendProduct(product_recommend)
            // Runs after setRecipeSuggestion, so otherRecipe's visible setting for the suggestion
            // list is the one that holds for non-fasting schemes.
            if ("fasting_16_8" == current_diet_scheme) {
                sixteenEightRecipe(this)
            } else {
                otherRecipe()
            }
        }
    }

    private fun refreshHealthPlan(response: HomeDietSchemeResponse?) {
        checkMore()
        // Uses the same visitor and setup checks as refreshVip, so both parts of the card agree on
        // when to show placeholder content.
        if (checkVisitor() || !checkUserInit()) {
            noInit()
        } else {
            setHealthPlan(response)
        }
    }
}
