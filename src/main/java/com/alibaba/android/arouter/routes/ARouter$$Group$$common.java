/*
 * Builds the routing table for the common group. loadInto puts one RouteMeta per path into the map
 * the caller passes in, and each entry is keyed by the same path string it stores inside.
 * Twenty-five entries open screens (RouteType.ACTIVITY). The other two, scheme_path and web_path,
 * resolve to provider implementation classes (RouteType.PROVIDER). Some entries also carry a map
 * from extra name to type code that describes the parameters the destination accepts. The class
 * has no fields, so calling loadInto again on the same map replaces each key with an equivalent
 * new entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.common.share.CommonShareActivity;
import com.veldatia.one.app.common.share.CommonShareActivity_V2;
import com.veldatia.one.app.home.ui.activity.GuideActivity;
import com.veldatia.one.app.home.ui.activity.diet.fasting.act.FastingHomeActivity;
import com.veldatia.one.app.home.ui.activity.diet.fasting.act.FastingQActivity;
import com.veldatia.one.app.home.ui.activity.diet.fasting.act.FastingQContentActivity;
import com.veldatia.one.app.home.ui.activity.diet.fasting.act.FastingSetActivity;
import com.veldatia.one.app.home.ui.activity.diet.fasting.act.FastingTipActivity;
import com.veldatia.one.app.home.ui.activity.multiple.antiage.AntiAgeActivity;
import com.veldatia.one.app.home.ui.activity.multiple.disease.ChronicDiseaseActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home.PostpartumActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home.PregnancyDetailActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home.PregnancyIngActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home.PreparePregnancyActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.list.PostpartumListActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.list.PregnantListActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.progress.PostpartumProgressActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.progress.PregnantProgressActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity.KegelGuideActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity.KegelHomeActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity.KegelSetActivity;
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity.KegelTrainActivity;
import com.veldatia.one.app.order.ui.activity.CommonPdfActivity;
import com.veldatia.one.app.tools.sleep.ui.activity.SleepGuideActivity;
import com.veldatia.one.app.tools.sleep.ui.activity.SleepTrainActivity;
import com.veldatia.one.provider.BHSchemeRouterImpl;
import com.veldatia.one.provider.WebRouterImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state. Adding a route to this group means adding another put with a path under /common/
 * and the group "common".
 */
