/*
 * Keeps the ordered list of home-screen modules, each with a name and an open flag. The list is
 * stored as JSON in a shared-preferences file and mirrored in a BehaviorSubject, so subscribers
 * get the current list at once and again after every save. When nothing is stored, reads fall back
 * to the latest default list from HomeCustomModuleUpdate. filterListObservable combines that list
 * with a trigger subject and hands out a copy with closed modules, and modules failing their
 * display condition, removed. The pinning methods reorder the list taken from list() and persist
 * it with save(), which also emits it.
 */
package com.veldatia.one.database;

import com.belnofen.common_library.common.UserRepository;
import android.text.TextUtils;

import com.veldatia.one.MyApplication;
import com.veldatia.one.model.HomeCustomItem;
import com.veldatia.one.model.User;
import com.veldatia.one.app.tools.step.util.StepUtils;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public class HomeCustomModuleRepository {
    private static HomeCustomModuleRepository      mInstance;
    private        String                          SP_NAME                            = "home_custom_module";
    private        String                          SP_KEY                             = "home_custom_module_key";
    private        SPUtil                          spUtil                             = new SPUtil(
            MyApplication.getContext(), SP_NAME);
    /**
     * Seeded from list() when the singleton is built, so the first subscriber gets the stored list
     * or the default one instead of waiting for a save.
     */
    private BehaviorSubject<List<HomeCustomItem>> listSubject                        = BehaviorSubject
            .create(list());
    /**
     * Its value is ignored; each onNext only makes filterListObservable run the filter again over
     * the latest list.
     */
    private BehaviorSubject<Integer>              itemDisplayConditionDependDataSubject = BehaviorSubject
            .create(0);

    private HomeCustomModuleRepository() {
    }

    /**
     * Built lazily on first call; the field initialisers open the preferences file through
     * MyApplication.getContext(), so the application context must exist by then.
     */
    public static HomeCustomModuleRepository getInstance() {
        if (mInstance == null) {
            mInstance = new HomeCustomModuleRepository();
        }
        return mInstance;
    }

    /**
     * Removes every item that is closed or whose display condition fails, in place through the
     * iterator, and returns the same list; callers pass a copy so the list held by listSubject
     * keeps those items.
     */
    private static List<HomeCustomItem> filter(List<HomeCustomItem> list) {
        Iterator<HomeCustomItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            HomeCustomItem x = iterator.next();
            if (!checkModuleItemDisplayCondition(x.name) || !x.isOpen) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * 更新
     *
     * @param list
     */
    private void update(List<HomeCustomItem> list) {
        // A null list is dropped, so subscribers never receive null.
        if (list != null) {
            listSubject.onNext(list);
        }
    }

    public Observable<List<HomeCustomItem>> listObservable() {
        return listSubject;
    }

    /**
     * 获取列表
     *
     * @return
     */
    public List<HomeCustomItem> list() {
        // The fallback default is newly built and not written back here, so it stays unstored
        // until something calls save().
        List<HomeCustomItem> list = listLocal();
        if (DataUtils.isEmpty(list)) {
            list = HomeCustomModuleUpdate.latestOriginList();
        }
        return list;
    }

    /**
     * 获取本地缓存的列表
     *
     * @return
     */
    public List<HomeCustomItem> listLocal() {
        // Returns null when the preference holds no string, so callers must handle null as well as
        // an empty list.
        List<HomeCustomItem> list = null;
        String strCustomModules = spUtil.getString(SP_KEY);
        if (!TextUtils.isEmpty(strCustomModules)) {
            list = new Gson().fromJson(strCustomModules,
                    new TypeToken<ArrayList<HomeCustomItem>>
                             () {}.getType());
        }
        return list;
    }

    public Observable<List<HomeCustomItem>> filterListObservable() {
        return Observable.combineLatest(
                listObservable(),
                itemDisplayConditionDependDataSubject,
                new Func2<List<HomeCustomItem>, Integer, List<HomeCustomItem>>() {
                    @Override
                    public List<HomeCustomItem> call(List<HomeCustomItem> list, Integer integer) {
                        // The copy is needed because filter removes in place and the original is
                        // the value listSubject still holds and can emit again.
                        List<HomeCustomItem> cloneList = new ArrayList<>();
                        cloneList.addAll(list);
                        return filter(cloneList);
                    }
                }
        );
    }

    /**
     * 检查模块是否显示
     *
     * @param name
     * @return
     */
    public static boolean checkModuleItemDisplayCondition(String name) {
        // Names not matched below always display, and each rule depends on the exact module name
        // string.
        boolean display = true;
        if ("步数记录".equals(name)) {
            display = StepUtils.isShowHomeStep();
        }
        if ("智能体脂秤".equals(name) || "智能手环/手表".equals(name)) {
            display = BleUtil.hasBleFeature(MyApplication.getContext());
        }
        if ("生理期记录".equals(name)) {
            // With no user loaded the entry stays visible; it is hidden only for a known male
            // user.
            final User user = UserRepository.getUser();
            if (user != null && user.isMale()) {
                display = false;
            }
        }
        return display;
    }

    public void notifyItemDisplayConditionDependDataChanged() {
        // The value 0 carries no meaning; the emission alone is the signal.
        itemDisplayConditionDependDataSubject.onNext(0);
    }

    /**
     * 保存
     *
     * @param homeCustomItemList
     */
    public void save(List<HomeCustomItem> homeCustomItemList) {
        // A null or empty list is neither stored nor emitted, so saving cannot empty the layout;
        // clear() is the reset path.
        if (!DataUtils.isEmpty(homeCustomItemList)) {
            spUtil.putString(SP_KEY, new Gson().toJson(homeCustomItemList));
            update(homeCustomItemList);
        }
    }

    /**
     * 清空并恢复为初始列表
     */
    public void clear() {
        // Wipes the whole preference file, then emits the default list without storing it; later
        // reads return that same default through list().
        spUtil.clear();
        update(HomeCustomModuleUpdate.latestOriginList());
    }

    /**
     * 置顶操作
     *
     * @param moduleName
     */
    public void stickToTop(String moduleName) {
        // When moduleName matches no entry the list is saved unchanged, which also stores the
        // default list if nothing was stored. The removal inside the for-each is followed at once
        // by break, so the iterator is not used after the change.
        List<HomeCustomItem> list = list();
        for (HomeCustomItem item : list) {
            if (item.name.equals(moduleName)) {
                item.isOpen = true;
                list.remove(item);
                list.add(0, item);
                break;
            }
        }
        save(list);
    }

    /**
     * 体脂秤置入顶部
     */
    public void stickBodyFatScaleToTop() {
        // Without BLE support checkModuleItemDisplayCondition hides the scale entry anyway, so it
        // is not pinned.
        if (BleUtil.hasBleFeature(MyApplication.getContext())) {
            stickToTop("智能体脂秤");
        }
    }

    /**
     * 体脂秤是否在第一位并展开（置顶）
     *
     * @return
     */
    public boolean isBodyFatScaleStickToTop() {
        // When nothing is stored, list() returns the default list, which has twelve entries, so
        // index 0 exists.
        HomeCustomItem top = list().get(0);
        return top.name.equals("智能体脂秤") && top.isOpen == true;
    }

    /**
     * 尝试取消置顶体脂秤
     */
    public void cancelStickBodyFatScaleToTop() {
        // Acts only when the scale entry is first and open; otherwise nothing is saved. The entry
        // keeps its open flag when moved.
        if (isBodyFatScaleStickToTop()) {
            List<HomeCustomItem> list = list();
            HomeCustomItem bodyFatScaleItem = list.get(0);
            list.remove(bodyFatScaleItem);

            // The item goes just after an open 步数记录 if any, else at the first closed entry, else
            // the end. For example, [A open, B closed, C open] gives 1.
            int addPosition = list.size();
            boolean isAdd = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).name.equals("步数记录") && list.get(i).isOpen == true) {
                    addPosition = i + 1;
                    break;
                } else if (isAdd == false && list.get(i).isOpen == false) {
                    addPosition = i;
                    isAdd = true;
                }
            }

            if (addPosition >= 0 && addPosition <= list.size()) {
                list.add(addPosition, bodyFatScaleItem);
            }

            save(list);
        }
    }
}
