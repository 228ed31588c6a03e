/*
 * Puts one activity route, /question/edit, into the atlas under group question; its parameter map
 * is null, so no extras are declared, and this group holds only this path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.account.ui.activity.QuestionEditActivity;

import java.util.Map;

public class ARouter$$Group$$question implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/question/edit", RouteMeta.build(RouteType.ACTIVITY, QuestionEditActivity.class, "/question/edit", "question", null, -1, Integer.MIN_VALUE));
  }
}
