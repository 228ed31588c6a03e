/*
 * Static navigation helpers for home-page record screens; each opens a fixed route with no extras
 * and no login or permission gate.
 */
package com.veldatia.one.router;

import com.veldatia.core.router.RouterUtils;

// 首页卡片路由
public class HomeCardRouter {

    /**
     * Throwing blocks any instantiation.
     */
    private HomeCardRouter() {
        throw new AssertionError();
    }

    // 腰围
    public static void toGirthRecordActivity() {
        RouterUtils.getPostcard("/home/girth_record")
                .navigation();
    }

    // 步数
    public static void toStepRecordActivity() {
        RouterUtils.getPostcard("/home/step_record")
                .navigation();
    }

    public static void toSleepRecordActivityV3() {
        RouterUtils.getPostcard("/home/sleep_record_v3")
                .navigation();
    }

}
