/*
 * Shows a paged list of one baby's growth records under a header with the baby's avatar, sex icon,
 * name and age. loadData wraps RecordApi.getBabyRecordList in an Observable. Each response
 * replaces babyInfo, redraws the header and emits that page's records with the total page count;
 * the stream completes from onFinish. Header buttons open baby details, the switch-or-add baby
 * screens, or an AddBabyGrowthRecordFragment dialog whose completion reloads from page 1. A
 * BabyChangeEvent from EventBus swaps the baby id and reloads. Registration in initView is paired
 * with unregistering in onDestroyView.
 */
package com.veldatia.one.app.tools.baby;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.BabyChangeEvent;
import com.veldatia.one.event.BabyInformationChangeEvent;
import com.veldatia.one.ui.BabyChangeActivity;
import com.veldatia.one.ui.BabyInformationActivity;
import com.veldatia.one.ui.adapter.binder.ItemBabyGrowthRecordViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.NoBabyGrowthRecordViewBinder;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.veldatia.one.ui.fragment.AddBabyGrowthRecordFragment;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.belnofen.common_library.model.other.BabyGrowthRecordItem;
import com.belnofen.common_library.model.other.BabyItemInformation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class BabyGrowthRecordFragment extends RecyclerViewFragment {

    private LinearLayout llBabyInfo;
    private LinearLayout llAddOrChangeBaby;
    private CircleImageView circleImgAvatar;
    private ImageView imgBabySex;
    private TextView tvBabyName;
    private TextView tvBabyAge;
    private TextView tvAddOrChangeBaby;
    private TextView tvAddRecord;

    private View viewVerticalLine;

    private BabyItemInformation babyInfo;

    /**
     * currentBabyId is the id sent with each request. lastBabyId is the id whose data was last
     * loaded, so the two differ only between a BabyChangeEvent and the next response.
     */
    private int currentBabyId;
    private int lastBabyId;

    /**
     * Both ids start equal, so the first load posts no BabyInformationChangeEvent.
     */
    public static BabyGrowthRecordFragment newInstance(int babyId) {
        BabyGrowthRecordFragment fragment = new BabyGrowthRecordFragment();
        fragment.currentBabyId = babyId;
        fragment.lastBabyId = babyId;
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_baby_growth_record;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        EventBus.getDefault().register(this);
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
        // The refresh layout can be absent, hence the null check before tinting its spinner.
        if (getRefreshLayout() != null) {
            getRefreshLayout().setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primary_yellow_color));
        }

        // Kept so each response can show or hide the line depending on whether records came back.
        viewVerticalLine = view.findViewById(R.id.view_vertical_line);
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // The page number comes from the base class, and currentBabyId is read when the
                // request is made, so a baby change affects the next request.
                RecordApi.getBabyRecordList(getActivity(), currentBabyId, page, new JsonCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        // With a null body nothing is emitted for this page, and babyInfo and the
                        // header stay as they were.
                        if (object == null) return;
                        int totalPage = object.optInt("total_pages");
                        String info = object.optString("info");
                        String results = object.optString("results");

                        // babyInfo is replaced on every page's response, not only page 1, so the
                        // header always follows the latest reply.
                        babyInfo = FastJsonUtils.fromJson(info, BabyItemInformation.class);
                        // refreshHeaderUI does nothing if the header has not been inflated yet or
                        // if info failed to parse into an object.
                        refreshHeaderUI();

                        List<BabyGrowthRecordItem> records = FastJsonUtils.parseList(results, BabyGrowthRecordItem.class);
                        DataWithPage dataWithPage = new DataWithPage();

                        // The list is always created, so the base class receives an empty page
                        // rather than a null list when records are missing.
                        dataWithPage.dataList = new Items();

                        dataWithPage.totalPage = totalPage;

                        // For example, a page with three records shows the line and adds all
                        // three; an empty or unparseable results string hides it.
                        if (!DataUtils.isEmpty(records)) {
                            viewVerticalLine.setVisibility(View.VISIBLE);
                            dataWithPage.dataList.addAll(records);
                        } else {
                            viewVerticalLine.setVisibility(View.INVISIBLE);
                        }

                        // Emitting only while subscribed avoids delivering a page to a subscriber
                        // that has already gone away.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }

                        // Posted after the page is emitted. If the baby changes from 5 to 7, the
                        // first response for 7 posts once and sets lastBabyId to 7, so later pages
                        // do not post again.
                        if (currentBabyId != lastBabyId) {
                            EventBus.getDefault().post(new BabyInformationChangeEvent());
                            lastBabyId = currentBabyId;
                        }

                    }

                    @Override
                    public void onFinish() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }

                    // Failure only shows the message; no error is sent to the subscriber from
                    // here.
                    @Override
                    public void fail(String message) {
                        BHToastUtil.show(message);
                    }
                });

            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper wrapper, MultiTypeAdapter adapter) {
        // The header is inflated and attached here, which also assigns the view fields that
        // refreshHeaderUI checks.
        wrapper.setHeaderView(getHeaderView());
        adapter.register(BabyGrowthRecordItem.class, new ItemBabyGrowthRecordViewBinder(new ItemBabyGrowthRecordViewBinder.OnItemClickListener() {
            @Override
            public void onClick(BabyGrowthRecordItem item) {
                // Editing needs the birthday from the loaded babyInfo, so taps are ignored until a
                // response carrying it has been parsed.
                if (babyInfo == null || TextUtils.isEmpty(babyInfo.birthday)) {
                    return;
                }
                // Opens the editor on the tapped record's created date; saving reloads from page 1
                // through refreshData.
                AddBabyGrowthRecordFragment dialog = AddBabyGrowthRecordFragment.newInstance(currentBabyId, babyInfo.birthday, item.created);
                dialog.show(getChildFragmentManager(), "AddBabyGrowthRecordFragment");
                dialog.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        refreshData();
                    }
                });
            }
        }));
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        return new NoBabyGrowthRecordViewBinder();
    }

    private View getHeaderView() {
        View view = View.inflate(getActivity(), R.layout.header_baby_growth_record, null);
        circleImgAvatar = (CircleImageView) view.findViewById(R.id.circle_img_avatar);
        imgBabySex = (ImageView) view.findViewById(R.id.img_baby_sex);
        tvBabyName = (TextView) view.findViewById(R.id.tv_baby_name);
        tvBabyAge = (TextView) view.findViewById(R.id.tv_baby_age);
        tvAddOrChangeBaby = (TextView) view.findViewById(R.id.tv_add_or_change_baby);
        llBabyInfo = (LinearLayout) view.findViewById(R.id.ll_baby_info);
        llAddOrChangeBaby = (LinearLayout) view.findViewById(R.id.ll_add_or_change_baby);
        tvAddRecord = (TextView) view.findViewById(R.id.tv_add_record);

        llBabyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BabyInformationActivity.start(getActivity(), currentBabyId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llAddOrChangeBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (babyInfo != null && getActivity() != null) {
                    // More than one baby opens the switch screen, otherwise the add screen;
                    // refreshHeaderUI uses the same threshold for the button label, so a count of
                    // 1 reads as add.
                    if (babyInfo.baby_count > 1) {
                        Intent intent = new Intent(getActivity(), BabyChangeActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), BabyAddActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvAddRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (babyInfo != null && !TextUtils.isEmpty(babyInfo.birthday)) {
                    // Same dialog as a record tap, but preset to today's date formatted by
                    // DateHelper.
                    AddBabyGrowthRecordFragment dialog = AddBabyGrowthRecordFragment.newInstance(currentBabyId, babyInfo.birthday, DateHelper.format(new Date()));
                    dialog.show(getChildFragmentManager(), "AddBabyGrowthRecordFragment");
                    dialog.setChangeListener(new BaseDialogFragment.onChangeListener() {
                        @Override
                        public void onFinish() {
                            refreshData();
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return view;
    }

    private void refreshHeaderUI() {
        // Both guards are needed: the header views exist only after initAdapter, and babyInfo only
        // after a parsed response.
        if (circleImgAvatar == null || babyInfo == null) return;

        String avatarUrl = babyInfo.avatar_url;
        // Without an avatar URL a default picture is chosen by sex; any value other than exactly
        // "male", null included, gets the girl image, and the sex icon below follows the same
        // rule.
        if (TextUtils.isEmpty(avatarUrl)) {
            if (TextUtils.equals("male", babyInfo.sex)) {
                circleImgAvatar.setImageResource(R.drawable.img_baby_boy);
            } else {
                circleImgAvatar.setImageResource(R.drawable.img_baby_girl);
            }
        } else {
            ImageLoaderProxy.load(getActivity(), avatarUrl, circleImgAvatar);
        }

        if (TextUtils.equals("male", babyInfo.sex)) {
            imgBabySex.setImageResource(R.drawable.ic_baby_boy);
        } else {
            imgBabySex.setImageResource(R.drawable.ic_baby_girl);
        }

        tvBabyName.setText(babyInfo.name + "");
        tvBabyAge.setText(babyInfo.age_text + "");
        if (babyInfo.baby_count > 1) {
            tvAddOrChangeBaby.setText("切换宝宝");
        } else {
            tvAddOrChangeBaby.setText("添加宝宝");
        }
    }

    /**
     * Scrolls to the top and resets paging to page 1 before asking the base class to request data
     * again; it does nothing if the list view is not available.
     */
    private void refreshData() {
        if (getRecyclerView() == null) return;
        getRecyclerView().smoothScrollToPosition(0);
        mCurrentPage = 1;
        requestData();
    }

    /**
     * Runs on the main thread by EventBus naming convention. A positive id switches to that baby
     * and reloads, while 0 or a negative id closes the host activity.
     */
    public void onEventMainThread(BabyChangeEvent event) {
        if (event.babyId > 0) {
            currentBabyId = event.babyId;
            refreshData();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }
}
