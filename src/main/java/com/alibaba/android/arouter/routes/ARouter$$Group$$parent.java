/*
 * Registers one activity route, /parent/modify_information, in group parent, declaring a single
 * extra parentId with type code 3, an int, so a URI query value for it becomes an int.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.tools.parent.ui.activity.ModifyParentInformationActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$parent implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/parent/modify_information", RouteMeta.build(RouteType.ACTIVITY, ModifyParentInformationActivity.class, "/parent/modify_information", "parent", new HashMap<String, Integer>() {{put("parentId", 3); }}, -1, Integer.MIN_VALUE));
  }
}