public class ARouter$$Group$$common implements IRouteGroup {
  /**
   * Only adds to atlas and never reads, removes or clears what is already there. A key that is
   * already present is replaced by Map.put, so two puts with the same path keep only the later
   * one.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes, in order: route type, destination class, path, group, parameter map
    // (null when no parameters are declared), priority -1 and extra Integer.MIN_VALUE. Every entry
    // here repeats the map key as the path and the path's first segment as the group.
    atlas.put("/common/anti_age", RouteMeta.build(RouteType.ACTIVITY, AntiAgeActivity.class, "/common/anti_age", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/chronic_disease", RouteMeta.build(RouteType.ACTIVITY, ChronicDiseaseActivity.class, "/common/chronic_disease", "common", null, -1, Integer.MIN_VALUE));
    // The parameter map uses double-brace initialisation, an anonymous HashMap subclass whose
    // initialiser runs the puts. The key pdf_url must be the exact extra name the destination
    // reads, and 8 is the type code recorded for it.
    atlas.put("/common/common_open_pdf", RouteMeta.build(RouteType.ACTIVITY, CommonPdfActivity.class, "/common/common_open_pdf", "common", new HashMap<String, Integer>() {{put("pdf_url", 8); }}, -1, Integer.MIN_VALUE));
    // Declares five parameters, all with code 8. The order of the puts does not matter, because
    // HashMap keeps no order. Repeating a key inside the braces would keep only its last code.
    atlas.put("/common/common_share_result", RouteMeta.build(RouteType.ACTIVITY, CommonShareActivity.class, "/common/common_share_result", "common", new HashMap<String, Integer>() {{put("share_text", 8); put("share_tag", 8); put("image_path", 8); put("share_url", 8); put("share_pages", 8); }}, -1, Integer.MIN_VALUE));
    // Unlike the route above, this one declares no image_path or share_url and adds images with
    // code 9. Callers moving between the two share routes must send the parameters each one
    // declares.
    atlas.put("/common/common_share_result_V2", RouteMeta.build(RouteType.ACTIVITY, CommonShareActivity_V2.class, "/common/common_share_result_V2", "common", new HashMap<String, Integer>() {{put("share_text", 8); put("images", 9); put("share_tag", 8); put("share_pages", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/common/fasting_home", RouteMeta.build(RouteType.ACTIVITY, FastingHomeActivity.class, "/common/fasting_home", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/fasting_q", RouteMeta.build(RouteType.ACTIVITY, FastingQActivity.class, "/common/fasting_q", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/fasting_q_content", RouteMeta.build(RouteType.ACTIVITY, FastingQContentActivity.class, "/common/fasting_q_content", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/fasting_set", RouteMeta.build(RouteType.ACTIVITY, FastingSetActivity.class, "/common/fasting_set", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/fasting_tip", RouteMeta.build(RouteType.ACTIVITY, FastingTipActivity.class, "/common/fasting_tip", "common", null, -1, Integer.MIN_VALUE));
    // GuideActivity is also registered in the home group as /home/guide_activity, so both paths
    // reach the same class.
    atlas.put("/common/guide", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/common/guide", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/kegel_guide", RouteMeta.build(RouteType.ACTIVITY, KegelGuideActivity.class, "/common/kegel_guide", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/kegel_home", RouteMeta.build(RouteType.ACTIVITY, KegelHomeActivity.class, "/common/kegel_home", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/kegel_set", RouteMeta.build(RouteType.ACTIVITY, KegelSetActivity.class, "/common/kegel_set", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/kegel_train", RouteMeta.build(RouteType.ACTIVITY, KegelTrainActivity.class, "/common/kegel_train", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/postpartum", RouteMeta.build(RouteType.ACTIVITY, PostpartumActivity.class, "/common/postpartum", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/postpartum_list", RouteMeta.build(RouteType.ACTIVITY, PostpartumListActivity.class, "/common/postpartum_list", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/postpartum_progress", RouteMeta.build(RouteType.ACTIVITY, PostpartumProgressActivity.class, "/common/postpartum_progress", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/pregnancy_detail", RouteMeta.build(RouteType.ACTIVITY, PregnancyDetailActivity.class, "/common/pregnancy_detail", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/pregnancy_ing", RouteMeta.build(RouteType.ACTIVITY, PregnancyIngActivity.class, "/common/pregnancy_ing", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/pregnant_list", RouteMeta.build(RouteType.ACTIVITY, PregnantListActivity.class, "/common/pregnant_list", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/pregnant_list_progress", RouteMeta.build(RouteType.ACTIVITY, PregnantProgressActivity.class, "/common/pregnant_list_progress", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/prepare_pregnancy", RouteMeta.build(RouteType.ACTIVITY, PreparePregnancyActivity.class, "/common/prepare_pregnancy", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/sleep_guide", RouteMeta.build(RouteType.ACTIVITY, SleepGuideActivity.class, "/common/sleep_guide", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/sleep_train", RouteMeta.build(RouteType.ACTIVITY, SleepTrainActivity.class, "/common/sleep_train", "common", null, -1, Integer.MIN_VALUE));
    // A provider entry, whose destination is a service implementation class rather than a screen.
    // The literal -2147483648 is the same int as Integer.MIN_VALUE, so this extra equals that of
    // the activity routes.
    atlas.put("/common/scheme_path", RouteMeta.build(RouteType.PROVIDER, BHSchemeRouterImpl.class, "/common/scheme_path", "common", null, -1, -2147483648));
    atlas.put("/common/web_path", RouteMeta.build(RouteType.PROVIDER, WebRouterImpl.class, "/common/web_path", "common", null, -1, -2147483648));
  }
}
