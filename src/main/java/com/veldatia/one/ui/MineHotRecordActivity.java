/*
 * Shows a paged daily summary of calories eaten and burned, merging food and sport records by date
 * into one list. loadData reads a page from both record stores, and parse merges them into
 * HotRecordBean rows that are appended to mainData, which the adapter reads directly. Scrolling
 * the loading footer into view pulls the next page until a short page marks the end. Returning
 * from the per-day record screen resets paging and reloads from the start. The button passes the
 * rows, as JSON strings in reverse order, to the curve screen.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.view.CopyRecord;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.modeldao.SportRecordDao;
import com.veldatia.one.R;
import com.veldatia.record.RecordCategoryActivity;
import com.veldatia.core.util.DateHelper;
import com.veldatia.widgets.TurboLoadingFooter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineHotRecordActivity extends GestureActivity implements View.OnClickListener {
    private Context mContext = null;
    private TurboLoadingFooter loadingFooter = null;
    private ListView listView = null;
    /**
     * Shared with the adapter by reference, so appending here and calling notifyDataSetChanged is
     * all a refresh needs; the footer row sits after these items.
     */
    private List<HotRecordBean> mainData = new ArrayList<HotRecordBean>();
    private MineHotRecordAdapter adapter = null;

    /**
     * 每页读取的记录数
     */
    public static final int OFFSET = 100;
    /**
     * Last page loaded; 0 means none yet, so the first loadData raises it to 1. onActivityResult
     * sets it back to 0.
     */
    private int page = 0;

    private ArrayList<HotRecordBean> mHotRecordBeans;
    private ArrayList<CopyRecord> mFoodRecords, mSportRecords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("历史汇总");
        setContentView(R.layout.activity_mine_hot_record);
        init();
    }

    private void init() {
        initMetaData();
        findView();
        initListView();
        loadData();
    }

    private void initMetaData() {
        mContext = this;
        loadingFooter = new TurboLoadingFooter(mContext);
        HandlerThread thread = new HandlerThread("MyHandlerThread");
        thread.start();
        thread.quit();
    }

    private void findView() {
        findViewById(R.id.mine_record_hot_recordBtn).setOnClickListener(this);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.mine_record_hot_listview);
        listView.addFooterView(loadingFooter.getView());
        adapter = new MineHotRecordAdapter(mContext, mainData);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new MOnScrollListener());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size belong to the footer row, which has no record
                // to open.
                if (position >= mainData.size()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, RecordCategoryActivity.class);
                intent.putExtra("date", mainData.get(position).getDate());
                intent.putExtra("meal_type", 0);
                // Request code 0; onActivityResult reloads the list whatever result comes back.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Each call loads the next page and appends it to mainData. page 1 reads from start 0, page 2
     * from 100 and page 3 from 200, each asking both DAOs for up to OFFSET rows.
     */
    private void loadData() {
        page++;
        int start = 0;
        if (page > 1)
            start = (page - 1) * OFFSET;
        mFoodRecords = new FoodRecordDao(activity).getRecords(start, OFFSET);// 每次循环返回的并不一定是offset记录
        mSportRecords = new SportRecordDao(activity).getRecords(start, OFFSET);

        // The merged count can exceed OFFSET, since each distinct date from either store becomes
        // its own row and only matching dates share one.
        mHotRecordBeans = parse(mFoodRecords, mSportRecords);
        mainData.addAll(mHotRecordBeans);

        // Nothing in this page and nothing loaded before: show the empty text and drop the footer.
        if (mHotRecordBeans == null || (mHotRecordBeans.size() <= 0 && mainData.size() <= 0)) {
            loadingFooter.setLoadingText("暂无记录");
            loadingFooter.setState(TurboLoadingFooter.State.TheEnd);
            listView.removeFooterView(loadingFooter.getView());
        }
        // A merged page shorter than OFFSET is taken as the last one, so the footer goes away and
        // the scroll listener is detached, and no further page is read. Example: 40 food and 30
        // sport rows on different days give 70 beans, under 100, so loading stops.
        if (mHotRecordBeans.size() < OFFSET) {
            loadingFooter.setState(TurboLoadingFooter.State.TheEnd);
            loadingFooter.getView().setVisibility(View.GONE);
            listView.setOnScrollListener(null);
            listView.removeFooterView(loadingFooter.getView());
        } else {
            // Idle lets the scroll listener request the next page.
            loadingFooter.setState(TurboLoadingFooter.State.Idle);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * @param foodRecords
     * @param sportRecords
     * @return 解析数据,用以显示到界面上
     */
    private ArrayList<HotRecordBean> parse(List<CopyRecord> foodRecords, List<CopyRecord> sportRecords) {
        // Builds one row per date. Each food record gets a row. A sport record with the same date
        // fills that row's sport calories and is removed. Each sport record dated later than the
        // food record gets its own row with 0 food, placed before the food row. Sport records left
        // at the end are appended. Example: food [day 2, day 1] and sport [day 3, day 1] give day
        // 3 (sport only), day 2 (food only) and day 1 (both). The caller's sportRecords list is
        // changed.
        ArrayList<HotRecordBean> hotRecordList = new ArrayList<HotRecordBean>();

        ArrayList<CopyRecord> removeCopyRecordList = new ArrayList<CopyRecord>();
        for (CopyRecord copy : foodRecords) {
            HotRecordBean bean = new HotRecordBean();
            bean.setDate(copy.record_on);
            bean.setFoodCalory(copy.calory);

            for (CopyRecord sportCopy : sportRecords) {
                if (copy.record_on.equals(sportCopy.record_on)) {
                    bean.setSportCalory(sportCopy.calory);

                    // Removing and then breaking at once means the for-each iterator is not used
                    // again after the list changes.
                    sportRecords.remove(sportCopy);
                    break;
                } else if (DateHelper.parseString(copy.record_on).before(
                        DateHelper.parseString(sportCopy.record_on))) {
                    HotRecordBean tempBean = new HotRecordBean();
                    tempBean.setDate(sportCopy.record_on);
                    tempBean.setFoodCalory(0);
                    tempBean.setSportCalory(sportCopy.calory);

                    hotRecordList.add(tempBean);
                    // Removed only after the inner loop ends, because removing inside the for-each
                    // would disturb the iteration that is still running.
                    removeCopyRecordList.add(sportCopy);
                }
            }

            hotRecordList.add(bean);

            sportRecords.removeAll(removeCopyRecordList);
        }

        // Sport records that no food record matched or preceded are appended with 0 food calories.
        for (CopyRecord sportCopy : sportRecords) {
            HotRecordBean bean = new HotRecordBean();
            bean.setDate(sportCopy.record_on);
            bean.setFoodCalory(0);
            bean.setSportCalory(sportCopy.calory);

            hotRecordList.add(bean);
        }
        return hotRecordList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_record_hot_recordBtn:
                hotCurve();
                break;

            default:
                break;
        }
    }

    /**
     * 接收RecordCategoryActivity 处理数据完毕回调...刷新页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts over from page 1 with an empty list. The footer and scroll listener are restored
        // because an earlier short page may have removed them.
        page = 0;
        mainData.clear();
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(loadingFooter.getView());
        }
        loadingFooter.getView().setVisibility(View.VISIBLE);
        loadingFooter.setState(TurboLoadingFooter.State.Idle);
        listView.setOnScrollListener(new MOnScrollListener());
        loadData();// 刷新页面
    }

    /**
     * 绘制热量曲线
     */
    private void hotCurve() {
        Intent intent = new Intent();
        intent.setClass(this, MineHotCurveActivity.class);
        String[] records = new String[mainData.size()];
        // Fills records from the end, so the array holds mainData reversed: with 3 rows, row 0
        // lands at index 2 and row 2 at index 0.
        for (int i = mainData.size() - 1, j = 0; i >= 0; i--, j++) {
            records[i] = mainData.get(j).toString();
        }
        // Rows go to the next screen as JSON strings from HotRecordBean.toString, the format that
        // HotRecordBean.parse reads back.
        intent.putExtra("mainData", records);
        startActivity(intent);
    }

    /**
     * 需序列化存取
     */
    public static class HotRecordBean {
        /**
         * One summary row: a date string and the day's food and sport calories, each 0 until set.
         */
        private String date = "";
        private int foodCalory = 0;
        private int sportCalory = 0;

        public HotRecordBean() {
            super();
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getFoodCalory() {
            return foodCalory;
        }

        public void setFoodCalory(int foodCalory) {
            this.foodCalory = foodCalory;
        }

        public int getSportCalory() {
            return sportCalory;
        }

        public void setSportCalory(int sportCalory) {
            this.sportCalory = sportCalory;
        }

        /**
         * Writes the three fields as a JSON object with keys date, foodCalory and sportCalory. A
         * JSON error is only printed, and whatever was put so far is returned.
         */
        @Override
        public String toString() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("date", date);
                obj.put("foodCalory", foodCalory);
                obj.put("sportCalory", sportCalory);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        }

        /**
         * Reads back strings in the toString format, in array order. Any string missing one of the
         * three keys makes the whole result null. A malformed string stops parsing and returns the
         * rows read before it.
         */
        public static List<HotRecordBean> parse(String[] jsonStrs) {
            List<HotRecordBean> list = new ArrayList<HotRecordBean>();
            try {
                for (int i = 0; i < jsonStrs.length; i++) {
                    HotRecordBean bean = new HotRecordBean();
                    JSONObject obj = new JSONObject(jsonStrs[i]);
                    if (obj.has("date")) {
                        bean.setDate(obj.getString("date"));
                    } else {
                        return null;
                    }
                    if (obj.has("foodCalory")) {
                        bean.setFoodCalory(obj.getInt("foodCalory"));
                    } else {
                        return null;
                    }
                    if (obj.has("sportCalory")) {
                        bean.setSportCalory(obj.getInt("sportCalory"));
                    } else {
                        return null;
                    }
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /**
     * Binds each HotRecordBean in the shared list to a row showing its date, food calories and
     * sport calories.
     */
    private class MineHotRecordAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        @SuppressWarnings("hiding")
        private List<HotRecordBean> datas = null;

        public MineHotRecordAdapter(Context context, List<HotRecordBean> datas) {
            this.inflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; getView reads the bean from datas itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is given, and caches its text views in a
            // ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_mine_hot_record, null);
                holder = new ViewHolder();
                holder.dateText = (TextView) convertView.findViewById(R.id.mine_record_date);
                holder.eatText = (TextView) convertView.findViewById(R.id.mine_record_eat);
                holder.consumeText = (TextView) convertView.findViewById(R.id.mine_record_consume);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HotRecordBean bean = datas.get(position);
            holder.dateText.setText(bean.getDate());
            // Prefixing an empty string turns the int into a String, so setText does not treat it
            // as a resource id.
            holder.eatText.setText("" + bean.getFoodCalory());
            holder.consumeText.setText("" + bean.getSportCalory());
            return convertView;
        }

    }

    static class ViewHolder {
        TextView dateText;
        TextView eatText;
        TextView consumeText;
    }

    private class MOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads more only when the scroll state changes while the footer is the last visible
            // row and the end has not been reached.
            if (isScrollEnd(view, loadingFooter.getView())) {
                if (!loadingFooter.getState().equals(TurboLoadingFooter.State.TheEnd)) {
                    loadData();
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        /**
         * True when the footer's adapter position equals the last visible position. Any exception
         * is swallowed and counts as not at the end.
         */
        private boolean isScrollEnd(AbsListView view, View targetView) {
            try {
                int position = view.getPositionForView(targetView);
                if (position == view.getLastVisiblePosition()) {
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }
    }
}
