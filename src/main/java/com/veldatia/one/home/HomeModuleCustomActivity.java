/*
 * Lets the user reorder home modules, switch them on or off, choose which summary sits at the top
 * of the home screen, and then save or reset. The list is a MultiTypeAdapter over items, wrapped
 * in ExRcvAdapterWrapper, which adds the top-module header and the reset footer. Every adapter
 * position is the data index in items plus getHeaderCount(). items holds HomeCustomItem rows and
 * one String divider: rows above the divider are open and rows below it are closed. Dragging and
 * tapping both move rows across the divider and set isOpen to match, and save() writes the
 * resulting order to CustomModuleRepository.
 */
package com.veldatia.one.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.CustomModuleRepository;
import com.veldatia.one.home.ViewBinder.HomeCustomItemViewBinder;
import com.veldatia.one.home.ViewBinder.TextBorderViewBinder;
import com.veldatia.one.model.HomeCustomItem;
import com.veldatia.one.ui.adapter.recycler.ExRcvAdapterWrapper;
import com.veldatia.core.app.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@SuppressWarnings("unchecked")
public class HomeModuleCustomActivity extends BaseActivity {

    /**
     * Holds HomeCustomItem rows plus the single divider string from loadData. It is shared by the
     * adapter, the drag callback, toggleItem and save().
     */
    private Items items = new Items();
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(items);
    private ExRcvAdapterWrapper adapterWrapper = new ExRcvAdapterWrapper(multiTypeAdapter);

    /**
     * Fewest open, displayed modules allowed; toggleItem and checkoutDragCondition refuse any
     * change that would go below it.
     */
    private final int LIMIT_MIN_OPEN_DISPLAY_ITEM_COUNT = 1;

    private TextView tvHealth;
    private TextView tvWeight;
    private ImageView imgCurrentLeft;
    private ImageView imgCurrentRight;

