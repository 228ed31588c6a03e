/*
 * Lists the user's home recipes and deletes them in bulk. cooks holds the loaded recipes and
 * selected holds the ids marked in edit mode. CookAdapter reads both, together with editing, to
 * draw each row. Outside edit mode a tap opens the recipe. In edit mode a tap toggles its
 * selection, and the operate bar can select all or delete. Every delete posts MyFoodEvent with
 * flag 3, which this screen also receives, and that reloads the list.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.FoodRepository;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.event.MyFoodEvent;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.widgets.BooheeListView;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.CustomCookItem;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import butterknife.BindView;
import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * 我的菜肴: the home recipes the user made. A tap opens one, the add row makes a new one; in edit mode some or all of
 * them are deleted at once.
 */
public class CustomCookListActivity extends BaseActivity {

    /**
     * Item id of the single menu entry that switches edit mode.
     */
    private static final int MENU_EDIT = 1;

    @BindView(R.id.blv_content)
    BooheeListView blvContent;
    @BindView(R.id.view_operate)
    View viewOperate;
    @BindView(R.id.tv_add_custom)
    TextView tvAddCustom;
    @BindView(R.id.ll_add_custom)
    LinearLayout rippleLayout;

    private final List<CustomCookItem> cooks = new ArrayList<>();
    /**
     * A set keeps each id once. Its insertion order means the delete request lists ids in the
     * order they were picked.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private boolean editing;
    private final CookAdapter adapter = new CookAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_cook_list);
        setTitle("我的菜肴");
        ButterKnife.bind(this);
        tvAddCustom.setText("添加菜肴");
        blvContent.setAdapter(adapter);
        // The same tap opens a recipe or, in edit mode, toggles its selection.
        blvContent.setOnItemClickListener((parent, view, position, id) -> {
            CustomCookItem cook = cooks.get(position);
            if (!editing) {
                CustomCookActivity.comeOnBaby(this, cook.id);
            } else if (!selected.remove(cook.id)) {
                selected.add(cook.id);
            }
            adapter.notifyDataSetChanged();
        });
        // Starts outside edit mode: empty selection, hidden operate bar, and the menu showing
        // "编辑".
        setEditing(false);
        // Registered here and unregistered in onDestroy, so events only reach a live screen.
        EventBus.getDefault().register(this);
        loadCooks();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Flag 3: a dish was made or deleted (here, on its page or on the add screen). */
    public void onEventMainThread(MyFoodEvent event) {
        // Other flags are ignored; only flag 3 means the recipe list changed.
        if (event.getFlag() == 3) {
            loadCooks();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title follows editing; setEditing calls invalidateOptionsMenu so this menu is
        // rebuilt on each switch.
        menu.add(Menu.NONE, MENU_EDIT, 1, editing ? "完成" : "编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_EDIT) {
            setEditing(!editing);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void onClick(View v) {
        if (v.getId() == R.id.ll_add_custom) {
            AddCustomCookActivity.comeOnBaby(this);
        } else if (v.getId() == R.id.tv_all) {
            // Select-all toggles. When every recipe is already marked (for example 3 of 3) it
            // clears the selection; otherwise it marks them all.
            if (selected.size() == cooks.size()) {
                selected.clear();
            } else {
                for (CustomCookItem cook : cooks) selected.add(cook.id);
            }
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.bt_delete) {
            deleteSelected();
        }
    }

    /**
     * Each switch clears the selection, so entering or leaving edit mode always starts with
     * nothing marked.
     */
    private void setEditing(boolean editing) {
        this.editing = editing;
        selected.clear();
        viewOperate.setVisibility(editing ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    private void loadCooks() {
        // Only the first page of recipes is requested.
        FoodApi.getCustomMenus(this, 1, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                List<CustomCookItem> list = FastJsonUtils.parseList(object.optString("menus"), CustomCookItem.class);
                // The old list is dropped before adding, so the response replaces it; a null parse
                // leaves the list empty.
                cooks.clear();
                if (list != null) cooks.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void deleteSelected() {
        // Without a selection nothing is sent and a toast asks for one.
        if (selected.isEmpty()) {
            BHToastUtil.show("请选择要删除的菜肴");
            return;
        }
        showLoading();
        // Ids are sent as one comma-joined string, for example a selection of 12 then 7 becomes
        // "12,7".
        RxJavaExtKt.addToOwner(FoodRepository.INSTANCE.deleteCustomCook(TextUtils.join(",", selected))
                .subscribe(result -> {
                    dismissLoading();
                    // On success edit mode ends, and the flag 3 event posted next reloads this
                    // list through the handler above.
                    setEditing(false);
                    MyFoodEvent event = new MyFoodEvent();
                    event.setFlag(3);
                    EventBus.getDefault().post(event);
                }, new HttpErrorConsumer(error -> {
                    dismissLoading();
                    return null;
                })), this);
    }

    private class CookAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cooks.size();
        }

        @Override
        public Object getItem(int position) {
            return cooks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the recipe's own id rather than its position.
            return cooks.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list offers one; otherwise a new row is inflated.
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_add_custom_cook_list, parent, false);
            CustomCookItem cook = cooks.get(position);
            ((TextView) row.findViewById(R.id.text_name)).setText(cook.name);
            ((TextView) row.findViewById(R.id.tv_calory)).setText(String.format(Locale.CHINA, "%.1f 千卡/份", cook.calory));
            // Only in edit mode are selected rows tinted; all other rows stay white.
            row.setBackgroundColor(editing && selected.contains(cook.id) ? Color.parseColor("#E8F8F6") : Color.WHITE);
            return row;
        }
    }
}
