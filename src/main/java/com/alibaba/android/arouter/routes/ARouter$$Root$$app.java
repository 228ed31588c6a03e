/*
 * Maps each group name used by the app module to the class whose loadInto fills that group's
 * routes, so ARouter loads a group's route table only when a path in it is first needed. The map
 * is keyed by group name, so a later put with the same key replaces the earlier class. Each key
 * must equal the group string passed to RouteMeta.build in that group class, as order, parent,
 * shop and tools do.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("common", ARouter$$Group$$common.class);
    routes.put("community", ARouter$$Group$$community.class);
    routes.put("dine_diary", ARouter$$Group$$dine_diary.class);
    routes.put("diet", ARouter$$Group$$diet.class);
    routes.put("discover", ARouter$$Group$$discover.class);
    routes.put("family", ARouter$$Group$$family.class);
    routes.put("food", ARouter$$Group$$food.class);
    routes.put("hardware", ARouter$$Group$$hardware.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("live_av", ARouter$$Group$$live_av.class);
    routes.put("moon", ARouter$$Group$$moon.class);
    routes.put("order", ARouter$$Group$$order.class);
    routes.put("parent", ARouter$$Group$$parent.class);
    routes.put("poop", ARouter$$Group$$poop.class);
    routes.put("post", ARouter$$Group$$post.class);
    routes.put("question", ARouter$$Group$$question.class);
    routes.put("record", ARouter$$Group$$record.class);
    routes.put("shop", ARouter$$Group$$shop.class);
    routes.put("tools", ARouter$$Group$$tools.class);
  }
}
