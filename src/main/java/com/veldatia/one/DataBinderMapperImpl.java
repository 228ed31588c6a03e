/*
 * Picks and constructs the data binding class for each data-bound layout of this module. A
 * generated layout resource id is first turned into a dense internal id from 1 to 73. That id then
 * selects a switch case, which checks the root view's tag string and builds the matching binding.
 * getDataBinder does the lookup and splits ids into blocks of 50, sending each to
 * internalGetViewDataBinding0 or internalGetViewDataBinding1. Two nested holder classes serve the
 * reverse lookups: tag string to layout resource id for getLayoutId, and BR id to variable name
 * for convertBrIdToString. All tables are filled in static initializers and only read afterwards,
 * so a layout's constant, lookup entry, tag key and switch case must agree.
 */
package com.veldatia.one;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.databinding.ActivityAddWeightPhotoBindingImpl;
import com.veldatia.one.databinding.ActivityCheckPhoneLogoutBindingImpl;
import com.veldatia.one.databinding.ActivityConfigureCompleteBindingImpl;
import com.veldatia.one.databinding.ActivityConfigureScaleBindingImpl;
import com.veldatia.one.databinding.ActivityConfigureWifiBindingImpl;
import com.veldatia.one.databinding.ActivityDietClockInBindingImpl;
import com.veldatia.one.databinding.ActivityDietPlazaBindingImpl;
import com.veldatia.one.databinding.ActivityDineDiaryBindingImpl;
import com.veldatia.one.databinding.ActivityDineDiaryRecordBindingImpl;
import com.veldatia.one.databinding.ActivityDiscoverFriendBindingImpl;
import com.veldatia.one.databinding.ActivityGuideV2BindingImpl;
import com.veldatia.one.databinding.ActivityHealthManagerBindingImpl;
import com.veldatia.one.databinding.ActivityLivePlayerMainV2BindingImpl;
import com.veldatia.one.databinding.ActivityRefundProgressDetailBindingImpl;
import com.veldatia.one.databinding.ActivitySaveEatingMealBindingImpl;
import com.veldatia.one.databinding.ActivityWeightClaimBindingImpl;
import com.veldatia.one.databinding.DialogAccountUnsubscribeBindingImpl;
import com.veldatia.one.databinding.DialogAchievementRewardBindingImpl;
import com.veldatia.one.databinding.DialogDineDiaryEatDatePickerBindingImpl;
import com.veldatia.one.databinding.DialogDineDiaryOtherEatReasonBindingImpl;
import com.veldatia.one.databinding.DialogInformMsgLayoutBindingImpl;
import com.veldatia.one.databinding.DialogLiveInputTextBindingImpl;
import com.veldatia.one.databinding.DialogLiveShopChatBindingImpl;
import com.veldatia.one.databinding.DialogLiveShopRaffleTicketBindingImpl;
import com.veldatia.one.databinding.DialogShopShareLayoutBindingImpl;
import com.veldatia.one.databinding.DialogWeightCompleteBindingImpl;
import com.veldatia.one.databinding.FragmentDietPlazaCategoryBindingImpl;
import com.veldatia.one.databinding.IncludeClockInProgressBindingImpl;
import com.veldatia.one.databinding.ItemAddWeightPhotoBindingImpl;
import com.veldatia.one.databinding.ItemDietPlanServiceInfoBindingImpl;
import com.veldatia.one.databinding.ItemDietPlanTitleBindingImpl;
import com.veldatia.one.databinding.ItemDietPlanTotalCalorieBindingImpl;
import com.veldatia.one.databinding.ItemDietPlazaMealBindingImpl;
import com.veldatia.one.databinding.ItemDineDiaryEatDatePictureBindingImpl;
import com.veldatia.one.databinding.ItemDineDiaryOtherEatReasonBindingImpl;
import com.veldatia.one.databinding.ItemDiscoverFriendBindingImpl;
import com.veldatia.one.databinding.ItemFriendsListBindingImpl;
import com.veldatia.one.databinding.ItemGuideBindingImpl;
import com.veldatia.one.databinding.ItemLiveRoomMsgBindingImpl;
import com.veldatia.one.databinding.ItemLiveShopCartProductBindingImpl;
import com.veldatia.one.databinding.ItemLiveShopCartProductCouponsBindingImpl;
import com.veldatia.one.databinding.ItemTopicV2BindingImpl;
import com.veldatia.one.databinding.LayoutDineDiaryCalendarBindingImpl;
import com.veldatia.one.databinding.UserProfilePopupBindingImpl;
import com.veldatia.one.databinding.ViewDineDiaryEatDateBindingImpl;
import com.veldatia.one.databinding.ViewDineDiaryEatFeelBindingImpl;
import com.veldatia.one.databinding.ViewDineDiaryEatNoteBindingImpl;
import com.veldatia.one.databinding.ViewDineDiaryEatStatusMarkBindingImpl;
import com.veldatia.one.databinding.ViewDineDiaryEatTodayNoteBindingImpl;
import com.veldatia.one.databinding.ViewGoodsDetailLiveBindingImpl;
import com.veldatia.one.databinding.ViewPygerBuildsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides all five DataBinderMapper methods shown here and declares no instance fields. Every
 * instance therefore behaves the same, and all state lives in the static tables below. Those
 * tables are filled once during class initialization and only read afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The internal ids run contiguously from 1 to 73 with no gaps or duplicates. The block
     * arithmetic in getDataBinder assumes a positive id. Zero is reserved to mean "not found"
     * because of how SparseIntArray.get reports a missing key.
     */
    private static final int LAYOUT_ACTIVITYADDWEIGHTPHOTO = 1;
    private static final int LAYOUT_ACTIVITYCHECKPHONELOGOUT = 2;
    private static final int LAYOUT_ACTIVITYCONFIGURECOMPLETE = 3;
    private static final int LAYOUT_ACTIVITYCONFIGURESCALE = 4;
    private static final int LAYOUT_ACTIVITYCONFIGUREWIFI = 5;
    private static final int LAYOUT_ACTIVITYDIETCLOCKIN = 6;
    private static final int LAYOUT_ACTIVITYDIETPLAZA = 7;
    private static final int LAYOUT_ACTIVITYDINEDIARY = 8;
    private static final int LAYOUT_ACTIVITYDINEDIARYRECORD = 9;
    private static final int LAYOUT_ACTIVITYDISCOVERFRIEND = 10;
    private static final int LAYOUT_ACTIVITYGUIDEV2 = 11;
    private static final int LAYOUT_ACTIVITYHEALTHMANAGER = 12;
    private static final int LAYOUT_ACTIVITYLIVEPLAYERMAINV2 = 13;
    private static final int LAYOUT_ACTIVITYREFUNDPROGRESSDETAIL = 14;
    private static final int LAYOUT_ACTIVITYSAVEEATINGMEAL = 15;
    private static final int LAYOUT_ACTIVITYWEIGHTCLAIM = 16;
    private static final int LAYOUT_DIALOGACCOUNTUNSUBSCRIBE = 17;
    private static final int LAYOUT_DIALOGACHIEVEMENTREWARD = 18;
    private static final int LAYOUT_DIALOGDINEDIARYEATDATEPICKER = 19;
    private static final int LAYOUT_DIALOGDINEDIARYOTHEREATREASON = 20;
    private static final int LAYOUT_DIALOGINFORMMSGLAYOUT = 21;
    private static final int LAYOUT_DIALOGLIVEINPUTTEXT = 22;
    private static final int LAYOUT_DIALOGLIVESHOPCHAT = 23;
    private static final int LAYOUT_DIALOGLIVESHOPRAFFLETICKET = 24;
    private static final int LAYOUT_DIALOGSHOPSHARELAYOUT = 25;
    private static final int LAYOUT_DIALOGWEIGHTCOMPLETE = 26;
    private static final int LAYOUT_FRAGMENTDIETPLAZACATEGORY = 27;
    private static final int LAYOUT_INCLUDECLOCKINPROGRESS = 28;
    private static final int LAYOUT_ITEMADDWEIGHTPHOTO = 29;
    private static final int LAYOUT_ITEMDIETPLANSERVICEINFO = 30;
    private static final int LAYOUT_ITEMDIETPLANTITLE = 31;
    private static final int LAYOUT_ITEMDIETPLANTOTALCALORIE = 32;
    private static final int LAYOUT_ITEMDIETPLAZAMEAL = 33;
    private static final int LAYOUT_ITEMDINEDIARYEATDATEPICTURE = 34;
    private static final int LAYOUT_ITEMDINEDIARYOTHEREATREASON = 35;
    private static final int LAYOUT_ITEMDISCOVERFRIEND = 36;
    private static final int LAYOUT_ITEMFRIENDSLIST = 37;
    private static final int LAYOUT_ITEMGUIDE = 38;
    private static final int LAYOUT_ITEMLIVEROOMMSG = 39;
    private static final int LAYOUT_ITEMLIVESHOPCARTPRODUCT = 40;
    private static final int LAYOUT_ITEMLIVESHOPCARTPRODUCTCOUPONS = 41;
    private static final int LAYOUT_ITEMTOPICV2 = 42;
    /**
     * From 43 on, these constants are used directly as case labels and as values in the lookup
     * puts. Ids 1 to 42 appear in both places as plain literals instead, so renumbering any of 1
     * to 42 means editing those literals by hand as well as the constant.
     */
    private static final int LAYOUT_LAYOUTDINEDIARYCALENDAR = 43;
    private static final int LAYOUT_USERPROFILEPOPUP = 44;
    private static final int LAYOUT_VIEWDINEDIARYEATDATE = 45;
    private static final int LAYOUT_VIEWDINEDIARYEATFEEL = 46;
    private static final int LAYOUT_VIEWDINEDIARYEATNOTE = 47;
    private static final int LAYOUT_VIEWDINEDIARYEATSTATUSMARK = 48;
    private static final int LAYOUT_VIEWDINEDIARYEATTODAYNOTE = 49;
    private static final int LAYOUT_VIEWGOODSDETAILLIVE = 50;
    /**
     * 51 is the first id whose block index, (51 - 1) / 50, equals 1. So this layout's case lives
     * in internalGetViewDataBinding1, even though its name groups it with the view_ entries just
     * above.
     */
    private static final int LAYOUT_VIEWPYGERBUILDS = 51;
    /**
     * Ids 52 to 73 continue the sequence after the view_ entries. Each is sent to
     * internalGetViewDataBinding1, because (52 - 1) / 50 through (73 - 1) / 50 all come to 1 under
     * integer division.
     */
    private static final int LAYOUT_ACTIVITYCONFIRMSERVICEINFO = 52;
    private static final int LAYOUT_ACTIVITYDIETPLANV2 = 53;
    private static final int LAYOUT_ACTIVITYLIVEREPLAY = 54;
    private static final int LAYOUT_ACTIVITYLIVEREPLAYLIST = 55;
    private static final int LAYOUT_FRAGMENTCOURSE = 56;
    private static final int LAYOUT_FRAGMENTDISCOVERSUB = 57;
    private static final int LAYOUT_FRAGMENTHEALTHEVALUATION = 58;
    private static final int LAYOUT_FRAGMENTHEALTHGENE = 59;
    private static final int LAYOUT_FRAGMENTMOONCALENDARV2 = 60;
    private static final int LAYOUT_INCLUELIVEPLAYERAUTHOR = 61;
    private static final int LAYOUT_ITEMCOURSEDAILY = 62;
    private static final int LAYOUT_ITEMDIETPLANFOOD = 63;
    private static final int LAYOUT_ITEMDIETPLANRECOMMENDSERVICE = 64;
    private static final int LAYOUT_ITEMDISCOVERAD = 65;
    private static final int LAYOUT_ITEMDISCOVERCONTENT = 66;
    private static final int LAYOUT_ITEMHOMECOURSELABEL = 67;
    private static final int LAYOUT_ITEMHOMECOURSELABELS = 68;
    private static final int LAYOUT_ITEMHOMECOURSELESSON = 69;
    private static final int LAYOUT_ITEMHOMECOURSETITLE = 70;
    private static final int LAYOUT_ITEMHOMEHEALTHEVALUATION = 71;
    private static final int LAYOUT_ITEMLIVEREVIEW = 72;
    /**
     * 73 is the highest id. A new layout needs four matching pieces: a constant of 74, a lookup
     * put, a tag key in InnerLayoutIdLookup and a case in internalGetViewDataBinding1. An id of
     * 101 or more would give block index 2, which getDataBinder's switch sends to its default, so
     * it would return null.
     */
    private static final int LAYOUT_ITEMSHOPNEWUSERPRODUCTV786 = 73;
    /**
     * Maps a resource layout id (R.layout.*) to the dense internal id from 1 to 73 used by the
     * switch dispatch. The 51 is only the initial capacity. Every entry's internal id must equal
     * its LAYOUT_* constant and its case label, or a view would be bound with the wrong binding
     * class or rejected.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(51);

    static {
        // Each put pairs a generated R.layout resource id with its internal id. SparseIntArray.get
        // returns 0 for an absent key, so a layout left out here makes getDataBinder return null
        // instead of failing. If two puts used the same resource id, the later one would overwrite
        // the earlier, and the earlier internal id could no longer be reached.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_weight_photo, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_check_phone_logout, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_configure_complete, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_configure_scale, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_configure_wifi, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_diet_clock_in, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_diet_plaza, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dine_diary, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dine_diary_record, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_discover_friend, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide_v2, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_health_manager, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_player_main_v2, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_refund_progress_detail, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_save_eating_meal, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_weight_claim, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_account_unsubscribe, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_achievement_reward, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_dine_diary_eat_date_picker, 19);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_dine_diary_other_eat_reason, 20);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_inform_msg_layout, 21);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_live_input_text, 22);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_live_shop_chat, 23);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_live_shop_raffle_ticket, 24);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_shop_share_layout, 25);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_weight_complete, 26);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_diet_plaza_category, 27);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_clock_in_progress, 28);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_weight_photo, 29);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diet_plan_service_info, 30);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diet_plan_title, 31);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diet_plan_total_calorie, 32);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diet_plaza_meal, 33);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dine_diary_eat_date_picture, 34);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dine_diary_other_eat_reason, 35);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_discover_friend, 36);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_friends_list, 37);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_guide, 38);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_room_msg, 39);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_shop_cart_product, 40);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_shop_cart_product_coupons, 41);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_v2, 42);
        // From here the values are the LAYOUT_* constants rather than literals. They are the same
        // numbers (43 onward), so the table stays contiguous; the constant and the case label that
        // uses it cannot drift apart.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_dine_diary_calendar, LAYOUT_LAYOUTDINEDIARYCALENDAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_profile_popup, LAYOUT_USERPROFILEPOPUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_dine_diary_eat_date, LAYOUT_VIEWDINEDIARYEATDATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_dine_diary_eat_feel, LAYOUT_VIEWDINEDIARYEATFEEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_dine_diary_eat_note, LAYOUT_VIEWDINEDIARYEATNOTE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_dine_diary_eat_status_mark, LAYOUT_VIEWDINEDIARYEATSTATUSMARK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_dine_diary_eat_today_note, LAYOUT_VIEWDINEDIARYEATTODAYNOTE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_goods_detail_live, LAYOUT_VIEWGOODSDETAILLIVE);
        // view_pyger_builds gets 51. The lookup does not care about blocks, but getDataBinder will
        // send this entry to the second dispatch method.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_pyger_builds, LAYOUT_VIEWPYGERBUILDS);
        // The entries from here map to 52 to 73 in order. Lookup cost does not depend on insertion
        // order, because SparseIntArray keeps its keys sorted.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_confirm_service_info, LAYOUT_ACTIVITYCONFIRMSERVICEINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_diet_plan_v2, LAYOUT_ACTIVITYDIETPLANV2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_replay, LAYOUT_ACTIVITYLIVEREPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_replay_list, LAYOUT_ACTIVITYLIVEREPLAYLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course, LAYOUT_FRAGMENTCOURSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_discover_sub, LAYOUT_FRAGMENTDISCOVERSUB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_health_evaluation, LAYOUT_FRAGMENTHEALTHEVALUATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_health_gene, LAYOUT_FRAGMENTHEALTHGENE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_moon_calendar_v2, LAYOUT_FRAGMENTMOONCALENDARV2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inclue_live_player_author, LAYOUT_INCLUELIVEPLAYERAUTHOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_daily, LAYOUT_ITEMCOURSEDAILY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diet_plan_food, LAYOUT_ITEMDIETPLANFOOD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diet_plan_recommend_service, LAYOUT_ITEMDIETPLANRECOMMENDSERVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_discover_ad, LAYOUT_ITEMDISCOVERAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_discover_content, LAYOUT_ITEMDISCOVERCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_course_label, LAYOUT_ITEMHOMECOURSELABEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_course_labels, LAYOUT_ITEMHOMECOURSELABELS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_course_lesson, LAYOUT_ITEMHOMECOURSELESSON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_course_title, LAYOUT_ITEMHOMECOURSETITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_health_evaluation, LAYOUT_ITEMHOMEHEALTHEVALUATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_review, LAYOUT_ITEMLIVEREVIEW);
        // The static block runs once, when the class is initialized, so the table is complete
        // before any getDataBinder call can read it. No method in this class writes to it
        // afterwards.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shop_new_user_product_v786, LAYOUT_ITEMSHOPNEWUSERPRODUCTV786);
    }

    /**
     * Resolves layoutId to an internal id, requires a tag on the view, picks a block and
     * delegates. Example: R.layout.item_guide maps to 38, and (38 - 1) / 50 = 0, so
     * internalGetViewDataBinding0 runs. There case 38 accepts the tag "layout/item_guide_0" and
     * returns ItemGuideBindingImpl. Results: null for an unmapped layout, a RuntimeException for
     * an untagged view, an IllegalArgumentException for a wrong tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Any layoutId not put in the static block yields 0 here. This includes a layout with no
        // data binding and any arbitrary int, so unknown ids never reach the tag check.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Every stored id is between 1 and 73, so this test removes exactly the not-found case.
        // The view is not touched before this point, so a null view paired with an unmapped id
        // returns null rather than throwing.
        if (localizedLayoutId > 0) {
            // The tag is read once and passed down. The case that runs compares and reports this
            // same object.
            Object tag = view.getTag();
            // A mapped layout whose root view has no tag cannot be matched to a binding. It fails
            // here with a RuntimeException, before any case runs.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Internal ids are handled in blocks of 50 per lookup method
            switch ((localizedLayoutId - 1) / 50) {
                // Block 0 covers ids 1 to 50. For id 1, (1 - 1) / 50 is 0; for id 50, 49 / 50 is
                // still 0 under integer division.
                case 0:
                    // Passes localizedLayoutId, not layoutId, so the cases switch on the small
                    // values 1 to 50 instead of on generated resource ids.
                    return internalGetViewDataBinding0(bindingComponent, view, localizedLayoutId, tag);
                // Block 1 covers ids 51 to 100. For id 51, 50 / 50 is 1, and for id 73, 72 / 50 is
                // also 1.
                case 1:
                    return internalGetViewDataBinding1(bindingComponent, view, localizedLayoutId, tag);
                // No stored id lands here, since the largest, 73, gives block 1. An id of 101 or
                // above would fall through to the null return below.
                default:
                    break;
            }
        }
        // Reached for unmapped layouts, for the default block and when a dispatch method returns
        // null. Callers get null rather than an exception in these cases.
        return null;
    }

    /**
     * This array form never constructs a binding: its only outcomes are null or a
     * RuntimeException. It returns null for a null or empty array, for an unmapped layoutId, or
     * when the first view has a tag. It throws only when the layout is mapped and the first view's
     * tag is null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Checking for null and zero length first keeps the views[0] read below in bounds. An
        // empty array returns null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        // Same lookup as in the single-view form: unknown resource ids give 0.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // The || short-circuits, so views[0].getTag() is read only for a mapped layout. A null
        // element at index 0 then raises NullPointerException. Only the first view is inspected;
        // later elements are never read.
        if (localizedLayoutId <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Reached only when the layout is mapped and views[0] has no tag, which matches the
        // message the single-view form throws for an untagged view.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Maps a tag string back to its R.layout resource id, not to the internal id. For example,
     * "layout/item_guide_0" gives R.layout.item_guide, and the static table then maps that
     * resource id to 38. Returns 0 for a null or unknown tag, the same value SparseIntArray.get
     * uses for "absent".
     */
    @Override
    public int getLayoutId(String tag) {
        // Declared without a value. Java's definite-assignment rules accept the read below because
        // the return after the || covers every path on which the assignment did not happen.
        Integer tmpVal;
        // A null tag returns at once without touching InnerLayoutIdLookup, so that holder class
        // may never be loaded. Otherwise the first call loads it and runs its 73 puts. Matching
        // uses String equality, so a tag differing in case or suffix, such as
        // "layout/item_guide_1", is absent and gives 0.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        // tmpVal is non-null on this path, so unboxing with intValue() cannot throw.
        return tmpVal.intValue();
    }

    /**
     * Returns the binding variable name for a BR id. Ids 0 to 10 are mapped; any other id,
     * including negatives, gives null, because SparseArray.get returns null for a missing key.
     * Example: 6 gives "vm" and 10 gives "click".
     */
    @Override
    public String convertBrIdToString(int localId) {
        // The first call loads InnerBrLookup and runs its static block. Later calls read the
        // filled array directly.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Builds a new list, with six newly constructed mapper instances, on every call. A caller that
     * changes the list does not affect what later calls return. Elements keep the order of the
     * adds below.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 6 matches the six adds below, so the backing array never needs to grow.
        List<DataBinderMapper> result = new ArrayList<>(6);
        // The data binding library's base adapters mapper comes first. The five that follow are
        // mappers of other modules in the program, each built with a no-argument constructor.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.veldatia.boohee_shop.DataBinderMapperImpl());
        result.add(new com.veldatia.tools_library.DataBinderMapperImpl());
        result.add(new com.belnofen.account_library.DataBinderMapperImpl());
        result.add(new com.belnofen.baby_library.DataBinderMapperImpl());
        result.add(new com.belnofen.common_library.DataBinderMapperImpl());
        return result;
    }

    /**
     * Keeps the BR id names in a nested class so the array is built only on first use, which
     * happens through convertBrIdToString. The JVM runs the static initializer once, even if
     * several threads reach it at the same time.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 12 is one more than the 11 entries put below (ids 0 to 10), so the array does
         * not need to grow.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(12);

        /**
         * The private constructor blocks instances: the class exists only to carry its static
         * array.
         */
        private InnerBrLookup() {
        }

        static {
            // Id 0 maps to "_all", and ids 1 to 10 follow without gaps. "Item" at 2 and "item" at
            // 3 are separate variables, because the names differ in case.
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
            sKeys.put(2, "Item");
            sKeys.put(3, "item");
            sKeys.put(4, "data");
            sKeys.put(5, "msgClick");
            sKeys.put(6, "vm");
            sKeys.put(7, "longClick");
            sKeys.put(8, "tag");
            sKeys.put(9, "text");
            sKeys.put(10, "click");
        }
    }

    /**
     * Reverse table for getLayoutId, from a root view's tag string to its R.layout id. Its keys
     * must be exactly the strings compared in the two internalGetViewDataBinding methods.
     * Otherwise a tag resolved here would fail that layout's comparison later, or a valid tag
     * would resolve to 0.
     */
    private static class InnerLayoutIdLookup {
        /**
         * 51 is only the starting capacity. The HashMap resizes as the 73 puts pass its load
         * threshold, so every entry is kept.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(51);

        /**
         * Private for the same reason as InnerBrLookup's constructor: only the static map is used.
         */
        private InnerLayoutIdLookup() {
        }

        static {
            // Every key has the form "layout/" + layout name + "_0", and every value is boxed with
            // Integer.valueOf. A repeated key would replace the earlier value.
            sKeys.put("layout/activity_add_weight_photo_0", Integer.valueOf(R.layout.activity_add_weight_photo));
            sKeys.put("layout/activity_check_phone_logout_0", Integer.valueOf(R.layout.activity_check_phone_logout));
            sKeys.put("layout/activity_configure_complete_0", Integer.valueOf(R.layout.activity_configure_complete));
            sKeys.put("layout/activity_configure_scale_0", Integer.valueOf(R.layout.activity_configure_scale));
            sKeys.put("layout/activity_configure_wifi_0", Integer.valueOf(R.layout.activity_configure_wifi));
            sKeys.put("layout/activity_diet_clock_in_0", Integer.valueOf(R.layout.activity_diet_clock_in));
            sKeys.put("layout/activity_diet_plaza_0", Integer.valueOf(R.layout.activity_diet_plaza));
            sKeys.put("layout/activity_dine_diary_0", Integer.valueOf(R.layout.activity_dine_diary));
            sKeys.put("layout/activity_dine_diary_record_0", Integer.valueOf(R.layout.activity_dine_diary_record));
            sKeys.put("layout/activity_discover_friend_0", Integer.valueOf(R.layout.activity_discover_friend));
            sKeys.put("layout/activity_guide_v2_0", Integer.valueOf(R.layout.activity_guide_v2));
            sKeys.put("layout/activity_health_manager_0", Integer.valueOf(R.layout.activity_health_manager));
            sKeys.put("layout/activity_live_player_main_v2_0", Integer.valueOf(R.layout.activity_live_player_main_v2));
            sKeys.put("layout/activity_refund_progress_detail_0", Integer.valueOf(R.layout.activity_refund_progress_detail));
            sKeys.put("layout/activity_save_eating_meal_0", Integer.valueOf(R.layout.activity_save_eating_meal));
            sKeys.put("layout/activity_weight_claim_0", Integer.valueOf(R.layout.activity_weight_claim));
            sKeys.put("layout/dialog_account_unsubscribe_0", Integer.valueOf(R.layout.dialog_account_unsubscribe));
            sKeys.put("layout/dialog_achievement_reward_0", Integer.valueOf(R.layout.dialog_achievement_reward));
            sKeys.put("layout/dialog_dine_diary_eat_date_picker_0", Integer.valueOf(R.layout.dialog_dine_diary_eat_date_picker));
            sKeys.put("layout/dialog_dine_diary_other_eat_reason_0", Integer.valueOf(R.layout.dialog_dine_diary_other_eat_reason));
            sKeys.put("layout/dialog_inform_msg_layout_0", Integer.valueOf(R.layout.dialog_inform_msg_layout));
            sKeys.put("layout/dialog_live_input_text_0", Integer.valueOf(R.layout.dialog_live_input_text));
            sKeys.put("layout/dialog_live_shop_chat_0", Integer.valueOf(R.layout.dialog_live_shop_chat));
            sKeys.put("layout/dialog_live_shop_raffle_ticket_0", Integer.valueOf(R.layout.dialog_live_shop_raffle_ticket));
            sKeys.put("layout/dialog_shop_share_layout_0", Integer.valueOf(R.layout.dialog_shop_share_layout));
            sKeys.put("layout/dialog_weight_complete_0", Integer.valueOf(R.layout.dialog_weight_complete));
            sKeys.put("layout/fragment_diet_plaza_category_0", Integer.valueOf(R.layout.fragment_diet_plaza_category));
            sKeys.put("layout/include_clock_in_progress_0", Integer.valueOf(R.layout.include_clock_in_progress));
            sKeys.put("layout/item_add_weight_photo_0", Integer.valueOf(R.layout.item_add_weight_photo));
            sKeys.put("layout/item_diet_plan_service_info_0", Integer.valueOf(R.layout.item_diet_plan_service_info));
            sKeys.put("layout/item_diet_plan_title_0", Integer.valueOf(R.layout.item_diet_plan_title));
            sKeys.put("layout/item_diet_plan_total_calorie_0", Integer.valueOf(R.layout.item_diet_plan_total_calorie));
            sKeys.put("layout/item_diet_plaza_meal_0", Integer.valueOf(R.layout.item_diet_plaza_meal));
            sKeys.put("layout/item_dine_diary_eat_date_picture_0", Integer.valueOf(R.layout.item_dine_diary_eat_date_picture));
            sKeys.put("layout/item_dine_diary_other_eat_reason_0", Integer.valueOf(R.layout.item_dine_diary_other_eat_reason));
            sKeys.put("layout/item_discover_friend_0", Integer.valueOf(R.layout.item_discover_friend));
            sKeys.put("layout/item_friends_list_0", Integer.valueOf(R.layout.item_friends_list));
            sKeys.put("layout/item_guide_0", Integer.valueOf(R.layout.item_guide));
            sKeys.put("layout/item_live_room_msg_0", Integer.valueOf(R.layout.item_live_room_msg));
            sKeys.put("layout/item_live_shop_cart_product_0", Integer.valueOf(R.layout.item_live_shop_cart_product));
            sKeys.put("layout/item_live_shop_cart_product_coupons_0", Integer.valueOf(R.layout.item_live_shop_cart_product_coupons));
            sKeys.put("layout/item_topic_v2_0", Integer.valueOf(R.layout.item_topic_v2));
            sKeys.put("layout/layout_dine_diary_calendar_0", Integer.valueOf(R.layout.layout_dine_diary_calendar));
            sKeys.put("layout/user_profile_popup_0", Integer.valueOf(R.layout.user_profile_popup));
            sKeys.put("layout/view_dine_diary_eat_date_0", Integer.valueOf(R.layout.view_dine_diary_eat_date));
            sKeys.put("layout/view_dine_diary_eat_feel_0", Integer.valueOf(R.layout.view_dine_diary_eat_feel));
            sKeys.put("layout/view_dine_diary_eat_note_0", Integer.valueOf(R.layout.view_dine_diary_eat_note));
            sKeys.put("layout/view_dine_diary_eat_status_mark_0", Integer.valueOf(R.layout.view_dine_diary_eat_status_mark));
            sKeys.put("layout/view_dine_diary_eat_today_note_0", Integer.valueOf(R.layout.view_dine_diary_eat_today_note));
            sKeys.put("layout/view_goods_detail_live_0", Integer.valueOf(R.layout.view_goods_detail_live));
            sKeys.put("layout/view_pyger_builds_0", Integer.valueOf(R.layout.view_pyger_builds));
            // Entries from here match internal ids 52 to 73. Their order matters only to readers,
            // not to HashMap lookups.
            sKeys.put("layout/activity_confirm_service_info_0", Integer.valueOf(R.layout.activity_confirm_service_info));
            sKeys.put("layout/activity_diet_plan_v2_0", Integer.valueOf(R.layout.activity_diet_plan_v2));
            sKeys.put("layout/activity_live_replay_0", Integer.valueOf(R.layout.activity_live_replay));
            sKeys.put("layout/activity_live_replay_list_0", Integer.valueOf(R.layout.activity_live_replay_list));
            sKeys.put("layout/fragment_course_0", Integer.valueOf(R.layout.fragment_course));
            sKeys.put("layout/fragment_discover_sub_0", Integer.valueOf(R.layout.fragment_discover_sub));
            sKeys.put("layout/fragment_health_evaluation_0", Integer.valueOf(R.layout.fragment_health_evaluation));
            sKeys.put("layout/fragment_health_gene_0", Integer.valueOf(R.layout.fragment_health_gene));
            sKeys.put("layout/fragment_moon_calendar_v2_0", Integer.valueOf(R.layout.fragment_moon_calendar_v2));
            sKeys.put("layout/inclue_live_player_author_0", Integer.valueOf(R.layout.inclue_live_player_author));
            sKeys.put("layout/item_course_daily_0", Integer.valueOf(R.layout.item_course_daily));
            sKeys.put("layout/item_diet_plan_food_0", Integer.valueOf(R.layout.item_diet_plan_food));
            sKeys.put("layout/item_diet_plan_recommend_service_0", Integer.valueOf(R.layout.item_diet_plan_recommend_service));
            sKeys.put("layout/item_discover_ad_0", Integer.valueOf(R.layout.item_discover_ad));
            sKeys.put("layout/item_discover_content_0", Integer.valueOf(R.layout.item_discover_content));
            sKeys.put("layout/item_home_course_label_0", Integer.valueOf(R.layout.item_home_course_label));
            sKeys.put("layout/item_home_course_labels_0", Integer.valueOf(R.layout.item_home_course_labels));
            sKeys.put("layout/item_home_course_lesson_0", Integer.valueOf(R.layout.item_home_course_lesson));
            sKeys.put("layout/item_home_course_title_0", Integer.valueOf(R.layout.item_home_course_title));
            sKeys.put("layout/item_home_health_evaluation_0", Integer.valueOf(R.layout.item_home_health_evaluation));
            sKeys.put("layout/item_live_review_0", Integer.valueOf(R.layout.item_live_review));
            // Last entry, matching internal id 73 and the final case of
            // internalGetViewDataBinding1.
            sKeys.put("layout/item_shop_new_user_product_v786_0", Integer.valueOf(R.layout.item_shop_new_user_product_v786));
        }
    }

    /**
     * Handles internal ids 1 to 50. Each case checks that the view's tag equals the single string
     * expected for that layout, then constructs the matching binding class with the given
     * component and view. A mismatched tag throws an IllegalArgumentException that names the
     * layout and includes the tag received.
     */
    private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
        // getDataBinder passes only ids 1 to 50 here, and each of those has a case below. So the
        // default is not reached through that path.
        switch (internalId) {
            case 1:
                // equals is called on the string literal, so a tag of another type, such as an
                // Integer, simply compares false and leads to the exception. getDataBinder has
                // already ruled out a null tag.
                if ("layout/activity_add_weight_photo_0".equals(tag)) {
                    return new ActivityAddWeightPhotoBindingImpl(component, view);
                }
                // Example: a view inflated from item_guide but looked up with
                // R.layout.activity_add_weight_photo reaches case 1 carrying the tag
                // "layout/item_guide_0". The comparison fails, and the exception message reports
                // that tag.
                throw new IllegalArgumentException("The tag for activity_add_weight_photo is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_check_phone_logout_0".equals(tag)) {
                    return new ActivityCheckPhoneLogoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_check_phone_logout is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_configure_complete_0".equals(tag)) {
                    return new ActivityConfigureCompleteBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_configure_complete is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_configure_scale_0".equals(tag)) {
                    return new ActivityConfigureScaleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_configure_scale is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_configure_wifi_0".equals(tag)) {
                    return new ActivityConfigureWifiBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_configure_wifi is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_diet_clock_in_0".equals(tag)) {
                    return new ActivityDietClockInBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_diet_clock_in is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_diet_plaza_0".equals(tag)) {
                    return new ActivityDietPlazaBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_diet_plaza is invalid. Received: " + tag);
            case 8:
                if ("layout/activity_dine_diary_0".equals(tag)) {
                    return new ActivityDineDiaryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_dine_diary is invalid. Received: " + tag);
            case 9:
                if ("layout/activity_dine_diary_record_0".equals(tag)) {
                    return new ActivityDineDiaryRecordBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_dine_diary_record is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_discover_friend_0".equals(tag)) {
                    return new ActivityDiscoverFriendBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_discover_friend is invalid. Received: " + tag);
            case 11:
                if ("layout/activity_guide_v2_0".equals(tag)) {
                    return new ActivityGuideV2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_guide_v2 is invalid. Received: " + tag);
            case 12:
                if ("layout/activity_health_manager_0".equals(tag)) {
                    return new ActivityHealthManagerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_health_manager is invalid. Received: " + tag);
            case 13:
                if ("layout/activity_live_player_main_v2_0".equals(tag)) {
                    return new ActivityLivePlayerMainV2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_live_player_main_v2 is invalid. Received: " + tag);
            case 14:
                if ("layout/activity_refund_progress_detail_0".equals(tag)) {
                    return new ActivityRefundProgressDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_refund_progress_detail is invalid. Received: " + tag);
            case 15:
                if ("layout/activity_save_eating_meal_0".equals(tag)) {
                    return new ActivitySaveEatingMealBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_save_eating_meal is invalid. Received: " + tag);
            case 16:
                if ("layout/activity_weight_claim_0".equals(tag)) {
                    return new ActivityWeightClaimBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_weight_claim is invalid. Received: " + tag);
            case 17:
                if ("layout/dialog_account_unsubscribe_0".equals(tag)) {
                    return new DialogAccountUnsubscribeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_account_unsubscribe is invalid. Received: " + tag);
            case 18:
                if ("layout/dialog_achievement_reward_0".equals(tag)) {
                    return new DialogAchievementRewardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_achievement_reward is invalid. Received: " + tag);
            case 19:
                if ("layout/dialog_dine_diary_eat_date_picker_0".equals(tag)) {
                    return new DialogDineDiaryEatDatePickerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_dine_diary_eat_date_picker is invalid. Received: " + tag);
            case 20:
                if ("layout/dialog_dine_diary_other_eat_reason_0".equals(tag)) {
                    return new DialogDineDiaryOtherEatReasonBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_dine_diary_other_eat_reason is invalid. Received: " + tag);
            case 21:
                if ("layout/dialog_inform_msg_layout_0".equals(tag)) {
                    return new DialogInformMsgLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_inform_msg_layout is invalid. Received: " + tag);
            case 22:
                if ("layout/dialog_live_input_text_0".equals(tag)) {
                    return new DialogLiveInputTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_live_input_text is invalid. Received: " + tag);
            case 23:
                if ("layout/dialog_live_shop_chat_0".equals(tag)) {
                    return new DialogLiveShopChatBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_live_shop_chat is invalid. Received: " + tag);
            case 24:
                if ("layout/dialog_live_shop_raffle_ticket_0".equals(tag)) {
                    return new DialogLiveShopRaffleTicketBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_live_shop_raffle_ticket is invalid. Received: " + tag);
            case 25:
                if ("layout/dialog_shop_share_layout_0".equals(tag)) {
                    return new DialogShopShareLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_shop_share_layout is invalid. Received: " + tag);
            case 26:
                if ("layout/dialog_weight_complete_0".equals(tag)) {
                    return new DialogWeightCompleteBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_weight_complete is invalid. Received: " + tag);
            case 27:
                if ("layout/fragment_diet_plaza_category_0".equals(tag)) {
                    return new FragmentDietPlazaCategoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_diet_plaza_category is invalid. Received: " + tag);
            case 28:
                if ("layout/include_clock_in_progress_0".equals(tag)) {
                    return new IncludeClockInProgressBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for include_clock_in_progress is invalid. Received: " + tag);
            case 29:
                if ("layout/item_add_weight_photo_0".equals(tag)) {
                    return new ItemAddWeightPhotoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_add_weight_photo is invalid. Received: " + tag);
            case 30:
                if ("layout/item_diet_plan_service_info_0".equals(tag)) {
                    return new ItemDietPlanServiceInfoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_diet_plan_service_info is invalid. Received: " + tag);
            case 31:
                if ("layout/item_diet_plan_title_0".equals(tag)) {
                    return new ItemDietPlanTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_diet_plan_title is invalid. Received: " + tag);
            case 32:
                if ("layout/item_diet_plan_total_calorie_0".equals(tag)) {
                    return new ItemDietPlanTotalCalorieBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_diet_plan_total_calorie is invalid. Received: " + tag);
            case 33:
                if ("layout/item_diet_plaza_meal_0".equals(tag)) {
                    return new ItemDietPlazaMealBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_diet_plaza_meal is invalid. Received: " + tag);
            case 34:
                if ("layout/item_dine_diary_eat_date_picture_0".equals(tag)) {
                    return new ItemDineDiaryEatDatePictureBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dine_diary_eat_date_picture is invalid. Received: " + tag);
            case 35:
                if ("layout/item_dine_diary_other_eat_reason_0".equals(tag)) {
                    return new ItemDineDiaryOtherEatReasonBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dine_diary_other_eat_reason is invalid. Received: " + tag);
            case 36:
                if ("layout/item_discover_friend_0".equals(tag)) {
                    return new ItemDiscoverFriendBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discover_friend is invalid. Received: " + tag);
            case 37:
                if ("layout/item_friends_list_0".equals(tag)) {
                    return new ItemFriendsListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_friends_list is invalid. Received: " + tag);
            // R.layout.item_guide maps to 38, and (38 - 1) / 50 = 0, so this block and case apply.
            // The key "layout/item_guide_0" in InnerLayoutIdLookup is the same string tested here.
            case 38:
                if ("layout/item_guide_0".equals(tag)) {
                    return new ItemGuideBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_guide is invalid. Received: " + tag);
            case 39:
                if ("layout/item_live_room_msg_0".equals(tag)) {
                    return new ItemLiveRoomMsgBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_live_room_msg is invalid. Received: " + tag);
            case 40:
                if ("layout/item_live_shop_cart_product_0".equals(tag)) {
                    return new ItemLiveShopCartProductBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_live_shop_cart_product is invalid. Received: " + tag);
            case 41:
                if ("layout/item_live_shop_cart_product_coupons_0".equals(tag)) {
                    return new ItemLiveShopCartProductCouponsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_live_shop_cart_product_coupons is invalid. Received: " + tag);
            // Last case written with a literal label. The cases that follow use the constants for
            // 43 to 50.
            case 42:
                if ("layout/item_topic_v2_0".equals(tag)) {
                    return new ItemTopicV2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_topic_v2 is invalid. Received: " + tag);
            // Labels from here are LAYOUT_* constants. They are static final ints initialized with
            // literals, so they count as compile-time constants and are legal case labels. The
            // compiler would reject a value that duplicated one of the literal labels above.
            case LAYOUT_LAYOUTDINEDIARYCALENDAR:
                if ("layout/layout_dine_diary_calendar_0".equals(tag)) {
                    return new LayoutDineDiaryCalendarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_dine_diary_calendar is invalid. Received: " + tag);
            case LAYOUT_USERPROFILEPOPUP:
                if ("layout/user_profile_popup_0".equals(tag)) {
                    return new UserProfilePopupBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for user_profile_popup is invalid. Received: " + tag);
            case LAYOUT_VIEWDINEDIARYEATDATE:
                if ("layout/view_dine_diary_eat_date_0".equals(tag)) {
                    return new ViewDineDiaryEatDateBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_dine_diary_eat_date is invalid. Received: " + tag);
            case LAYOUT_VIEWDINEDIARYEATFEEL:
                if ("layout/view_dine_diary_eat_feel_0".equals(tag)) {
                    return new ViewDineDiaryEatFeelBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_dine_diary_eat_feel is invalid. Received: " + tag);
            case LAYOUT_VIEWDINEDIARYEATNOTE:
                if ("layout/view_dine_diary_eat_note_0".equals(tag)) {
                    return new ViewDineDiaryEatNoteBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_dine_diary_eat_note is invalid. Received: " + tag);
            case LAYOUT_VIEWDINEDIARYEATSTATUSMARK:
                if ("layout/view_dine_diary_eat_status_mark_0".equals(tag)) {
                    return new ViewDineDiaryEatStatusMarkBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_dine_diary_eat_status_mark is invalid. Received: " + tag);
            case LAYOUT_VIEWDINEDIARYEATTODAYNOTE:
                if ("layout/view_dine_diary_eat_today_note_0".equals(tag)) {
                    return new ViewDineDiaryEatTodayNoteBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_dine_diary_eat_today_note is invalid. Received: " + tag);
            // Id 50 is the last case in this method. view_pyger_builds, at 51, belongs to the next
            // block even though its name resembles these view_ layouts.
            case LAYOUT_VIEWGOODSDETAILLIVE:
                if ("layout/view_goods_detail_live_0".equals(tag)) {
                    return new ViewGoodsDetailLiveBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_goods_detail_live is invalid. Received: " + tag);
            // Returns null rather than throwing, the same result getDataBinder gives for an
            // unmapped layout.
            default:
                return null;
        }
    }

    /**
     * This handles internal ids 51 to 100, of which 51 to 73 are mapped. Any other id in that range
     * reaches the default and returns null, the same result as an unmapped layout.
     */
    private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
        // Ids arrive here only when (id - 1) / 50 is 1. Each stored id from 51 to 73 has a case
        // below.
        switch (internalId) {
            // Id 51: (51 - 1) / 50 = 1, which is why this layout is handled here and not with ids
            // 43 to 50.
            case LAYOUT_VIEWPYGERBUILDS:
                if ("layout/view_pyger_builds_0".equals(tag)) {
                    return new ViewPygerBuildsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_pyger_builds is invalid. Received: " + tag);
            // From this case on, the binding classes are written with fully qualified names
            // instead of imports; they resolve to the same package either way.
            case LAYOUT_ACTIVITYCONFIRMSERVICEINFO:
                if ("layout/activity_confirm_service_info_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ActivityConfirmServiceInfoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_confirm_service_info is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYDIETPLANV2:
                if ("layout/activity_diet_plan_v2_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ActivityDietPlanV2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_diet_plan_v2 is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYLIVEREPLAY:
                if ("layout/activity_live_replay_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ActivityLiveReplayBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_live_replay is invalid. Received: " + tag);
            case LAYOUT_ACTIVITYLIVEREPLAYLIST:
                if ("layout/activity_live_replay_list_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ActivityLiveReplayListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_live_replay_list is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTCOURSE:
                if ("layout/fragment_course_0".equals(tag)) {
                    return new com.veldatia.one.databinding.FragmentCourseBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_course is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTDISCOVERSUB:
                if ("layout/fragment_discover_sub_0".equals(tag)) {
                    return new com.veldatia.one.databinding.FragmentDiscoverSubBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_discover_sub is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTHEALTHEVALUATION:
                if ("layout/fragment_health_evaluation_0".equals(tag)) {
                    return new com.veldatia.one.databinding.FragmentHealthEvaluationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_health_evaluation is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTHEALTHGENE:
                if ("layout/fragment_health_gene_0".equals(tag)) {
                    return new com.veldatia.one.databinding.FragmentHealthGeneBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_health_gene is invalid. Received: " + tag);
            case LAYOUT_FRAGMENTMOONCALENDARV2:
                if ("layout/fragment_moon_calendar_v2_0".equals(tag)) {
                    return new com.veldatia.one.databinding.FragmentMoonCalendarV2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_moon_calendar_v2 is invalid. Received: " + tag);
            case LAYOUT_INCLUELIVEPLAYERAUTHOR:
                if ("layout/inclue_live_player_author_0".equals(tag)) {
                    return new com.veldatia.one.databinding.InclueLivePlayerAuthorBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for inclue_live_player_author is invalid. Received: " + tag);
            case LAYOUT_ITEMCOURSEDAILY:
                if ("layout/item_course_daily_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemCourseDailyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_course_daily is invalid. Received: " + tag);
            case LAYOUT_ITEMDIETPLANFOOD:
                if ("layout/item_diet_plan_food_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemDietPlanFoodBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_diet_plan_food is invalid. Received: " + tag);
            case LAYOUT_ITEMDIETPLANRECOMMENDSERVICE:
                if ("layout/item_diet_plan_recommend_service_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemDietPlanRecommendServiceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_diet_plan_recommend_service is invalid. Received: " + tag);
            // Cases 65 to 68 construct classes whose names lack the Impl suffix. Each must still
            // provide a constructor that takes a DataBindingComponent and a View, or this file
            // would not compile.
            case LAYOUT_ITEMDISCOVERAD:
                if ("layout/item_discover_ad_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemDiscoverAdBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discover_ad is invalid. Received: " + tag);
            case LAYOUT_ITEMDISCOVERCONTENT:
                if ("layout/item_discover_content_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemDiscoverContentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discover_content is invalid. Received: " + tag);
            case LAYOUT_ITEMHOMECOURSELABEL:
                if ("layout/item_home_course_label_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemHomeCourseLabelBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_course_label is invalid. Received: " + tag);
            case LAYOUT_ITEMHOMECOURSELABELS:
                if ("layout/item_home_course_labels_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemHomeCourseLabelsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_course_labels is invalid. Received: " + tag);
            // From id 69 on, the classes built again carry the Impl suffix, as in the earlier
            // cases.
            case LAYOUT_ITEMHOMECOURSELESSON:
                if ("layout/item_home_course_lesson_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemHomeCourseLessonBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_course_lesson is invalid. Received: " + tag);
            case LAYOUT_ITEMHOMECOURSETITLE:
                if ("layout/item_home_course_title_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemHomeCourseTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_course_title is invalid. Received: " + tag);
            case LAYOUT_ITEMHOMEHEALTHEVALUATION:
                if ("layout/item_home_health_evaluation_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemHomeHealthEvaluationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_health_evaluation is invalid. Received: " + tag);
            case LAYOUT_ITEMLIVEREVIEW:
                if ("layout/item_live_review_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemLiveReviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_live_review is invalid. Received: " + tag);
            // Id 73 is the highest: (73 - 1) / 50 = 1. The tag compared here is the same string
            // put for item_shop_new_user_product_v786 in InnerLayoutIdLookup.
            case LAYOUT_ITEMSHOPNEWUSERPRODUCTV786:
                if ("layout/item_shop_new_user_product_v786_0".equals(tag)) {
                    return new com.veldatia.one.databinding.ItemShopNewUserProductV786BindingImpl(component, view);
                }
                // As in every case, a tag that does not match throws instead of returning null. So
                // a wrong tag is reported, while an unmapped layout yields null.
                throw new IllegalArgumentException("The tag for item_shop_new_user_product_v786 is invalid. Received: " + tag);
            default:
                return null;
        }
    }
}
