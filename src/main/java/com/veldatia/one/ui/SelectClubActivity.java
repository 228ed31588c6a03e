/*
 * Lets the user pick clubs from a grid filled from the server and posts the ids of the chosen
 * clubs back. Clubs the caller passes in as JSON are marked as already selected. onCreate hands
 * the static shared list to the adapter, applies the passed-in selection through handleIntent,
 * then calls requestData, whose callback refills the list and applies the selection again. Whether
 * clubs were passed in (mSelectList non-null) decides two things: whether back exits without a
 * prompt, and whether a successful submit opens the success screen.
 */
package com.veldatia.one.ui;

import com.veldatia.core.app.BaseActivity;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.model.club.Club;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.client.StatusClient;
import com.veldatia.one.ui.adapter.SelectClubAdapter;
import com.veldatia.utils.Helper;
import com.veldatia.widgets.LightAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectClubActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult in comeOnBaby, so the caller's result handler can tell this
     * screen's RESULT_OK apart from other results.
     */
    public static final int KEY_REQUEST_CODE = 6699;

    private static final String KEY_CLUBS = "key_clubs";
    private static final int SPAN_COUNT = 3;

    /**
     * Static, so every instance shares it. The adapter gets this same list object at creation,
     * which is why it is only ever changed in place with clear and addAll and then redrawn with
     * notifyDataSetChanged.
     */
    private static List<Club> mDataList = new ArrayList<>();

    private RecyclerView rvContent;
    private SelectClubAdapter mAdapter;
    /**
     * Stays null when the intent carries no KEY_CLUBS extra or an empty one; onBackPressed and the
     * submit callback both branch on that null.
     */
    private List<Club> mSelectList; //从外部传入的已选数据
    private GridLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_club);

        findViewById(R.id.bt_submit).setOnClickListener(this);

        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        mLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        rvContent.setLayoutManager(mLayoutManager);
        mAdapter = new SelectClubAdapter(mDataList);
        rvContent.setAdapter(mAdapter);

        // Marks the passed-in clubs at once; requestData's callback marks them again after the
        // list has been reloaded.
        handleIntent();

        requestData();
    }

    private void handleIntent() {
        String stringExtra = getIntent().getStringExtra(KEY_CLUBS);
        if (!TextUtils.isEmpty(stringExtra)) {
            // Parses the JSON text that comeOnBaby stored from clubs.toString().
            mSelectList = Club.parseClubs(stringExtra);
            initSelected();
        }
    }

    private void requestData() {
        showLoading();
        String url = "/api/v1/clubs";
        // The list is replaced only when the response parses to a non-empty list, so an empty or
        // null response leaves the previous contents on screen; onFinish hides the loader on every
        // outcome.
        StatusClient.get(url, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    List<Club> list = Club.parseClubs(object);
                    if (list != null && list.size() > 0) {
                        mDataList.clear();
                        mDataList.addAll(list);
                        // The selection is reapplied after the new data is in place and before the
                        // redraw, so the refreshed grid shows the marks.
                        initSelected();
                        mAdapter.notifyDataSetChanged();
                        list.clear();
                    }
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, this);
    }

    private void initSelected() {
        if (mSelectList != null && mSelectList.size() > 0) {
            mAdapter.setSelectData(mSelectList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared static list stops the next instance from showing stale clubs before
        // its own fetch returns.
        mDataList.clear();
    }

    @Override
    public void onBackPressed() {
        //有外部传入的已选数据时可直接返回,否则弹窗确认退出
        if (mSelectList != null && mSelectList.size() > 0) {
            super.onBackPressed();
        } else {
            try {
                // The positive button finishes the screen and the negative one only closes the
                // dialog; if building or showing the dialog throws, the trace is printed and the
                // screen stays open.
                LightAlertDialog dialog = LightAlertDialog.create(activity, R.string.select_club_exit);
                dialog.setNegativeButton(R.string.select_club_cancel, null);
                dialog.setPositiveButton(R.string.select_club_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // An empty selection only shows a toast and sends nothing; otherwise the body is
        // {"club_ids": [...]}, so clubs with ids 3 and 7 send [3,7].
        final Set<Club> selectData = mAdapter.getSelectData();
        if (selectData.size() > 0) {
            JSONArray array = new JSONArray();
            for (Club club : selectData) {
                array.put(club.id);
            }
            JsonParams params = new JsonParams();
            params.put("club_ids", array);
            String url = "/api/v1/club_members";
            StatusClient.post(url, params, new JsonCallback(this) {
                @Override
                public void ok(JSONObject object) {
                    // Set before finish so the caller that used startActivityForResult receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    // Only a first-time selection opens the success screen. The friend count sums
                    // members_count over the selected clubs only.
                    if (mSelectList == null) {
                        int friends = 0;
                        for (Club club : selectData) {
                            friends += club.members_count;
                        }
                        // For two selected clubs with 10 and 25 members, friends is 10 + 25 = 35.
                        SelectClubSuccessActivity.comeOnBaby(SelectClubActivity.this, friends);
                    }
                    finish();
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            }, this);
        } else {
            Helper.showToast(R.string.select_club_not_select);
        }
    }

    /**
     * @param activity  调用当前的activity
     * @param clubs json 格式的 club 列表数据 用来在当前已经选择过的显示状态已选择
     */
    public static void comeOnBaby(Activity activity, JSONArray clubs) {
        // A null activity starts nothing. A null clubs array adds no extra, so the new screen's
        // mSelectList stays null and it behaves as a first-time selection.
        if (activity != null) {
            Intent intent = new Intent(activity, SelectClubActivity.class);
            if (clubs != null) {
                intent.putExtra(KEY_CLUBS, clubs.toString());
            }
            activity.startActivityForResult(intent, KEY_REQUEST_CODE);
            if (clubs == null) { //没有已选数据时关闭调用方
                activity.finish();
            }
        }
    }

    /**
     * 不带已选数据打开选择界面,并关闭调用方
     */
    public static void comeOnBaby(Activity activity) {
        comeOnBaby(activity, null);
    }
}
