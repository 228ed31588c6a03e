/*
 * Migrates the stored home-module list between layout versions, keeping the applied version in its
 * own preferences file. update() runs each step from the stored version plus one up to
 * VERSION_LATEST. The only step, to version 2, either adds the 宝宝健康 entry to a customised list or
 * replaces the list with the version 2 default. The static builders return freshly built default
 * lists, and the comparison methods check the repository's current list against a default while
 * allowing the scale entry to be pinned first.
 */
package com.veldatia.one.database;

import com.veldatia.one.MyApplication;
import com.veldatia.one.model.HomeCustomItem;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeCustomModuleUpdate {
    /**
     * Each value above 1 needs its own case in onUpdate, and that case is where the new version
     * gets stored.
     */
    private static final int VERSION_LATEST = 2;

    private static HomeCustomModuleUpdate mInstance;

    private String SP_NAME = "home_custom_module_version";
    private String SP_KEY  = "home_custom_module_version_key";

    private SPUtil spUtil = new SPUtil(MyApplication.getContext(), SP_NAME);

    private HomeCustomModuleUpdate() {

    }

    /**
     * Built lazily on first call; the field initialiser opens the preferences file through
     * MyApplication.getContext(), so the application context must exist by then.
     */
    public static HomeCustomModuleUpdate getInstance() {
        if (mInstance == null) {
            mInstance = new HomeCustomModuleUpdate();
        }
        return mInstance;
    }

    /**
     * 尝试更新
     */
    public void update() {
        // Once the stored version equals VERSION_LATEST, further calls do nothing.
        onUpdate(getVersion(), VERSION_LATEST);
    }

    /**
     * 获取最新版本的默认列表
     *
     * @return
     */
    public static List<HomeCustomItem> latestOriginList() {
        // Builds new items on every call, so callers may reorder or edit the result without
        // affecting later defaults.
        return originListV2();
    }

    /**
     * 是否是最新版本的默认列表
     *
     * @return
     */
    public boolean isLatestOriginList() {
        return isOriginListV2();
    }

    /**
     * 获取版本
     *
     * @return
     */
    private int getVersion() {
        // A missing stored version counts as 1, so on a new install the first update() runs the
        // step to 2, which then stores the version 2 default.
        return spUtil.getInt(SP_KEY, 1);
    }

    /**
     * 更新版本
     *
     * @param version
     */
    private void updateVersion(int version) {
        spUtil.putInt(SP_KEY, version);
    }

    private void onUpdate(int oldVersion, int newVersion) {
        // Steps run in ascending order; for example stored 1 and latest 2 run newV = 2 only. A
        // stored version at or above the latest runs nothing.
        if (oldVersion < newVersion) {
            for (int newV = oldVersion + 1; newV <= newVersion; newV++) {
                switch (newV) {
                    case 2:
                        updateV1ToV2();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void updateV1ToV2() {
        // Reads the raw stored list rather than list(), so an empty store goes to the else branch
        // instead of being treated as the default.
        List<HomeCustomItem> localList = HomeCustomModuleRepository.getInstance().listLocal();
        // A non-empty list that differs from the version 1 default counts as customised and keeps
        // its order. Because of the short-circuit, isOriginListV1 runs only when something is
        // stored, so it compares against the stored list.
        if (!DataUtils.isEmpty(localList) && !isOriginListV1()) {
            updateVersion(2);

            HomeCustomItem babyItem = new HomeCustomItem();
            babyItem.isOpen = true;
            babyItem.name = "宝宝健康";

            // Checked against the stored list before insertion; with the scale pinned first the
            // new entry goes second, so the pin stays at index 0.
            if (HomeCustomModuleRepository.getInstance().isBodyFatScaleStickToTop()) {
                localList.add(1, babyItem);
            } else {
                localList.add(0, babyItem);
            }

            HomeCustomModuleRepository.getInstance().save(localList);
        } else {
            // An empty store or an untouched version 1 list is replaced by the full version 2
            // default, which already holds the new entry at index 3.
            HomeCustomModuleRepository.getInstance().save(latestOriginList());
            updateVersion(2);
        }
    }

    /**
     * version 1 默认列表
     *
     * @return
     */
    private static List<HomeCustomItem> originListV1() {
        // Used only by isOriginListV1 to detect an untouched version 1 layout; all eleven items
        // start open.
        List<HomeCustomItem> list = new ArrayList<>();

        HomeCustomItem item_1 = new HomeCustomItem();
        item_1.isOpen = true;
        item_1.name = "健康习惯";

        HomeCustomItem item_2 = new HomeCustomItem();
        item_2.isOpen = true;
        item_2.name = "饮食 & 运动记录";

        HomeCustomItem item_3 = new HomeCustomItem();
        item_3.isOpen = true;
        item_3.name = "体重记录";

        HomeCustomItem item_4 = new HomeCustomItem();
        item_4.isOpen = true;
        item_4.name = "运动训练";

        HomeCustomItem item_5 = new HomeCustomItem();
        item_5.isOpen = true;
        item_5.name = "步数记录";

        HomeCustomItem item_6 = new HomeCustomItem();
        item_6.isOpen = true;
        item_6.name = "智能体脂秤";

        HomeCustomItem item_7 = new HomeCustomItem();
        item_7.isOpen = true;
        item_7.name = "智能手环/手表";

        HomeCustomItem item_8 = new HomeCustomItem();
        item_8.isOpen = true;
        item_8.name = "饮食计划";

        HomeCustomItem item_9 = new HomeCustomItem();
        item_9.isOpen = true;
        item_9.name = "围度记录";

        HomeCustomItem item_10 = new HomeCustomItem();
        item_10.isOpen = true;
        item_10.name = "生理期记录";

        HomeCustomItem item_11 = new HomeCustomItem();
        item_11.isOpen = true;
        item_11.name = "睡眠记录";

        list.add(item_1);
        list.add(item_2);
        list.add(item_3);
        list.add(item_4);
        list.add(item_5);
        list.add(item_6);
        list.add(item_7);
        list.add(item_8);
        list.add(item_9);
        list.add(item_10);
        list.add(item_11);

        return list;
    }

    /**
     * Version 2 默认列表
     *
     * @return
     */
    private static List<HomeCustomItem> originListV2() {
        // The version 1 entries with 宝宝健康 inserted at index 3, giving twelve items, all open.
        List<HomeCustomItem> list = new ArrayList<>();

        HomeCustomItem item_1 = new HomeCustomItem();
        item_1.isOpen = true;
        item_1.name = "健康习惯";

        HomeCustomItem item_2 = new HomeCustomItem();
        item_2.isOpen = true;
        item_2.name = "饮食 & 运动记录";

        HomeCustomItem item_3 = new HomeCustomItem();
        item_3.isOpen = true;
        item_3.name = "体重记录";

        HomeCustomItem item_12 = new HomeCustomItem();
        item_12.isOpen = true;
        item_12.name = "宝宝健康";

        HomeCustomItem item_4 = new HomeCustomItem();
        item_4.isOpen = true;
        item_4.name = "运动训练";

        HomeCustomItem item_5 = new HomeCustomItem();
        item_5.isOpen = true;
        item_5.name = "步数记录";

        HomeCustomItem item_6 = new HomeCustomItem();
        item_6.isOpen = true;
        item_6.name = "智能体脂秤";

        HomeCustomItem item_7 = new HomeCustomItem();
        item_7.isOpen = true;
        item_7.name = "智能手环/手表";

        HomeCustomItem item_8 = new HomeCustomItem();
        item_8.isOpen = true;
        item_8.name = "饮食计划";

        HomeCustomItem item_9 = new HomeCustomItem();
        item_9.isOpen = true;
        item_9.name = "围度记录";

        HomeCustomItem item_10 = new HomeCustomItem();
        item_10.isOpen = true;
        item_10.name = "生理期记录";

        HomeCustomItem item_11 = new HomeCustomItem();
        item_11.isOpen = true;
        item_11.name = "睡眠记录";

        list.add(item_1);
        list.add(item_2);
        list.add(item_3);
        list.add(item_12);
        list.add(item_4);
        list.add(item_5);
        list.add(item_6);
        list.add(item_7);
        list.add(item_8);
        list.add(item_9);
        list.add(item_10);
        list.add(item_11);

        return list;
    }

    /**
     * 是否与Version 1 默认列表一致
     *
     * @return
     */
    private boolean isOriginListV1() {
        // A different length, or a mismatch in name or open flag at any compared position, gives
        // false; the loops keep going after a mismatch.
        boolean isOrigin = true;
        List<HomeCustomItem> originList = originListV1();
        List<HomeCustomItem> list = HomeCustomModuleRepository.getInstance().list();

        if (list.size() != originList.size()) {
            isOrigin = false;
        } else if (HomeCustomModuleRepository.getInstance().isBodyFatScaleStickToTop()) {
            // With the scale pinned, list index i is compared with default index i-1 until the
            // default's scale slot is reached; offPosition then becomes 0 and the indexes line up.
            // In version 1 the scale is at default index 5, so list 1–5 match default 0–4, list 6
            // is passed over when the slot is hit, and list 7–10 match default 7–10.
            int offPosition = -1;
            for (int i = 1; i < list.size(); i++) {

                if (originList.get(i + offPosition).name.equals("智能体脂秤")) {
                    offPosition++;
                } else {
                    if (!list.get(i).name.equals(originList.get(i + offPosition).name)) {
                        isOrigin = false;
                    }
                    if (list.get(i).isOpen != originList.get(i + offPosition).isOpen) {
                        isOrigin = false;
                    }
                }
            }
        } else {
            // Unpinned case: plain index-by-index comparison.
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).name.equals(originList.get(i).name)) {
                    isOrigin = false;
                }
                if (list.get(i).isOpen != originList.get(i).isOpen) {
                    isOrigin = false;
                }
            }
        }

        return isOrigin;
    }

    /**
     * 是否与Version 2 默认列表一致
     *
     * @return
     */
    private boolean isOriginListV2() {
        boolean isOrigin = true;
        List<HomeCustomItem> originList = originListV2();
        // Goes through list(), so with nothing stored this compares the version 2 default with
        // itself and returns true.
        List<HomeCustomItem> list = HomeCustomModuleRepository.getInstance().list();

        if (list.size() != originList.size()) {
            isOrigin = false;
        } else if (HomeCustomModuleRepository.getInstance().isBodyFatScaleStickToTop()) {
            // Same shifted comparison as in isOriginListV1; here the scale is at default index 6,
            // so list 1–6 match default 0–5, list 7 is passed over, and list 8–11 match default
            // 8–11.
            int offPosition = -1;
            for (int i = 1; i < list.size(); i++) {

                if (originList.get(i + offPosition).name.equals("智能体脂秤")) {
                    offPosition++;
                } else {
                    if (!list.get(i).name.equals(originList.get(i + offPosition).name)) {
                        isOrigin = false;
                    }
                    if (list.get(i).isOpen != originList.get(i + offPosition).isOpen) {
                        isOrigin = false;
                    }
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).name.equals(originList.get(i).name)) {
                    isOrigin = false;
                }
                if (list.get(i).isOpen != originList.get(i).isOpen) {
                    isOrigin = false;
                }
            }
        }

        return isOrigin;
    }
}
