/*
 * Turns a scheme name and its query string, typically received from web pages, pushes or in-app
 * links, into one action: launching a screen, posting an event on an event bus, showing a dialog
 * or handing off to another app. `start` is the single entry point. It first checks that the user
 * has agreed to the protocol, then walks one long if/else chain where the first matching scheme
 * wins and an unknown scheme does nothing. Many branches reuse the caller's intent by setting its
 * target class and extras before launching, so whatever the caller already put in that intent
 * travels to the new screen. The private helpers at the bottom parse numeric ids for the order and
 * address branches, and report parse failures only as stack traces.
 */
package com.veldatia.one.utils.scheme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.veldatia.one.app.shop.entity.ShopRefreshEvent;
import com.veldatia.core.app.AppManager;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.core.eventbus.EventBusManager;
import com.veldatia.core.http.BlackTech;
import com.veldatia.core.http.client.BooheeClient;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.Coder;
import com.veldatia.core.util.DetachableClickListener;
import com.veldatia.one.MyApplication;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.ui.ApnActivity;
import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity;
import com.veldatia.one.app.account.ui.activity.CommentAndMentionAct;
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity;
import com.veldatia.one.app.account.ui.activity.MsgCategoryActivityV2;
import com.veldatia.one.app.account.ui.activity.NotificationActivity;
import com.veldatia.one.app.account.ui.activity.QuestionEditActivity;
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.common.ui.activity.WebActivity;
import com.veldatia.one.app.companionCircle.CompanionCircleRouterKt;
import com.veldatia.one.app.course.CourseRouterKt;
import com.veldatia.one.app.community.ui.activity.CourseHomeActivityV2;
import com.veldatia.one.app.course.ui.activity.CourseListActivity;
import com.veldatia.one.app.course.ui.activity.KnowledgeCourseDetailActivity;
import com.veldatia.one.app.course.ui.activity.LoseWeightKnowledgeActivity;
import com.veldatia.one.app.course.ui.activity.SportCourseActivity;
import com.veldatia.one.app.course.ui.activity.SportDetailActivity;
import com.veldatia.one.app.discover.ui.activity.ChannelTimelineActivity;
import com.veldatia.one.app.discover.ui.activity.LargeImageActivity;
import com.veldatia.one.app.discover.ui.activity.NewChannelTimelineActivity;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.app.discover.ui.activity.SuccessStoryActivity;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.app.discover.ui.activity.TopicActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.app.home.ui.activity.diet.DietPackageDetailActivity;
import com.veldatia.one.app.home.ui.activity.diet.DietPlazaActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.app.order.ui.activity.SubscribeOrderDetailActivity;
import com.veldatia.one.app.shop.helper.NewOrderEditActivityUtils;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.app.shop.ui.activity.ScaleIntroActivity;
import com.veldatia.one.app.shop.ui.activity.ShopHomeCategoryActivity;
import com.veldatia.one.app.shop.ui.activity.ShopLabelActivity;
import com.veldatia.one.app.shop.ui.activity.SubscriptProductActivity;
import com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity;
import com.veldatia.one.app.tools.food.FoodRouterKt;
import com.veldatia.one.app.tools.food.ui.activity.FoodRecommendListActivity;
import com.veldatia.one.app.tools.food.ui.activity.FoodSearchActivity;
import com.veldatia.one.app.tools.girth.ui.activity.GirthRecordActivity;
import com.veldatia.one.app.tools.health_habit.ui.activity.HouseGameActivity;
import com.veldatia.one.app.tools.pdf.ui.activity.PDFSearchActivity;
import com.veldatia.one.app.tools.poop.ui.activity.PoopRecordActivity;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchListActivity;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchRecordActivity;
import com.veldatia.one.app.tools.weight.WeightRecordActivity;
import com.veldatia.one.event.BetPayEvent;
import com.veldatia.one.event.CheckPhoneEvent;
import com.veldatia.one.event.NicePayEvent;
import com.veldatia.one.event.OrderPaySuccessEvent;
import com.veldatia.one.event.RefreshWebEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.event.WeixinAuthEvent;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.router.HomeCardRouter;
import com.veldatia.one.shop.SelectAddressActivity;
import com.veldatia.one.shop.util.ShopRouterKt;
import com.veldatia.one.ui.fragment.ChooseQuestionTypeFragment;
import com.veldatia.one.utils.ClipboardUtils;
import com.veldatia.one.utils.FeedBackSwitcher;
import com.veldatia.one.utils.UrlUtils;
import com.veldatia.one.utils.baby.BabyJumpHelper;
import com.veldatia.one.utils.share.ShareUtils;
import com.veldatia.tools_library.kegel_record.KegelRouterKt;
import com.veldatia.tools_library.period_record.MoonRouterKt;
import com.veldatia.tools_library.poop_record.event.PoopIndexEvent;
import com.veldatia.tools_library.sleep_record.SleepRouter;
import com.veldatia.tools_library.water_record.DrinkWaterRouterKt;
import com.belnofen.baby_library.entity.BabyAddRecordEvent;
import com.belnofen.common_library.account.AccountManagerKt;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.app.home.model.HealthProfileEvent;
import com.belnofen.common_library.event.HomeScenesRefreshEvent;
import com.belnofen.common_library.event.PostnatalEndEvaluationFinishEvent;
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent;
import com.belnofen.common_library.event.PreparePregnancyRecordEvent;
import com.belnofen.common_library.event.RecipeSettingEvent;
import com.veldatia.one.utils.customer.CustomerServiceHelper;
import com.belnofen.common_library.model.MaskStateRefreshEvent;
import com.belnofen.common_library.model.pregnancy.PregnancyEvaluationCompleteEvent;
import com.belnofen.common_library.router.CommonRouterKt;
import com.belnofen.common_library.router.tools.baby.BabyRouterKt;
import com.belnofen.common_library.router.tools.ingredients.IngredientsRouterKt;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.belnofen.common_library.utils.HomeUtilKt;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper;
import com.belnofen.common_library.utils.family.FamilyRoleHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

/**
 * Holds only static routing code and no state of its own; every call reads shared state from
 * preferences, the app manager or the main-activity flag when it needs it.
 */
public class SchemeRouter {

