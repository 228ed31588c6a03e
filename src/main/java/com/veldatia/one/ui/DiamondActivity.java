/*
 * Shows the user's green-diamond balance, the daily check-in state, the recharge deduction offers
 * and a list of adverts and exchange records. onCreate builds a RecyclerView whose header holds
 * the balance and offer rows, then fires two independent requests. The check-in status request
 * fills the header's balance and check-in button. The rewards request fills the announcement, the
 * recharge rows and the list items. A successful check-in and any RefreshDiamond event rerun both
 * requests, so the screen is reloaded as a whole rather than patched.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.StatusRepository;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.datalayer.utils.HttpErrorConsumer;
import com.veldatia.one.event.RefreshDiamond;
import com.veldatia.one.model.CouponModel;
import com.veldatia.one.status.model.CheckInResult;
import com.veldatia.one.ui.adapter.recycler.ExRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.DiamondExchangeAdvertViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.DiamondExchangeRecordViewBinder;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.PunchCardMilepostFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class DiamondActivity extends GestureActivity {

    /**
     * Only the list is bound through ButterKnife; the header widgets below live in a separately
     * inflated layout and are looked up by hand in getHeaderView.
     */
    @BindView(R.id.rv_diamond_exchange)
    RecyclerView rvDiamondExchange;

    /**
     * Set in getHeaderView, so they stay null until initView has run; both response handlers write
     * to them.
     */
    private TextView tvDiamond;
    private TextView tvSign;
    private TextView tvBoard;
    private TextView tvCall;
    private TextView tvCallNeed;
    private TextView tvNetwork;
    private TextView tvNetworkNeed;
    private TextView tvHowGet;
    private TextView tvHistory;

    private LinearLayout viewBoard;
    private LinearLayout viewCall;
    private LinearLayout viewNetwork;
    private LinearLayout viewUse;

    /**
     * The MultiTypeAdapter renders mItems by item class; the wrapper puts the header row in front
     * of it and is what the RecyclerView holds.
     */
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    private ExRcvAdapterWrapper exRcvAdapterWrapper = new ExRcvAdapterWrapper<>(multiTypeAdapter);

    /**
     * Backs multiTypeAdapter; it is cleared and refilled in place on each rewards response, and
     * the adapter is notified afterwards.
     */
    private Items mItems = new Items();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veldatia.one.R.layout.activity_diamond);
        ButterKnife.bind(this);
        // Pairs with the unregister call in onDestroy; while registered, RefreshDiamond events
        // reach onEventMainThread.
        EventBus.getDefault().register(this);

        // Must come before the two requests, because their callbacks write into header views that
        // initView creates.
        initView();
        getDiamondAndCheckInInfo();
        getDiamondExchangeInfo();
    }

    private void initView() {
        rvDiamondExchange.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        multiTypeAdapter.setItems(mItems);
        // The row binder is chosen by the item's class, so adverts and exchange records get
        // different row layouts.
        multiTypeAdapter.register(CouponModel.RecordsBean.class, new
                DiamondExchangeRecordViewBinder());
        multiTypeAdapter.register(CouponModel.AdvertisementBean.class, new
                DiamondExchangeAdvertViewBinder
                ());
        // getHeaderView also fills the header fields and attaches their click listeners, so those
        // fields are ready once this line returns.
        exRcvAdapterWrapper.setHeaderView(getHeaderView());
        rvDiamondExchange.setAdapter(exRcvAdapterWrapper);

    }

    private View getHeaderView() {
        View headerView = View.inflate(this, R.layout.header_diamond_exchange, null);
        tvDiamond = (TextView) headerView.findViewById(R.id.tv_diamond);
        tvSign = (TextView) headerView.findViewById(R.id.tv_sign);
        tvBoard = (TextView) headerView.findViewById(R.id.tv_board);
        tvCall = (TextView) headerView.findViewById(R.id.tv_call);
        tvCallNeed = (TextView) headerView.findViewById(R.id.tv_call_need);
        tvNetwork = (TextView) headerView.findViewById(R.id.tv_network);
        tvNetworkNeed = (TextView) headerView.findViewById(R.id.tv_network_need);
        tvHowGet = (TextView) headerView.findViewById(R.id.view_how_get);
        tvHistory = (TextView) headerView.findViewById(R.id.view_history);

        viewBoard = (LinearLayout) headerView.findViewById(R.id.view_board);
        viewCall = (LinearLayout) headerView.findViewById(R.id.view_call);
        viewNetwork = (LinearLayout) headerView.findViewById(R.id.view_network);
        viewUse = (LinearLayout) headerView.findViewById(R.id.view_use);
        initClickListener();
        return headerView;
    }

    /**
     * The call and network rows open RechargeActivity with 0 and 1 respectively. The other two
     * listeners open a help page in BrowserActivity and the exchange history screen.
     */
    private void initClickListener() {
        viewCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.comeOnBaby(activity, 0);
            }
        });
        viewNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.comeOnBaby(activity, 1);
            }
        });
        tvHowGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://shop.example/store/pages/how_to_get_diamond";
                BrowserActivity.comeOnBaby(activity, "如何获得绿钻", url);
            }
        });
        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiamondExchangeHistoryActivity.comeOnBaby(activity);
            }
        });
    }

    /**
     * The loading indicator shown here is dismissed in onFinish. A null body leaves the header
     * unchanged, and a failure only shows the message as a toast.
     */
    private void getDiamondAndCheckInInfo() {
        showLoading();
        StatusApi.getCheckInStatus(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    refreshDiamondInfo(object);
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    /**
     * Missing keys fall back to optInt's 0 and optBoolean's false, so an incomplete response shows
     * a zero balance and the active check-in button. When checked, the streak text turns gray with
     * a transparent background and its listener is removed, so tapping it does nothing. Otherwise
     * it is restyled as a green outlined button that posts the check-in.
     */
    private void refreshDiamondInfo(JSONObject object) {
        int diamond = object.optInt("diamond_count");
        tvDiamond.setText(String.valueOf(diamond));
        boolean checked = object.optBoolean("checked");
        if (checked) {
            int checkCount = object.optInt("checkin_days");
            tvSign.setText(String.format("连续打卡 %d 天", checkCount));
            tvSign.setTextColor(getResources().getColor(R.color.gray));
            tvSign.setBackgroundColor(Color.TRANSPARENT);
            tvSign.setOnClickListener(null);
        } else {
            tvSign.setText("打卡领绿钻");
            tvSign.setTextColor(getResources().getColor(R.color.primary_green_color));
            tvSign.setBackgroundResource(R.drawable.bg_green_corner_stroke);
            tvSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postDailyCheckIn();
                }
            });

        }
    }

    /**
     * bindToLifecycle ties the subscription to this activity's lifecycle, and errors go to
     * HttpErrorConsumer. On success the sign record is stored and both requests rerun, so the
     * button switches to the streak text taken from the server's answer rather than from local
     * state.
     */
    private void postDailyCheckIn() {
        StatusRepository.INSTANCE.checkInToday()
                .compose(this.<CheckInResult>bindToLifecycle())
                .subscribe(new Consumer<CheckInResult>() {
                    @Override
                    public void accept(CheckInResult value) throws Exception {
                        OnePreference.setPrefSignRecord();
                        getDiamondAndCheckInInfo();
                        getDiamondExchangeInfo();
                        MobclickAgent.onEvent(ctx, "bingo_clickCheckin");
                        // Every hundredth consecutive day opens the milestone dialog: 100 or 200
                        // leaves remainder 0 and shows it, while 101 does not.
                        if (value.getCheckin_days() % 100 == 0) {
                            PunchCardMilepostFragment.newInstance(value.getCheckin_days())
                                    .show(getSupportFragmentManager(),
                                            "PunchCardMilepostFragment");
                        }
                    }
                }, new HttpErrorConsumer());
    }

    /**
     * Parses the body into a CouponModel; a null body or a null model leaves the screen as it was.
     * Like the status request, it shows its own loading indicator and dismisses it in onFinish.
     */
    private void getDiamondExchangeInfo() {
        showLoading();
        StatusApi.getRewards(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    CouponModel model = FastJsonUtils.fromJson(object, CouponModel.class);
                    if (model != null) {
                        refreshAnnouncementInfo(model);
                        refreshRechargeInfo(model);

                        // The list is rebuilt from scratch with adverts first and records after.
                        // For example, 2 ads and 3 records fill positions 0–1 with ads and 2–4
                        // with records, below the header. A null or empty list adds nothing.
                        mItems.clear();
                        List<CouponModel.AdvertisementBean> advertisementList = model.ads;
                        List<CouponModel.RecordsBean> recordsList = model.records;
                        if (!DataUtils.isEmpty(advertisementList)) {
                            mItems.addAll(advertisementList);
                        }
                        if (!DataUtils.isEmpty(recordsList)) {
                            mItems.addAll(recordsList);
                        }
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    /**
     * With an announcement, the board row shows its title and opens its url in BrowserActivity
     * when tapped; without one the row is hidden.
     */
    private void refreshAnnouncementInfo(CouponModel model) {
        final CouponModel.AnnouncementBean board = model.announcement;
        if (board != null) {
            viewBoard.setVisibility(View.VISIBLE);
            tvBoard.setText(board.title);
            tvBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.comeOnBaby(ctx, board.title, board.url);
                }
            });
        } else {
            viewBoard.setVisibility(View.GONE);
        }
    }

    /**
     * The whole offers block is hidden only when both prepaid and flow are null; otherwise each
     * row is shown or hidden on its own. For example, prepaid present with flow null shows the
     * call row with its deduction, the 元 suffix and its notes, and hides the network row.
     */
    private void refreshRechargeInfo(CouponModel model) {
        if (model.prepaid == null && model.flow == null) {
            viewUse.setVisibility(View.GONE);
        } else {
            viewUse.setVisibility(View.VISIBLE);
            if (model.prepaid != null) {
                viewCall.setVisibility(View.VISIBLE);
                tvCall.setText(model.prepaid.deduction + "元");
                tvCallNeed.setText(model.prepaid.notes);
            } else {
                viewCall.setVisibility(View.GONE);
            }
            if (model.flow != null) {
                viewNetwork.setVisibility(View.VISIBLE);
                tvNetwork.setText(model.flow.deduction + "元");
                tvNetworkNeed.setText(model.flow.notes);
            } else {
                viewNetwork.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered by EventBus on the main thread for each RefreshDiamond event; it reruns both
     * requests, as a successful check-in does.
     */
    public void onEventMainThread(RefreshDiamond event) {
        getDiamondAndCheckInInfo();
        getDiamondExchangeInfo();
    }


    /**
     * Starts this screen from any context; a null context makes this a no-op.
     */
    public static void comeOnBaby(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DiamondActivity.class);
            context.startActivity(intent);
        }
    }
}
