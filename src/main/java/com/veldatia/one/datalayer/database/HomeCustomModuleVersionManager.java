/*
 * Migrates the stored order and open state of home modules through numbered versions, keeping the
 * current version number in its own preferences file. update() reads the stored version and runs
 * each step from the next version up to VERSION_LATEST, in ascending order. Most steps compare the
 * repository's current list with the default list bundled for the previous version, loaded from a
 * JSON asset under json/home. When the two match, the step saves the newest default list.
 * Otherwise only the steps for versions 2 and 4 change the list, patching it in place.
 */
package com.veldatia.one.datalayer.database;

import android.text.TextUtils;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.MyApplication;
import com.veldatia.one.datalayer.CustomModuleRepository;
import com.veldatia.one.model.HomeCustomItem;
import com.veldatia.one.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeCustomModuleVersionManager {
    /**
     * Created on the first getInstance() call and then reused, so every caller shares one
     * preferences handle.
     */
    private static HomeCustomModuleVersionManager mInstance;

    private String SP_NAME = "home_custom_module_version";
    private String SP_KEY = "home_custom_module_version_key";

    private SPUtil spUtil;

    /**
     * Highest version onUpdate migrates to; adding a version needs a new case in onUpdate as well
     * as a higher value here.
     */
    private final static int VERSION_LATEST = 8;

    private HomeCustomModuleVersionManager() {
        spUtil = new SPUtil(MyApplication.getContext(), SP_NAME);
    }

    public static HomeCustomModuleVersionManager getInstance() {
        if (mInstance == null) {
            mInstance = new HomeCustomModuleVersionManager();
        }

        return mInstance;
    }

    public void update() {
        onUpdate(getVersion(), VERSION_LATEST);
    }

    /**
     * Every step that resets a list saves this newest default, not the default of the step's own
     * version.
     */
    public static List<HomeCustomItem> latestOriginList() {
        return originListV8();
    }

    /**
     * Used from outside the migrations to tell whether the repository still holds the unchanged
     * newest default.
     */
    public boolean isLatestOriginList() {
        return isOriginListV8();
    }

    /**
     * A missing value reads as 1, so the first update() runs every step from 2 through 8.
     */
    private int getVersion() {
        return spUtil.getInt(SP_KEY, 1);
    }

    private void updateVersion(int version) {
        spUtil.putInt(SP_KEY, version);
    }

    /**
     * A step that finds no match and writes nothing leaves the stored version where it was, so the
     * next call starts again from that value. Example: stored 4, and no local list matches the
     * defaults for 4 to 7; the version stays 4 and steps 5 to 8 repeat on every update().
     */
    private void onUpdate(int oldVersion, int newVersion) {
        if(oldVersion < newVersion) {
            for(int i=oldVersion+1;i<=newVersion;i++) {
                switch (i) {
                    case 2:
                        updateV1ToV2();
                        break;
                    case 3:
                        updateV2ToV3();
                        break;
                    case 4:
                        updateV3ToV4();
                        break;
                    case 5:
                        updateV4ToV5();
                        break;
                    case 6:
                        updateV5ToV6();
                        break;
                    case 7:
                        updateV6ToV7();
                        break;
                    case 8:
                        updateV7ToV8();
                        break;
                }
            }
        }
    }

    /**
     * The local list is read before anything is saved. If it differs from the version-1 default,
     * an open 宝宝健康 entry is inserted unless HomeCustomItem.contain finds it already. It goes at
     * index 1 when the body-fat scale is pinned to the top, leaving the scale first, or at index 0
     * otherwise. The version becomes 2 in both branches.
     */
    private void updateV1ToV2() {
        List<HomeCustomItem> localList = CustomModuleRepository.INSTANCE.listSortModules();

        if(isOriginListV1()) {
            CustomModuleRepository.INSTANCE.save(latestOriginList());

            updateVersion(2);
        } else {
            updateVersion(2);

            HomeCustomItem babyItem = new HomeCustomItem();
            babyItem.isOpen = true;
            babyItem.name = "宝宝健康";

            if(!HomeCustomItem.contain(localList, babyItem)) {
                localList.add(CustomModuleRepository.INSTANCE.isBodyFatScaleStickToTop()? 1 : 0, babyItem);
            }

            CustomModuleRepository.INSTANCE.save(localList);
        }
    }

    /**
     * Only an unchanged version-2 list is replaced; any other list is left as is and the stored
     * version is not written. Steps 5 to 8 follow the same pattern.
     */
    private void updateV2ToV3() {
        if(isOriginListV2()) {
            CustomModuleRepository.INSTANCE.save(latestOriginList());

            updateVersion(3);
        }
    }

    /**
     * An unchanged version-3 list gets the newest default. Any other list keeps its order but
     * loses the entry named 智能手环/手表. The version is set to 4 either way.
     */
    private void updateV3ToV4() {
        if(isOriginListV3()) {
            CustomModuleRepository.INSTANCE.save(latestOriginList());

            updateVersion(4);
        } else {
            updateVersion(4);

            CustomModuleRepository.INSTANCE.remove("智能手环/手表");
        }
    }

    private void updateV4ToV5() {
        if(isOriginListV4()) {
            CustomModuleRepository.INSTANCE.save(latestOriginList());

            updateVersion(5);
        }
    }

    private void updateV5ToV6() {
        if(isOriginListV5()) {
            CustomModuleRepository.INSTANCE.save(latestOriginList());

            updateVersion(6);
        }
    }

    private void updateV6ToV7() {
        if(isOriginListV6()) {
            CustomModuleRepository.INSTANCE.save(latestOriginList());

            updateVersion(7);
        }
    }

    private void updateV7ToV8() {
        if(isOriginListV7()) {
            CustomModuleRepository.INSTANCE.save(latestOriginList());

            updateVersion(8);
        }
    }

    /**
     * Loads json/home/<fileName> through DataUtils.getJson and parses it into HomeCustomItem
     * objects. Empty text yields an empty list, which isOriginList counts as a match only when the
     * local list is empty too.
     */
    private static List<HomeCustomItem> originList(String fileName) {
        List<HomeCustomItem> list = new ArrayList<>();
        String listStr = DataUtils.getJson("json/home/" + fileName, MyApplication.getContext());
        if (!TextUtils.isEmpty(listStr)) {
            list = FastJsonUtils.parseList(listStr, HomeCustomItem.class);
        }

        return list;
    }

    private static List<HomeCustomItem> originListV1() {
        return originList("origin_list_v1.json");
    }

    private static List<HomeCustomItem> originListV2() {
        return originList("origin_list_v2.json");
    }

    private static List<HomeCustomItem> originListV3() {
        return originList("origin_list_v3.json");
    }

    private static List<HomeCustomItem> originListV4() {
        return originList("origin_list_v4.json");
    }

    private static List<HomeCustomItem> originListV5() {
        return originList("origin_list_v5.json");
    }

    private static List<HomeCustomItem> originListV6() {
        return originList("origin_list_v6.json");
    }

    private static List<HomeCustomItem> originListV7() {
        return originList("origin_list_v7.json");
    }

    private static List<HomeCustomItem> originListV8() {
        return originList("origin_list_v8.json");
    }

    private boolean isOriginListV1() {
        return isOriginList(originListV1());
    }

    private boolean isOriginListV2() {
        return isOriginList(originListV2());
    }

    private boolean isOriginListV3() {
        return isOriginList(originListV3());
    }

    private boolean isOriginListV4() {
        return isOriginList(originListV4());
    }

    private boolean isOriginListV5() {
        return isOriginList(originListV5());
    }

    private boolean isOriginListV6() {
        return isOriginList(originListV6());
    }

    private boolean isOriginListV7() {
        return isOriginList(originListV7());
    }

    private boolean isOriginListV8() {
        return isOriginList(originListV8());
    }

    /**
     * True when the local list has the same size as originList and, position by position, the same
     * names and isOpen flags. A mismatch only clears isOrigin and the loop runs to the end.
     */
    private boolean isOriginList(List<HomeCustomItem> originList) {
        List<HomeCustomItem> list = CustomModuleRepository.INSTANCE.listSortModules();

        boolean isOrigin = true;
        if(list.size() != originList.size()) {
            isOrigin = false;
        } else if(CustomModuleRepository.INSTANCE.isBodyFatScaleStickToTop()) {
            // the scale sits at the top of the local list, so skip it in the origin list
            int offPosition = -1;
            // Local index 0 is skipped, and local index i is compared with origin index i - 1
            // until the origin's 智能体脂秤 entry is reached; from then on the offset is 0. Example:
            // origin [A, 智能体脂秤, B] and local [智能体脂秤, A, B]. At i = 1, A is compared with
            // origin[0]. At i = 2, origin[1] is the scale, the offset rises to 0, and B is
            // compared with origin[2].
            for(int i=1;i<list.size();i++) {
                if(originList.get(i + offPosition).name.equals("智能体脂秤")) {
                    offPosition += 1;
                }

                if(!list.get(i).name.equals(originList.get(i + offPosition).name)) {
                    isOrigin = false;
                }
                if(list.get(i).isOpen != originList.get(i + offPosition).isOpen) {
                    isOrigin = false;
                }
            }
        } else {
            for(int i=0;i<list.size();i++) {
                if(!list.get(i).name.equals(originList.get(i).name)) {
                    isOrigin = false;
                }
                if(list.get(i).isOpen != originList.get(i).isOpen) {
                    isOrigin = false;
                }
            }
        }

        return isOrigin;
    }
}