    /**
     * The meaning of query depends on the branch: a URL, a numeric id, a Base64 payload, a slash-
     * or underscore-separated pair, or nothing at all. Schemes near the top are matched with
     * equalsIgnoreCase, while many later ones use equals, so case matters for those. For example
     * "WEB" reaches the web branch, but "Meal_Square" matches nothing and the call silently does
     * nothing.
     */
    public static void start(Context context, Intent intent, String scheme, String query) {
        // The preference defaults to false, so a device that has never stored the agreement flag
        // routes nothing. The method returns before the intent is even created.
        if (!AccountPreference.INSTANCE.getBooleanValue("is_agree_protocol", false)) {
            return;
        }

        // A null intent is replaced with an empty one so every branch can call setClass and
        // putExtra without null checks; a non-null caller intent is modified in place and keeps
        // its existing extras and flags.
        if (intent == null) {
            intent = new Intent();
        }

        if ("ingredients_list_history".equalsIgnoreCase(scheme)) {
            // This branch ignores context, intent and query entirely and leaves the navigation to
            // the ingredients router.
            IngredientsRouterKt.toIngredientsUploadHistoryActivity();
        } else if ("web".equalsIgnoreCase(scheme)) {
            // Here the query is used as the page URL as is, with no decoding, unlike the new_web
            // branch below.
            intent.setClass(context, WebActivity.class);
            intent.putExtra("url", query);
            context.startActivity(intent);
        } else if ("new_web".equalsIgnoreCase(scheme)) {
            try {
                // The query is decoded twice, in order: first from Base64 to bytes, then from URL
                // encoding as UTF-8. For example "YSti" becomes "a+b", which URLDecoder turns into
                // "a b". A failure in either step, including a null query, prints the stack trace
                // and opens nothing.
                String encodeUrl = new String(Coder.decryptBASE64(query));
                String url = URLDecoder.decode(encodeUrl, "UTF-8");
                intent.setClass(context, WebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("dietitian_purchase".equalsIgnoreCase(scheme)) {
            // The caller's intent is handed over so that its extras reach the purchase screen.
            SmartAnalysisPayActivity.start(context, intent);
        } else if ("food_recommend_detail".equals(scheme)) {
            try {
                // The query must be an integer; it is placed into a local asset page URL with
                // favorite fixed to false, so "42" yields an id=42 parameter. A non-numeric or
                // null query throws inside the try and is swallowed, so nothing opens. The value
                // is boxed with Integer.valueOf because %d needs an object argument.
                String url = String.format("file:///android_asset/html/food_ranking_list.html?id=%d&favorite=false",
                        Integer.valueOf(Integer.parseInt(query)));
                intent.setClass(context, WebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else if ("user_timeline".equalsIgnoreCase(scheme)) {
            try {
                // Integer.parseInt throws NumberFormatException for null or non-numeric input, and
                // that exception is swallowed here, so a bad id simply does nothing.
                UserTimelineActivity.start(context, Integer.parseInt(query), intent);
            } catch (NumberFormatException e) {
            }
        } else if ("topic_posts".equalsIgnoreCase(scheme)) {
            intent.setClass(context, TopicActivity.class);
            // The topic string is passed through unchanged as the "extra_topic" extra.
            intent.putExtra("extra_topic", query);
            context.startActivity(intent);
        } else if ("comments".equalsIgnoreCase(scheme)) {
            try {
                intent.setClass(context, TimelineCommentListActivity.class);
                // The post id is parsed as a long, so ids beyond the int range still work; any
                // parse failure is caught and nothing opens.
                intent.putExtra("post_id", Long.parseLong(query));
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else if ("goods".equalsIgnoreCase(scheme)) {
            try {
                intent.setClass(context, GoodsDetailActivity.class);
                // Goods ids are parsed as int; a value above Integer.MAX_VALUE or a non-numeric
                // string falls into the empty catch.
                intent.putExtra("goods_id", Integer.parseInt(query));
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else if ("post_status".equalsIgnoreCase(scheme)) {
            // The screen opens only if the V2 permission check returns true; the query becomes the
            // prefilled text of the post.
            if (AccountManagerKt.clickPermissionValidationV2()) {
                intent.setClass(context, StatusPostTextActivity.class);
                intent.putExtra("extra_text", query);
                context.startActivity(intent);
            }
        } else if ("diet_record".equalsIgnoreCase(scheme) || "diet_record_new".equalsIgnoreCase(scheme)) {
            // The calendar opens only after the V1 permission check. "record_on" is added only for
            // a non-empty query containing a dash: "2016-09-10" is forwarded, while "today" is
            // dropped and the calendar opens with no date extra.
            if (AccountManagerKt.clickPermissionValidationV1()) {
                intent.setClass(context, DietSportCalendarActivity.class);
                if (!TextUtils.isEmpty(query) && query.contains("-")) {
                    intent.putExtra("record_on", query);
                }
                // The target class is already set on the intent, but the launch is delegated to
                // AccountRouter rather than calling startActivity here.
                AccountRouter.toDietSportCalendarActivity(context, intent);
            }
        } else if ("sport_record".equalsIgnoreCase(scheme) || "sport_record_new".equalsIgnoreCase(scheme)) {
            // The same as the diet record branch, including the dash rule for "record_on", but
            // without any permission check.
            intent.setClass(context, DietSportCalendarActivity.class);
            if (!TextUtils.isEmpty(query) && query.contains("-")) {
                intent.putExtra("record_on", query);
            }
            //data:record_on就是2016-09-10
            AccountRouter.toDietSportCalendarActivity(context, intent);
        } else if ("diet_record_date".equalsIgnoreCase(scheme)) {
            // An alias of the date handling above, with no permission check; only queries
            // containing a dash are forwarded as "record_on".
            intent.setClass(context, DietSportCalendarActivity.class);
            if (!TextUtils.isEmpty(query) && query.contains("-")) {
                intent.putExtra("record_on", query);
            }
            AccountRouter.toDietSportCalendarActivity(context, intent);
        } else if ("weight_record".equalsIgnoreCase(scheme) || "weight_record_new".equalsIgnoreCase(scheme)) {
            if (AccountManagerKt.clickPermissionValidationV1()) {
                // The weight screen opens only if the V1 permission check passes; no query data is
                // forwarded.
                intent.setClass(context, WeightRecordActivity.class);
                context.startActivity(intent);
            }
        } else if ("parent_weight_record".equalsIgnoreCase(scheme)) {
            // The query is forwarded unchanged; this branch does not use the intent.
            CommonRouter.toParentWeightRecordActivity(query);
        } else if ("food_rank_category_v1".equalsIgnoreCase(scheme)) {
            intent.setClass(context, FoodRecommendListActivity.class);
            intent.putExtra("extra_recommend_category", query);
            context.startActivity(intent);
        } else if ("user_profile_init".equalsIgnoreCase(scheme)) {
            CommonRouter.toUserInitGuideActivity();
        } else if ("mc_calendar".equalsIgnoreCase(scheme) || "mc_calendar_new".equalsIgnoreCase(scheme)) {
            // Both aliases open the calendar with a fixed source label and -1; the page_from
            // variant below differs only in taking the label from the query.
            MoonRouterKt.toMoonMainActivity("App首页", -1);
        } else if ("mc_calendar_v2".equalsIgnoreCase(scheme)) {
            MoonRouterKt.toMoonMainActivityV2("App首页", -1);
        } else if ("mc_calendar_page_from".equalsIgnoreCase(scheme)) {
            MoonRouterKt.toMoonMainActivity(query, -1);
        } else if ("phone_commit".equalsIgnoreCase(scheme)) {
            intent.setClass(context, CheckPhoneActivity.class);
            // "KEY" is always set to the fixed value 124 for this entry.
            intent.putExtra("KEY", 124);
            context.startActivity(intent);
        } else if ("food_detail".equalsIgnoreCase(scheme)) {
            // The query is handed to the food detail router as is, with false as the third
            // argument.
            FoodRouterKt.toFoodDetailActivity(context, query, false);
        } else if ("android_market".equalsIgnoreCase(scheme)) {
            // The query is forwarded unchanged to the launch-or-download helper.
            AppUtils.launchOrDownloadApp(context, query);
        } else if ("channel_posts".equalsIgnoreCase(scheme)) {
            ChannelTimelineActivity.start(context, query, intent);
        } else if ("channel".equalsIgnoreCase(scheme)) {
            NewChannelTimelineActivity.start(context, query, intent);
        } else if ("back_home".equalsIgnoreCase(scheme)) {
            // The cast requires an Activity context; this branch cannot run from a plain
            // application or service context.
            AccountUtils.goHome((Activity) context, MainActivity.class);
        } else if ("goods_list".equalsIgnoreCase(scheme)) {
            try {
                intent.setClass(context, ShopLabelActivity.class);
                // The label id must parse as int; failures are swallowed and no screen opens.
                intent.putExtra("extra_label_id", Integer.parseInt(query));
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else if ("health_report".equalsIgnoreCase(scheme)) {
            CommonRouter.toUserInitGuideActivity();
        } else if ("weixin_auth".equalsIgnoreCase(scheme)) {
            // The event is posted only when the caller is one of the two web screens; from any
            // other context the scheme is ignored.
            if (context instanceof BrowserActivity | context instanceof WebActivity) {
                EventBus.getDefault().post(new WeixinAuthEvent());
            }
        } else if ("cellphone_binding".equalsIgnoreCase(scheme)) {
            if (context instanceof BrowserActivity | context instanceof WebActivity) {
                // Follows the same rule as weixin_auth: the event fires only when a web screen is
                // the caller.
                EventBus.getDefault().post(new CheckPhoneEvent());
            }
        } else if ("story_list".equalsIgnoreCase(scheme)) {
            // Only the exact string "all" opens the list without filtering; any other value,
            // including null, is passed on as the "tags" extra.
            if (TextUtils.equals(query, "all")) {
                intent.setClass(context, SuccessStoryActivity.class);
                context.startActivity(intent);
            } else {
                intent.setClass(context, SuccessStoryActivity.class);
                intent.putExtra("tags", query);
                context.startActivity(intent);
            }
        } else if ("friend_timeline".equalsIgnoreCase(scheme)) {
            // The discover tab index 2 is written to preferences before navigating, so the value
            // is already stored when the discover screen is shown.
            OnePreference.setDiscoverTabSelectPosition(2);
            MainManager.goDiscoverFragment(context);
        } else if ("hot_timeline".equalsIgnoreCase(scheme)) {
            ChannelTimelineActivity.start(context, query, intent);
        } else if ("user_test".equalsIgnoreCase(scheme)) {
            // The guide is launched first, and only then is a calling BrowserActivity finished;
            // other caller types stay open.
            CommonRouter.toUserInitGuideActivity();
            if (context instanceof BrowserActivity) {
                ((BrowserActivity) context).finish();
            }
        } else if ("order_list".equalsIgnoreCase(scheme)) {
            intent.setClass(context, OrderListActivity.class);
            context.startActivity(intent);
        } else if ("shop_cart".equalsIgnoreCase(scheme)) {
            ShopRouterKt.toShopCartActivity(context);
        } else if ("feedback_online".equalsIgnoreCase(scheme)) {
            // When the feedback window is open and the caller is an Activity, a live chat starts
            // and the method returns; otherwise control falls through to the question list. The
            // nice_service_feedback branch below follows the same two-way rule.
            if (FeedBackSwitcher.isFeedbackTime() && context instanceof Activity) {
                CustomerServiceHelper.Companion.getInstance().startChat((Activity) context);
                return;
            }
            CommonQuestionActivity.start(context, 0, intent);
        } else if ("nice_service_feedback".equalsIgnoreCase(scheme)) {
            // This duplicates the feedback_online logic exactly: chat when possible, otherwise the
            // common-question screen with index 0.
            if (FeedBackSwitcher.isFeedbackTime() && context instanceof Activity) {
                CustomerServiceHelper.Companion.getInstance().startChat((Activity) context);
                return;
            }
            CommonQuestionActivity.start(context, 0, intent);
        } else if ("sport_course".equalsIgnoreCase(scheme)) {
            intent.setClass(context, SportCourseActivity.class);
            context.startActivity(intent);
        } else if ("more_topic".equalsIgnoreCase(scheme)) {
            // This entry ignores context, intent and query and leaves navigation to the router.
            CommonRouter.toTopicSquare();
        } else if ("coupon_list".equalsIgnoreCase(scheme)) {
            AccountRouter.toCouponActivity();
        } else if ("message_home".equalsIgnoreCase(scheme)) {
            intent.setClass(context, MsgCategoryActivityV2.class);
            context.startActivity(intent);
        } else if ("show_image".equalsIgnoreCase(scheme)) {
            // The query is handed to the large image screen along with the caller's intent.
            LargeImageActivity.start(context, query, intent);
        } else if ("close_page".equalsIgnoreCase(scheme)) {
            if (context instanceof Activity) {
                // If the main screen is not open, a new task is started first, so finishing the
                // calling activity does not leave the app without a main screen.
                if (!MyApplication.getIsMainOpened()) {
                    MainManager.startNewTask(context);
                }
                ((Activity) context).finish();
                // The refresh event is posted 500 ms later rather than immediately, so it arrives
                // after the finish has been requested. new Handler() binds to the calling thread's
                // Looper, so this call must come from a thread that has one.
                new Handler().postDelayed(() -> EventBus.getDefault().post(new RefreshWebEvent()), 500);
            }
        } else if ("quiz_again".equalsIgnoreCase(scheme)) {
            CommonRouter.toUserInitGuideActivity();
        } else if ("SPORT_PLAN_LIST".equalsIgnoreCase(scheme)) {
            // The sport plan list receives the caller's intent through the course router.
            CourseRouterKt.toSportPlanListActivityV2(context, intent);
        } else if ("nice_pay".equalsIgnoreCase(scheme)) {
            if (context instanceof WebActivity || context instanceof BrowserActivity) {
                // The pay URL from the query is sent as an event, and only a web screen as caller
                // triggers it.
                EventBus.getDefault().post(new NicePayEvent().setPayUrl(query));
            }
        } else if ("new_nice_pay".equalsIgnoreCase(scheme)) {
            if (context instanceof WebActivity || context instanceof BrowserActivity) {
                // The same as nice_pay, except the event is also flagged with setNew(true).
                EventBus.getDefault().post(new NicePayEvent().setPayUrl(query).setNew(true));
            }
        } else if ("address_list".equalsIgnoreCase(scheme)) {
            AccountRouter.toManageAddressActivity();
        } else if ("build_house_home".equalsIgnoreCase(scheme)) {
            intent.setClass(context, HouseGameActivity.class);
            context.startActivity(intent);
        } else if ("sports_class_detail".equals(scheme)) {
            try {
                // The course id must parse as int; the empty string is a fixed second argument.
                SportDetailActivity.startActivity(context, Integer.parseInt(query), "", intent);
            } catch (NumberFormatException e) {
            }
        } else if ("knowledge_class_detail".equals(scheme)) {
            try {
                if (!TextUtils.isEmpty(query)) {
                    // The query holds two integers joined by an underscore: "12_3" opens with 12
                    // and 3. A query without an underscore, such as "12", opens nothing, extra
                    // parts after the second are ignored, and "12_x" throws a parse error that is
                    // swallowed.
                    String[] info = query.split("_");
                    if (info.length > 1) {
                        KnowledgeCourseDetailActivity.start(context, Integer.parseInt(info[0]), Integer.parseInt(info[1]), intent);
                    }
                }
            } catch (NumberFormatException e) {
            }
        } else if ("status_knowledge".equals(scheme)) {
            intent.setClass(context, LoseWeightKnowledgeActivity.class);
            context.startActivity(intent);
        } else if ("health_punch_list".equals(scheme)) {
            HealthPunchListActivity.start(context, intent);
        } else if ("checkin_activity".equals(scheme)) {
            try {
                // checkin_activity and gamble_checkin_activity share this screen and differ only
                // in the third argument, 0 here and 1 below.
                HealthPunchDetailActivity.start(context, Integer.parseInt(query),
                        0, intent);
            } catch (NumberFormatException e) {
                //continue
            }
        } else if ("gamble_checkin_activity".equals(scheme)) {
            try {
                HealthPunchDetailActivity.start(context, Integer.parseInt(query),
                        1, intent);
            } catch (NumberFormatException e) {
                //continue
            }
        } else if ("health_punch_records".equals(scheme)) {
            HealthPunchRecordActivity.start(context, intent);
        } else if ("meal_package_detail".equals(scheme)) {
            try {
                // Package ids are parsed as long; a non-numeric query opens nothing.
                DietPackageDetailActivity.start(context, Long.parseLong(query), intent);
            } catch (NumberFormatException e) {
            }
        } else if ("meal_square".equals(scheme)) {
            DietPlazaActivity.start(context);
        } else if ("copy_to_wechat".equals(scheme)) {
            try {
                // The text is copied to the clipboard before the launch is attempted, so the copy
                // remains even if the launch fails.
                ClipboardUtils.copyText(query, context);
                Intent intent_ = new Intent(
                        Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName(
                        "com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                // An explicit component with the launcher category targets the messaging app's
                // entry screen directly; FLAG_ACTIVITY_NEW_TASK lets the launch work from a
                // non-Activity context.
                intent_.addCategory("android.intent.category.LAUNCHER");
                intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_.setComponent(cmp);
                // If that app is not installed, startActivity throws, and the catch below shows
                // the install toast.
                context.startActivity(intent_);
            } catch (Exception e) {
                BHToastUtil.show("请先安装微信！");
            }

        } else if ("mini_program".equals(scheme)) {
            // The mini program launch runs only when the user taps the positive button; the
            // negative button has no listener and just closes the dialog.
            DetachableClickListener listener = DetachableClickListener.wrap((dialog, which) -> {
                IWXAPI iwxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // Only the first slash splits the query: "appid/pages/index?x=1" gives userName
                // "appid" and path "pages/index?x=1". Without a slash the whole query becomes
                // userName and path is left unset.
                if (!query.contains("/")) {
                    req.userName = query;
                } else {
                    req.userName = query.substring(0, query.indexOf("/"));
                    req.path = query.substring(query.indexOf("/") + 1);
                }
                // 0 正式版，2 体验版
                req.miniprogramType = (BlackTech.isApiProduction() ? 0 : 2);
                iwxApi.sendReq(req);
                // The tracking call receives the same dialog and button index that the click
                // delivered.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });

            AlertDialog dialog = new AlertDialog.Builder(context).setMessage("需要跳转至微信应用").
                    setPositiveButton("跳转", listener).setNegativeButton("不跳转", null).create();
            dialog.show();
            // The listener is bound to the dialog only after show(), since it needs the created
            // dialog instance.
            listener.clearOnDetach(dialog);
        } else if ("feedback_commit_new".equals(scheme)) {
            intent.setClass(context, QuestionEditActivity.class);
            // "k1/Login issue" gives the key "k1" and the type "Login issue"; a query without a
            // slash falls back to the same fixed type and key that feedback_commit uses.
            if (query.contains("/")) {
                String type_key = query.substring(0, query.indexOf("/"));
                String type = query.substring(query.indexOf("/") + 1);
                intent.putExtra("question_type", type);
                intent.putExtra("question_type_key", type_key);
            } else {
                intent.putExtra("question_type", "APP使用疑问");
                intent.putExtra("question_type_key", "key");
            }
            context.startActivity(intent);
        } else if ("bind_scales".equals(scheme)) {
            // This requires an Activity context because of the cast.
            ScaleIntroActivity.startActivity((Activity) context, intent);
        } else if ("feedback_message".equals(scheme)) {
            ApnActivity.start(context, intent);
        } else if ("training_course".equals(scheme)) {
            try {
                int id = Integer.parseInt(query);
                // The id must parse as int; failures are swallowed without a trace.
                CourseListActivity.comeOnBaby(context, id, intent);
            } catch (NumberFormatException e) {
            }
        } else if ("recommond_courses".equals(scheme)) {
            CourseHomeActivityV2.comeOnBaby(context);
        } else if ("close_controller=true".equals(scheme)) {
            // The scheme string is matched whole, "=true" included. The order-success event is
            // posted before the BetPayEvent carrying action 100.
            BetPayEvent event = new BetPayEvent();
            event.setAction(100);
            EventBus.getDefault().post(new OrderPaySuccessEvent());
            EventBus.getDefault().post(event);
        } else if ("new_nice_service".equals(scheme)) {
            // The page URL is built from the "nice" client plus a fixed path, and the caller's
            // intent is passed along.
            BrowserActivity.comeOnBaby(context, "Nice服务", BooheeClient.build("nice").getWebURL("/api/v1/contracts.html"), intent);
        } else if ("new_health_report".equals(scheme)) {
            // Unlike the branch above, no intent is passed here, so the caller's extras do not
            // reach this page.
            BrowserActivity.comeOnBaby(context, "体重报告", DietitianUrlUtils.getWeightReportUrl(false, null));
        } else if ("new_hardware_activity".equals(scheme)) {
            AccountRouter.toHardwareActivity();
        } else if ("new_my_collection".equals(scheme)) {
            AccountRouter.toMyFavoriteActivity();
        } else if ("new_my_food".equals(scheme)) {
            AccountRouter.toMyFoodActivity();
        } else if ("new_challenge".equals(scheme)) {
            // The fixed store address is passed through UrlUtils.handleUrl before opening, with an
            // empty title.
            BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl("https://store.example/store/pages/group_morning_list"), intent);
        } else if ("new_clock_in_group".equals(scheme)) {
            HealthPunchListActivity.start(context, intent);
        } else if ("camera_burden".equals(scheme)) {
            // The current foreground activity from AppManager is used instead of the context
            // argument, and the same holds for the next branch.
            CommonRouter.toCameraBurdenActivity(AppManager.getAppManager().currentActivity());
        } else if ("camera_analyze_food".equals(scheme)) {
            CommonRouter.toCameraAnalyzeFoodActivity(AppManager.getAppManager().currentActivity());
        } else if ("girth_calendar_new".equalsIgnoreCase(scheme) || "girth_calendar".equalsIgnoreCase(scheme)) {
            // Both girth aliases open the same screen, with the caller's intent and no query data.
            intent.setClass(context, GirthRecordActivity.class);
            context.startActivity(intent);
        } else if ("shop_main".equalsIgnoreCase(scheme)) {
            intent.setClass(context, MainActivity.class);
            // CLEAR_TOP removes any activities stacked above an existing MainActivity; the
            // "onnewintent" extra carries a different fixed number in each of the four main-tab
            // branches.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("onnewintent", 3);
            context.startActivity(intent);
        } else if ("status_main".equalsIgnoreCase(scheme)) {
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("onnewintent", 1);
            context.startActivity(intent);
        } else if ("app_home_main".equalsIgnoreCase(scheme)) {
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("onnewintent", 0);
            context.startActivity(intent);
        } else if ("mine_main".equalsIgnoreCase(scheme)) {
            // days starts at 0, so an empty or unparseable query shows no toast. A query of "30"
            // shows the thirty-day toast, and the main screen opens in every case.
            int days = 0;
            if (!TextUtils.isEmpty(query)) {
                try {
                    days = Integer.valueOf(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Zero and negative values parse without error but produce no toast.
                if (days > 0) {
                    BHToastUtil.show("你的会员有效期增加" + days + "天");
                }
            }
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("onnewintent", 4);
            context.startActivity(intent);
        } else if ("feedback_commit".equalsIgnoreCase(scheme)) {
            intent.setClass(context, QuestionEditActivity.class);
            // The type and key are fixed here, the same pair used as the fallback in
            // feedback_commit_new.
            intent.putExtra("question_type", "APP使用疑问");
            intent.putExtra("question_type_key", "key");
            context.startActivity(intent);
        } else if ("feedback".equalsIgnoreCase(scheme)) {
            // This is the plain question-list entry, with no check of the feedback window.
            CommonQuestionActivity.start(context, 0, intent);
        } else if ("new_refund".equals(scheme)) {
            if (!TextUtils.isEmpty(query)) {
                // The refund id is forwarded as a string only when non-empty; an empty query does
                // nothing.
                AccountRouter.toRefundDetailsActivity(query);
            }
        } else if ("order_detail_version".equals(scheme)) {
            if (!TextUtils.isEmpty(query)) {
                // An empty query is filtered out here; parsing and error handling happen in the
                // helper.
                toNewOrderDetailActivity(context, intent, query);
            }
        } else if ("phoneLogin".equals(scheme)) {
            // The current session is logged out before the phone login screen opens, so the order
            // of these two calls matters.
            AccountUtils.logout();
            AccountRouter.toPhoneLoginActivity(false, true);
        } else if ("editHealthInformation".equals(scheme)) {
            //修改健康资料
            AccountRouter.toHealthInformationActivity();
        } else if ("create_order".equals(scheme)) {
            // The goods id string is parsed inside the helper; a failure opens nothing.
            toEditOrderActivity(context, query);
        } else if ("taobao_goods_detail".equals(scheme)) {
            // The three Taobao schemes each forward the query unchanged to the scheme manager.
            SchemeManagerKt.toTaoBaoGoodsDetail(context, query);
        } else if ("taobao_shop".equals(scheme)) {
            SchemeManagerKt.toTaoBaoShop(context, query);
        } else if ("taobao_live".equals(scheme)) {
            SchemeManagerKt.toTaoBaoLive(context, query);
        } else if ("camera_collection".equals(scheme)) {
            if (AccountManagerKt.clickPermissionValidationV1()) {
                // fromType stays 0 when the query is empty or not a number; "2" is forwarded as 2.
                int fromType = 0;
                if (!TextUtils.isEmpty(query)) {
                    try {
                        fromType = Integer.valueOf(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CommonRouter.toCameraCommonActivity(context, fromType);
            }

        } else if ("subscribe_order".equals(scheme)) {
            // This is the subscription variant of order editing; the helper parses the id.
            toEditOrderActivity2(context, query);
        } else if ("change_address2".equals(scheme)) {
            // The address id is passed on as a string; see the helper.
            toSelectAddressActivity(context, query);
        } else if ("subscribe_child_order".equals(scheme)) {
            // The child order id is parsed as int in the helper.
            toSubscribeOrderDetailActivity(context, query);
        } else if ("poo_record".equals(scheme) || "poo_record_new".equals(scheme)) {
            if (AccountManagerKt.clickPermissionValidationV1()) {
                // Opens only after the V1 permission check, with no query data.
                CommonRouter.toPoopRecordMain();
            }
        } else if ("poo_record_project".equals(scheme)) {
            // If the record screen is already open, an index event switches its page instead of
            // opening a second copy; otherwise the screen opens at that index. The three
            // poo_record_* branches use 1, 0 and 2, and each passes its own number to both paths.
            if (AppManager.getAppManager().isOpenActivity(PoopRecordActivity.class)) {
                PoopIndexEvent event = new PoopIndexEvent(1);
                EventBus.getDefault().post(event);
            } else {
                CommonRouter.toPoopRecord(1);
            }
        } else if ("poo_record_calendar".equals(scheme)) {
            if (AppManager.getAppManager().isOpenActivity(PoopRecordActivity.class)) {
                PoopIndexEvent event = new PoopIndexEvent(0);
                EventBus.getDefault().post(event);
            } else {
                CommonRouter.toPoopRecord(0);
            }
        } else if ("poo_record_statistics".equals(scheme)) {
            if (AppManager.getAppManager().isOpenActivity(PoopRecordActivity.class)) {
                PoopIndexEvent event = new PoopIndexEvent(2);
                EventBus.getDefault().post(event);
            } else {
                CommonRouter.toPoopRecord(2);
            }
        } else if ("weight_new_record_pop".equals(scheme)) {
            if (AccountManagerKt.clickPermissionValidationV1()) {
                intent.setClass(context, WeightRecordActivity.class);
                // The tab index 3 is fixed for this entry and set only after the permission check
                // passes.
                intent.putExtra("PARAMS_TAB_INDEX", 3);
                context.startActivity(intent);
            }
        } else if ("message_comment".equals(scheme)) {
            CommentAndMentionAct.startCommentAndMentionAct(context, intent);
        } else if ("message_recommend".equals(scheme)) {
            // The format call joins the two type names into "feedback&repost".
            String types = String.format("%s&%s", "feedback", "repost");
            NotificationActivity.start(context, types, "赞和推荐", intent);
        } else if ("message_new_fans".equals(scheme)) {
            NotificationActivity.start(context, "friendship", "新粉丝", intent);
        } else if ("message_system".equals(scheme)) {
            if (!TextUtils.isEmpty(query)) {
                // The detail id is forwarded only when non-empty.
                CommonRouter.toSystemMsgDetailActivity(query);
            }
        } else if ("share_web".equals(scheme)) {
            try {
                // Decoding runs in the same order as new_web. If the URL contains "===", it is
                // split at the first occurrence into two arguments, so "u===t" gives "u" and "t".
                // Any decode failure is printed and nothing opens.
                String encodeUrl = new String(Coder.decryptBASE64(query));
                String url = URLDecoder.decode(encodeUrl, "UTF-8");
                if (!TextUtils.isEmpty(url)) {
                    if (!url.contains("===")) {
                        CommonRouter.toCommonShareActivity(url);
                    } else {
                        CommonRouter.toCommonShareActivity(url.substring(0, url.indexOf("===")), url.substring(url.indexOf("===") + 3));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("baby_health_home".equals(scheme) || "baby_health_home_popup_new".equals(scheme)) {
            // Both aliases open the baby home through the helper with a callback that returns
            // null.
            BabyJumpHelper.INSTANCE.onClick(context, () -> null);
        } else if ("baby_diet_record".equals(scheme)) {
            // 宝宝饮食打卡
            if (HomeUtilKt.checkHomeTab(context)) {
                // The record screen opens only when the home-tab check returns true for this
                // context.
                BabyRouterKt.toBabyDietRecordActivity();
            }
        } else if ("baby_health_home_new".equals(scheme)) {
            try {
                // The query selects the baby id before opening. If the id does not parse, the
                // catch still opens the baby home without changing the selection.
                int entry_baby_id = Integer.valueOf(query);
                FacadeHomeCurrentRoleHelper.setBabyFromBabyId(entry_baby_id);
                BabyJumpHelper.INSTANCE.onClick(context, () -> null);
            } catch (Exception e) {
                BabyJumpHelper.INSTANCE.onClick(context, () -> null);
            }

        } else if ("feedback_category_new".equals(scheme)) {
            // The category dialog needs an AppCompatActivity for its fragment manager; from any
            // other context nothing happens.
            if (context instanceof AppCompatActivity) {
                // The chosen model's content and key become the question type and key of the edit
                // screen.
                ChooseQuestionTypeFragment.showDialog(((AppCompatActivity) context), ((AppCompatActivity) context).getSupportFragmentManager(),
                        model -> QuestionEditActivity.start(context, model.content, model.key));
            }
        } else if ("share_gene".equals(scheme)) {
            // The query is passed to the gene report share as is.
            ShareUtils.INSTANCE.shareGeneReport(context, query);
        } else if ("baby_health_home_refresh".equals(scheme)) {
            // The refresh is sent as a named event carrying a record built from an empty string.
            EventBusManager.sendEvent(context, "baby_refresh_baby_home_event", new BabyAddRecordEvent(""));
        } else if ("receive_snacks_success".equals(scheme)) {
            // Only an event is posted; nothing is opened.
            EventBus.getDefault().post(new ShopRefreshEvent());
        } else if ("appShareToMiniprogram".equals(scheme)) {
            try {
                String url = URLDecoder.decode(new String(Coder.decryptBASE64(query)), "UTF-8");
                // The payload is Base64 and then URL decoded, and split on "|", which is escaped
                // because split takes a regex. Up to five fields are used and missing ones become
                // "": "a|b" gives a, b, "", "", "". Trailing empty fields are dropped by split, so
                // "a||" has a single field.
                String[] results = url.split("\\|");
                if (results.length > 0) {
                    com.veldatia.one.utils.ShareUtils.shareWXMiniProgram(context,
                            results[0],
                            (results.length > 1) ? results[1] : "",
                            (results.length > 2) ? results[2] : "",
                            (results.length > 3) ? results[3] : "",
                            (results.length > 4) ? results[4] : "");
                }
            } catch (Exception e) {
                // Decode or share failures are only printed.
                e.printStackTrace();
            }
        } else if ("challenge_punch_card_home".equals(scheme)) {
            if (!TextUtils.isEmpty(query)) {
                // The query "cover/id" gives two values, and missing parts become "".
                String[] strs = query.split("/");

                String cover = strs.length > 0 ? strs[0] : "";
                String id = strs.length > 1 ? strs[1] : "";

                CommonRouter.toClockInDietActivity(cover, id);
            }
        } else if ("food_search".equals(scheme)) {
            FoodSearchActivity.Companion.start(context);
        } else if ("shop_categorise_list".equals(scheme)) {
            try {
                // The category id is parsed as long; a failure is printed and nothing opens.
                long categoryId = Long.parseLong(query);
                ShopHomeCategoryActivity.comeOnBaby(context, categoryId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if ("baby_vaccine".equals(scheme)) {
            //我的宝宝-文章列表&预防接种
            BabyRouterKt.toBabyActivity("baby_vaccine", query);
        } else if ("baby_feed_list".equals(scheme)) {
            //我的宝宝-文章列表&喂养
            String[] strs = query.split("/");
            // The query "name/5" gives "name" and NumberUtils.safeParseInt("5"); with no slash the
            // second argument is 0.
            BabyRouterKt.toBabyFeedRecordActivity(strs.length > 0 ? strs[0] : "", strs.length > 1 ? NumberUtils.safeParseInt(strs[1]) : 0);
        } else if ("user_timeline_me".equals(scheme)) {
            //个人主页
            AccountRouter.toMyTimelineActivity();
        } else if ("view_pdf".equals(scheme)) {
            //打开PDF文件
            CommonRouterKt.toCommonPdfActivity(query);
        } else if ("sleep_list_new".equals(scheme)) {
            // Like the other record entries, the sleep screen opens only after the V1 permission
            // check.
            if (AccountManagerKt.clickPermissionValidationV1()) {
                //睡眠记录
                HomeCardRouter.toSleepRecordActivityV3();
            }
        } else if ("baby_grow".equals(scheme)) {
            //宝宝生长记录
            BabyRouterKt.toBabyGrowthRecordActivity(FamilyRoleHelper.INSTANCE.getCurrentRole().id, 0);
        } else if ("pregnancy_home".equals(scheme)) {
            //备孕首页
            CommonRouterKt.toPreparePregnancyActivity("");
        } else if ("pregnancy_home_new".equals(scheme)) {
            //备孕首页
            CommonRouterKt.toPreparePregnancyActivity("push");
        } else if ("pregnancy_evaluation_welcome".equals(scheme)) {
            //备孕欢迎页
            CommonRouterKt.toPreparePregnancyWelcomeActivity("");
        } else if ("pregnancy_evaluation_welcome_new".equals(scheme)) {
            //备孕欢迎页
            CommonRouterKt.toPreparePregnancyWelcomeActivity("push");
        } else if ("chronic_disease_home".equals(scheme)) {
            //慢性病管理
            CommonRouterKt.toChronicDiseaseActivity("");
        } else if ("chronic_disease_home_new".equals(scheme)) {
            //慢性病管理
            CommonRouterKt.toChronicDiseaseActivity("push");
        } else if ("anti_age_home".equals(scheme)) {
            //逆龄研究院首页
            CommonRouterKt.toAntiAgeActivity("");
        } else if ("anti_age_home_new".equals(scheme)) {
            //逆龄研究院首页-新
            CommonRouterKt.toAntiAgeActivity("push");
        } else if ("pregnancy_record_success".equals(scheme)) {
            // Nothing is opened here: a toast is shown, then two refresh events are posted in this
            // order.
            BHToastUtil.show("记录成功！");
            EventBus.getDefault().post(new HealthProfileEvent());
            EventBus.getDefault().post(new PreparePregnancyRecordEvent());
        } else if ("evaluated_for_pregnant".equals(scheme)) {
            // Three refresh events are posted in a fixed order, and none of them opens a screen.
            EventBus.getDefault().post(new HomeScenesRefreshEvent());
            EventBus.getDefault().post(new PregnancyEvaluationCompleteEvent());
            EventBus.getDefault().post(new MaskStateRefreshEvent());
        } else if ("pregnant_evaluation_success".equals(scheme)) {
            // This branch and the postnatal branch below each post a single completion event.
            EventBus.getDefault().post(new PregnancyEndEvaluationFinishEvent());
        } else if ("postnatal_evaluation_success".equals(scheme)) {
            EventBus.getDefault().post(new PostnatalEndEvaluationFinishEvent());
        } else if ("energy_record".equals(scheme)) {
            //便携代谢仪
            CommonRouter.toEnergyRecordActivity(query);
        } else if ("energy_record_new".equals(scheme)) {
            //便携代谢仪
            CommonRouter.toEnergyRecordActivity("push");
        } else if ("evaluation_successful_event".equals(scheme)) {
            //测评成功，静默刷新必要数据
            EventBus.getDefault().post(new RefreshWeightEvent());
        } else if ("postpartum_evaluation".equals(scheme)) {
            //产后评测welcome页
            CommonRouterKt.toPostpartumWelcomeActivity(query);
        } else if ("postpartum_home".equals(scheme)) {
            //产后管理首页
            CommonRouterKt.toPostpartumActivity("home", query);
        } else if ("pregnancying_evaluation".equals(scheme)) {
            //在孕评测
            CommonRouterKt.toPregnancyIngWelcomeActivity(query);
        } else if ("pregnancying_home".equals(scheme)) {
            //在孕管理
            CommonRouterKt.toPregnancyIngActivity("home", query);
        } else if ("diet_recipe_setting".equals(scheme)) {
            // Only the exact strings "0" and "1" have an effect, mapping to false and true; any
            // other value, including null, posts nothing.
            if ("0".equals(query)) {
                EventBus.getDefault().post(new RecipeSettingEvent(false));
            } else if ("1".equals(query)) {
                EventBus.getDefault().post(new RecipeSettingEvent(true));
            }
        } else if ("vip_open_history".equals(scheme)) {
            // This entry ignores the query and the intent.
            CommonRouter.toVipOpenHistoryActivity();
        } else if ("open_pdf_event".equals(scheme)) {
            // The PDF search screen reuses the caller's intent, with no query data.
            intent.setClass(context, PDFSearchActivity.class);
            context.startActivity(intent);
        } else if ("home_scenes_refresh".equals(scheme)) {
            //宝宝大卡片 -变为 宝妈大卡片，或者反之，刷新首页
            EventBus.getDefault().post(new HomeScenesRefreshEvent());
        } else if ("rest_record".equals(scheme)) {
            //休息记录
            SleepRouter.toRestRecordActivity();
        } else if ("milk_compare_list".equals(scheme)) {
            if (TextUtils.isEmpty(query)) {
                // An empty or null query is replaced with "-1" before it reaches the compare
                // screen.
                BabyRouterKt.toMilkPowderCompar("-1");
            } else {
                BabyRouterKt.toMilkPowderCompar(query);
            }

        } else if ("kegel_train_calendar".equals(scheme)) {
            // The kegel entry always passes the fixed source "push" and ignores the query.
            KegelRouterKt.toKegelHomeActivity("push");
        } else if ("fasting_home".equals(scheme)) {
            //进入轻断食主页
            CommonRouterKt.toFastingHomeActivity();
            // After launching, a calling web screen is finished through a BaseActivity cast; other
            // callers stay open.
            if (context instanceof BrowserActivity || context instanceof WebActivity) {
                ((BaseActivity) context).finish();
            }
        } else if ("group_home".equals(scheme)) {
            // The query and the context go to the companion circle router together.
            CompanionCircleRouterKt.toCompanionCircleMainActivity(context, query);
        } else if ("shop_tag_list".equals(scheme)) {
            //跳转商城的商品列表
            SubscriptProductActivity.Companion.newInstance(context, query);
        } else if ("drink_water_record".equals(scheme)) {
            // The query is forwarded unchanged to the water record router.
            DrinkWaterRouterKt.toDrinkWaterMainActivity(query);
        } else if ("open_sina".equals(scheme)) {
            try {
                // Any exception here, including a failed Activity cast, is swallowed silently.
                com.veldatia.one.utils.ShareUtils.openSina((Activity) context, query);
            } catch (Exception e) {

            }
        } else if ("meal_notes_home".equals(scheme)) {
            //营养专家卡片
            com.veldatia.core.router.CommonRouterKt.dineDiaryRouter().toHomeActivity("营养专家卡片");
        } else if ("new_live".equals(scheme)) {
            // The query is passed to the live player router unchanged.
            com.veldatia.core.router.CommonRouterKt.liveRouter().toLivePlayerActivity(query);
        } else if ("account_logout".equals(scheme)) {
            // The logout screen gets both the context and the query.
            com.veldatia.core.router.CommonRouterKt.accountRouter().toLogoutActivity(context, query);
        }
    }

    /**
     * The order id must parse as int; on failure the stack trace is printed and nothing opens. The
     * caller's intent is not passed on.
     */
    private static void toSubscribeOrderDetailActivity(Context context, String orderId) {
        try {
            int id = Integer.parseInt(orderId);
            SubscribeOrderDetailActivity.start(context, id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id string is handed over unparsed, and the try block wraps the start call itself.
     */
    private static void toSelectAddressActivity(Context context, String id) {
        try {
            SelectAddressActivity.start(context, id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The goods id is parsed as int and sent to buyNow with the fixed arguments 1, null and an
     * empty string.
     */
    private static void toEditOrderActivity(Context context, String goodsId) {
        try {
            int id = Integer.parseInt(goodsId);
            NewOrderEditActivityUtils.buyNow(context, id, 1, null, "");//编辑订单
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * This matches the helper above, but calls start with the "subscribe" tag in place of an empty
     * string.
     */
    private static void toEditOrderActivity2(Context context, String goodsId) {
        try {
            int id = Integer.parseInt(goodsId);
            NewOrderEditActivityUtils.start(context, id, 1, null, "subscribe");//编辑订单
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order id is parsed as int before the shop router opens the detail screen, and only the
     * id is passed on.
     */
    private static void toNewOrderDetailActivity(Context context, Intent intent, String orderId) {
        try {
            int id = Integer.parseInt(orderId);
            ShopRouterKt.toOrderDetailActivity(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