    public static void start(Context context){
        context.startActivity(new Intent(context, HomeModuleCustomActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_module_custom);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapterWrapper);

        adapterWrapper.setHeaderView(getHeaderView(recyclerView));
        adapterWrapper.setFooterView(getFooterView(recyclerView));

        // Tapping a module row's action calls toggleItem; String entries are drawn by
        // TextBorderViewBinder as the divider.
        multiTypeAdapter.register(HomeCustomItem.class, new HomeCustomItemViewBinder(new HomeCustomItemViewBinder.OnActionListener() {
            @Override
            public void onAction(HomeCustomItem homeCustomItem) {
                toggleItem(homeCustomItem);
            }
        }));
        multiTypeAdapter.register(String.class, new TextBorderViewBinder());
        initTouchHelper(recyclerView);
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_health_habit_order_save,menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item writes the list and closes the screen; any other item goes to the base
        // class. Both paths report the click to SensorsData.
        switch (item.getItemId()) {
            case R.id.action_save:
                save();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    private View getHeaderView(ViewGroup parentView) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_header_custom_module, parentView, false);

        tvHealth = (TextView) view.findViewById(R.id.tv_health);
        tvWeight = (TextView) view.findViewById(R.id.tv_weight);
        imgCurrentLeft = (ImageView) view.findViewById(R.id.imgCurrentLeft);
        imgCurrentRight = (ImageView) view.findViewById(R.id.imgCurrentRight);

        // Shows the stored top module without writing it back (updateData is false). The
        // subscription ends with the activity lifecycle.
        CustomModuleRepository.INSTANCE.getTopModule()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        selectMode(s, false);
                    }
                });

        // The image and the label of each mode share one handler, and these clicks persist the
        // choice.
        view.findViewById(R.id.img_health).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                selectMode("health_level", true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        view.findViewById(R.id.img_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                selectMode("weight_progress", true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                selectMode("health_level", true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                selectMode("weight_progress", true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    /**
     * Highlights the chosen summary: selected state, the indicator image on its side, and the
     * ic_upload_success drawable on its label. Any other string is still persisted when updateData
     * is true, but it leaves the header views unchanged.
     */
    private void selectMode(String mode, boolean updateData) {
        if (updateData) {
            CustomModuleRepository.INSTANCE.updateTopModule(mode);
        }

        if (mode.equals("weight_progress")) {
            tvWeight.setSelected(true);
            tvHealth.setSelected(false);

            imgCurrentLeft.setVisibility(View.GONE);
            imgCurrentRight.setVisibility(View.VISIBLE);

            tvWeight.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_upload_success), null, null, null);
            tvHealth.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (mode.equals("health_level")) {
            tvWeight.setSelected(false);
            tvHealth.setSelected(true);

            imgCurrentLeft.setVisibility(View.VISIBLE);
            imgCurrentRight.setVisibility(View.GONE);

            tvWeight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvHealth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_upload_success), null, null, null);
        }
    }

    private View getFooterView(ViewGroup parentView) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_home_custom_footer, parentView, false);

        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                reset();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return view;
    }

    /**
     * Rebuilds items from the repository and places the divider once: before the first closed
     * module, or at the end when all are open. Example: [A open, B closed, C closed] becomes [A,
     * divider, B, C]; [A open, B open] becomes [A, B, divider].
     */
    private void loadData() {
        items.clear();
        List<HomeCustomItem> customItems = CustomModuleRepository.INSTANCE.listSortModules();
        boolean isAddClosedText = false;
        for (HomeCustomItem customItem : customItems) {
            if (!customItem.isOpen && !isAddClosedText) {
                String text = "未开启的应用";
                items.add(text);
                isAddClosedText = true;
            }
            items.add(customItem);
        }
        if (!isAddClosedText) {
            String text = "未开启的应用";
            items.add(text);
        }
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the repository to restore its default order, then reloads the screen from it.
     */
    private void reset() {
        CustomModuleRepository.INSTANCE.resetListSortModules();
        loadData();
        BHToastUtil.show("已重置");
    }

    /**
     * Drops the divider and keeps module rows in on-screen order. Each row's isOpen was already
     * set by drags and toggles, so it is saved as shown.
     */
    private void save() {
        ArrayList<HomeCustomItem> homeCustomList = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof HomeCustomItem) {
                homeCustomList.add((HomeCustomItem) item);
            }
        }
        CustomModuleRepository.INSTANCE.save(homeCustomList);
        BHToastUtil.show("已保存");
        finish();
    }

    private void initTouchHelper(RecyclerView recyclerView) {
        // Allows vertical drags only; swipe flags are 0 and onSwiped does nothing.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (checkoutDragCondition(viewHolder)) {
                    return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
                } else {
                    return makeMovementFlags(0, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // A target in the header or footer range returns true without touching items, so
                // no row is moved into those slots.
                if (target.getAdapterPosition() >= adapterWrapper.getItemCount() - adapterWrapper.getFooterCount()
                        || target.getAdapterPosition() <= adapterWrapper.getHeaderCount() - 1) {
                    return true;
                }
                // do not support cross swipe
                if (Math.abs(viewHolder.getAdapterPosition() - target.getAdapterPosition()) > 1) {
                    return false;
                }

                // Rows move one neighbour at a time. The divider is an ordinary entry in items, so
                // dragging a row past it swaps the two, and clearView then decides the row's
                // section.
                switchItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.9f);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1f);

                // When a drag ends, the dropped row is closed if it lies below the divider and
                // open otherwise. Example: with header count 1 and the divider at data index 3,
                // the divider sits at adapter position 4, so a row dropped at 5 is closed.
                // Positions outside items, including NO_POSITION (-1), are ignored.
                int position = viewHolder.getAdapterPosition();
                int dataPosition = position - adapterWrapper.getHeaderCount();
                if (dataPosition < 0 || dataPosition > items.size() - 1) {
                    return;
                }
                Object item = items.get(dataPosition);
                if (position > findCloseTextPosition()) {
                    if (item instanceof HomeCustomItem) {
                        ((HomeCustomItem) item).isOpen = false;
                    }
                } else {
                    if (item instanceof HomeCustomItem) {
                        ((HomeCustomItem) item).isOpen = true;
                    }
                }
                adapterWrapper.notifyDataSetChanged();
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * from and to are adapter positions; items is indexed without the header, hence the
     * subtraction.
     */
    private void switchItem(int from, int to) {
        Collections.swap(items, from - adapterWrapper.getHeaderCount(), to - adapterWrapper.getHeaderCount());
        adapterWrapper.notifyItemMoved(from, to);
    }

    /**
     * Works only on modules for which checkSortModuleDisplay is true. An open module moves to the
     * last data row, which is the end of the closed section, unless it is the last open displayed
     * module. A closed module moves just below the last open module, above the divider.
     */
    private void toggleItem(HomeCustomItem homeCustomItem) {
        if (homeCustomItem != null && CustomModuleRepository.INSTANCE.checkSortModuleDisplay(homeCustomItem.name)) {
            int from = items.indexOf(homeCustomItem) + adapterWrapper.getHeaderCount();
            int to;
            if (homeCustomItem.isOpen) {
                int openItemCount = findOpenAndDisplayItemCount();
                if (openItemCount == LIMIT_MIN_OPEN_DISPLAY_ITEM_COUNT) {
                    BHToastUtil.show("至少要保留一个应用哦");
                    return;
                }
                // Example: header 1, items [A, C, divider, B], footer 1. The item count is 6, so
                // to = 4 and realToPosition = 3. After A is removed, index 3 is the end of the
                // list: [C, divider, B, A].
                to = adapterWrapper.getItemCount() - 1 - adapterWrapper.getFooterCount();
            } else {
                // Example: header 1, items [A, divider, B, C], toggling C. The last open row A is
                // at adapter position 1, so to = 2. C is removed and inserted at index 1, giving
                // [A, C, divider, B].
                to = findLastOpenItemPosition() + 1;
            }

            adapterWrapper.notifyItemMoved(from, to);
            // Removal comes before insertion, so realToPosition counts indices in the list without
            // the moved row.
            items.remove(homeCustomItem);
            int realToPosition = to - adapterWrapper.getHeaderCount();
            items.add(realToPosition, homeCustomItem);
            // isOpen flips only after the move. The rows at and above the new slot, plus the last
            // open displayed row or the last data row, are rebound so they redraw for the new
            // order.
            homeCustomItem.isOpen = !homeCustomItem.isOpen;
            adapterWrapper.safeNotifyItemChanged(to - 1);
            adapterWrapper.safeNotifyItemChanged(to);
            if (!homeCustomItem.isOpen) {
                adapterWrapper.safeNotifyItemChanged(findLastOpenAndDisplayItemPosition());
            } else {
                adapterWrapper.safeNotifyItemChanged(adapterWrapper.getItemCount() - adapterWrapper.getFooterCount() - 1);
            }
        }
    }

    /**
     * Refuses a drag with a toast when at most one open displayed module remains and the touched
     * row is at or above the last open row. Otherwise it allows the drag only for rows whose view
     * is visible and has an img_action child.
     */
    private boolean checkoutDragCondition(RecyclerView.ViewHolder viewHolder) {
        boolean canDrag;
        if (findOpenAndDisplayItemCount() <= LIMIT_MIN_OPEN_DISPLAY_ITEM_COUNT
                && viewHolder.getAdapterPosition() <= findLastOpenItemPosition()) {
            BHToastUtil.show("至少要保留一个应用哦");
            canDrag = false;
        } else {
            canDrag = isCustomItemViewHolder(viewHolder);
        }
        return canDrag;
    }

    private boolean isCustomItemViewHolder(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.itemView.findViewById(R.id.img_action) != null
                && viewHolder.itemView.getVisibility() == View.VISIBLE;
    }

    /**
     * Counts modules that are open and pass checkSortModuleDisplay; modules failing that check do
     * not count toward the minimum.
     */
    private int findOpenAndDisplayItemCount() {
        int openItemCount = 0;
        for (int i = 0; i < multiTypeAdapter.getItems().size(); i++) {
            Object item = multiTypeAdapter.getItems().get(i);
            if (item instanceof HomeCustomItem) {
                HomeCustomItem temp = (HomeCustomItem) item;
                if (temp.isOpen && CustomModuleRepository.INSTANCE.checkSortModuleDisplay(temp.name)) {
                    openItemCount++;
                }
            }
        }
        return openItemCount;
    }

    /**
     * Adapter position of the last open module. When no module is open it returns
     * getHeaderCount(), as if index 0 had matched.
     */
    private int findLastOpenItemPosition() {
        int position = 0;
        for (int i = 0; i < multiTypeAdapter.getItems().size(); i++) {
            Object item = multiTypeAdapter.getItems().get(i);
            if (item instanceof HomeCustomItem && ((HomeCustomItem) item).isOpen) {
                position = i;
            }
        }
        return position + adapterWrapper.getHeaderCount();
    }

    /**
     * Same as findLastOpenItemPosition, but the module must also pass checkSortModuleDisplay, so
     * the result can point to an earlier row.
     */
    private int findLastOpenAndDisplayItemPosition() {
        int position = 0;
        for (int i = 0; i < multiTypeAdapter.getItems().size(); i++) {
            Object item = multiTypeAdapter.getItems().get(i);
            if (item instanceof HomeCustomItem) {
                HomeCustomItem temp = ((HomeCustomItem) item);
                if (temp.isOpen && CustomModuleRepository.INSTANCE.checkSortModuleDisplay(temp.name)) {
                    position = i;
                }
            }
        }
        return position + adapterWrapper.getHeaderCount();
    }

    /**
     * Adapter position of the last String in the list. loadData adds a single one, the divider,
     * and the default again yields getHeaderCount().
     */
    private int findCloseTextPosition() {
        int position = 0;
        for (int i = 0; i < multiTypeAdapter.getItems().size(); i++) {
            Object item = multiTypeAdapter.getItems().get(i);
            if (item instanceof String) {
                position = i;
            }
        }
        return position + adapterWrapper.getHeaderCount();
    }
}
