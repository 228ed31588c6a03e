/*
 * Shows the check-in leaderboard for a single id passed in the intent. onCreate reads that id and
 * the stored user before the base setup runs. loadData builds one page with the current user's own
 * row first, using the stored name and avatar and the response's own check-in count, followed by
 * the ranked list. The user's rank goes to the same binder instance that initAdapter registers.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.core.widgets.refresh.PageData;
import com.veldatia.one.app.tools.punch_group.ui.viewbinder.HealthPunchRankingViewBinder;
import com.veldatia.one.datalayer.HealthCheckInRepository;
import com.veldatia.one.ui.base.RecyclerViewActivity;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.User;
import com.veldatia.one.model.HealthPunchRanking;

import io.reactivex.Single;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 打卡排行榜
 */
public class HealthPunchRankingActivity extends RecyclerViewActivity {

    /**
     * Intent extra key shared by start and onCreate.
     */
    private static final String EXTRA_PUNCH_ID = "extra_punch_id";
    /**
     * It is -1 when the intent carries no id extra.
     */
    private int id;
    private User user;
    /**
     * Held in a field so loadData can set the user's rank on the same binder that initAdapter
     * registers.
     */
    private HealthPunchRankingViewBinder healthPunchRankingViewBinder = new HealthPunchRankingViewBinder();

    public static void start(Context context, int id) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HealthPunchRankingActivity.class);
        intent.putExtra(EXTRA_PUNCH_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        id = getIntent().getIntExtra(EXTRA_PUNCH_ID, -1);
        user = UserRepository.getUser();
        // Both fields are assigned before super.onCreate, so they already hold values when the
        // base activity's setup runs.
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    protected Single<PageData> loadData(int page) {
        return HealthCheckInRepository.INSTANCE.getGambleHealthPunchRank(id).map(result -> {
            // The rank is set before the page is returned, so the binder already has it when the
            // rows bind.
            healthPunchRankingViewBinder.setMineRank(result.mine_rank);
            HealthPunchRanking.UserPunchRanking userPunchRanking = new HealthPunchRanking.UserPunchRanking();
            userPunchRanking.nickname = user.user_name;
            userPunchRanking.avatar_url = user.avatar_url;
            userPunchRanking.total_checkin_count = result.mine_total_checkin_count;
            PageData pageData = new PageData(new ArrayList(), 1);
            // The user's row is always item 0; a rank list of 10 gives 11 rows, and an empty one
            // leaves only the user's row.
            pageData.getDataList().add(userPunchRanking);
            if (!DataUtils.isEmpty(result.rank)) {
                pageData.getDataList().addAll(result.rank);
            }
            return pageData;
        });
    }

    @Override
    protected void initAdapter(@NotNull LoadMoreRcvAdapterWrapper mAdapter, @NotNull MultiTypeAdapter multiTypeAdapter) {
        mAdapter.removeFooterView();
        mAdapter.loadFail();
        getMultiTypeAdapter().register(HealthPunchRanking.UserPunchRanking.class, healthPunchRankingViewBinder);
    }
}
