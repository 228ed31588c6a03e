/*
 * Shows a paged list of growth records for one baby, under a header with that baby's avatar, sex,
 * name and age. Each page is fetched by RecordApi.getBabyRecordList and wrapped in an Observable
 * for the RecyclerViewFragment base. The same response also carries the baby's details, which are
 * stored in babyInfo and drawn into the header before the page is emitted. Header taps open the
 * baby info screen, the add or change baby screen, or an AddBabyGrowthRecordFragment dialog, and
 * finishing that dialog reloads from page 1. A BabyChangeEvent over EventBus replaces
 * currentBabyId, and lastBabyId tracks which id the last load reported.
 */
package com.veldatia.one.ui.fragment;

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
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.BabyChangeEvent;
import com.veldatia.one.event.BabyInformationChangeEvent;
import com.veldatia.one.model.BabyGrowthRecordItem;
import com.veldatia.one.model.BabyItemInformation;
import com.veldatia.one.ui.BabyAddActivity;
import com.veldatia.one.ui.BabyChangeActivity;
import com.veldatia.one.ui.BabyInformationActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.ui.adapter.ViewBinder.ItemBabyGrowthRecordViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.NoBabyGrowthRecordViewBinder;
import com.belnofen.common_library.base.BaseDialogFragment;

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

    /**
     * Id sent with every record request and passed to the info screen and record dialogs; it
     * starts from newInstance and is replaced by BabyChangeEvent.
     */
    private int currentBabyId;

    private TextView tvAddOrChangeBaby;
    private LinearLayout llAddOrChangeBaby;
    private LinearLayout llBabyInfo;
    private TextView tvAddRecord;
    private ImageView imgBabySex;
    private TextView tvBabyName;
    private TextView tvBabyAge;
    private CircleImageView circleImgAvatar;
    /**
     * Id as of the last successful load; when a load finishes with currentBabyId different from
     * it, a BabyInformationChangeEvent is posted and the two are synced.
     */
    private int lastBabyId;
    /**
     * Null until the first response is parsed; the header refresh and every header or item click
     * handler do nothing while it is null.
     */
    private BabyItemInformation babyInfo;
    private View viewVerticalLine;

    /**
     * Both ids start equal, so the first load is not treated as a baby switch and posts no event.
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
        // Registered here and unregistered in onDestroyView, so events are only received while the
        // view exists.
        EventBus.getDefault().register(this);
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
        if (getRefreshLayout() != null) {
            getRefreshLayout().setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primary_yellow_color));
        }
        viewVerticalLine = view.findViewById(R.id.view_vertical_line);
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Each subscription issues one request: ok emits at most one DataWithPage, and the stream
        // is only ever completed from onFinish. fail shows a toast and sends no onError.
        return Observable.create(new Observable.OnSubscribe<DataWithPage>() {

            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                RecordApi.getBabyRecordList(getActivity(), currentBabyId, page, new JsonCallback(getActivity()) {

                    @Override
                    public void ok(JSONObject object) {
                        // With a null response nothing is emitted and the header keeps its
                        // previous contents.
                        if (object != null) {
                            int totalPage = object.optInt("total_pages");
                            String info = object.optString("info");
                            String record = object.optString("results");
                            // Header details are re-read and redrawn on every page load, not only
                            // the first.
                            babyInfo = FastJsonUtils.fromJson(info, BabyItemInformation.class);
                            refreshHeaderUI();
                            List<BabyGrowthRecordItem> recordList = FastJsonUtils.parseList(record, BabyGrowthRecordItem.class);
                            DataWithPage dataPage = new DataWithPage();
                            dataPage.dataList = new Items();
                            dataPage.totalPage = totalPage;
                            // An empty or missing results list still emits an empty Items with
                            // totalPage. The vertical line's visibility follows only the page just
                            // loaded.
                            if (!DataUtils.isEmpty(recordList)) {
                                viewVerticalLine.setVisibility(View.VISIBLE);
                                dataPage.dataList.addAll(recordList);
                            } else {
                                viewVerticalLine.setVisibility(View.INVISIBLE);
                            }
                            // Skips emitting once the subscriber has unsubscribed, for example
                            // after the screen stopped listening.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(dataPage);
                            }
                            // the shown baby was switched, let other screens know
                            if (currentBabyId != lastBabyId) {
                                // Posted after onNext, so the new list is handed over first.
                                // Example: start with id 5 and receive id 7; the next ok sees 7 !=
                                // 5, posts, and sets lastBabyId to 7, so later pages for baby 7
                                // post nothing.
                                EventBus.getDefault().post(new BabyInformationChangeEvent());
                                lastBabyId = currentBabyId;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void fail(String message) {
                        BHToastUtil.show(message);
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        // getHeaderView fills the header view fields here; refreshHeaderUI checks circleImgAvatar
        // so it is a no-op if data arrives before this runs.
        adapterWrapper.setHeaderView(getHeaderView());
        multiTypeAdapter.register(BabyGrowthRecordItem.class, new ItemBabyGrowthRecordViewBinder(new ItemBabyGrowthRecordViewBinder.OnItemClickListener() {

            @Override
            public void onClick(BabyGrowthRecordItem item) {
                // Editing an existing record needs a known birthday; the record's created value is
                // passed as the dialog's date, and finishing the dialog reloads from page 1.
                if (babyInfo != null && !TextUtils.isEmpty(babyInfo.birthday)) {
                    AddBabyGrowthRecordFragment fragment = AddBabyGrowthRecordFragment.newInstance(currentBabyId, babyInfo.birthday, item.created);
                    fragment.show(getChildFragmentManager(), "AddBabyGrowthRecordFragment");
                    fragment.setChangeListener(new BaseDialogFragment.onChangeListener() {

                        @Override
                        public void onFinish() {
                            refreshData();
                        }
                    });
                }
            }
        }));
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        // Binder the base class uses to draw the list when there are no records.
        return new NoBabyGrowthRecordViewBinder();
    }

    private View getHeaderView() {
        // Inflated with no parent and cached in fields, so refreshHeaderUI can update these same
        // views later.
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
            public void onClick(View v) {
                BabyInformationActivity.start(getActivity(), currentBabyId);
            }
        });
        llAddOrChangeBaby.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same baby_count > 1 test as the label in refreshHeaderUI: with more
                // than one baby the change screen opens, otherwise the add screen.
                if (babyInfo != null && getActivity() != null) {
                    if (babyInfo.baby_count > 1) {
                        Intent intent = new Intent(getActivity(), BabyChangeActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), BabyAddActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        tvAddRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (babyInfo != null && !TextUtils.isEmpty(babyInfo.birthday)) {
                    // A new record is dated with the current date formatted by DateHelper.
                    AddBabyGrowthRecordFragment fragment = AddBabyGrowthRecordFragment.newInstance(currentBabyId, babyInfo.birthday, DateHelper.format(new Date()));
                    fragment.show(getChildFragmentManager(), "AddBabyGrowthRecordFragment");
                    fragment.setChangeListener(new BaseDialogFragment.onChangeListener() {

                        @Override
                        public void onFinish() {
                            refreshData();
                        }
                    });
                }
            }
        });
        return view;
    }

    private void refreshHeaderUI() {
        // Runs only after the header is inflated and babyInfo is parsed.
        if (circleImgAvatar != null && babyInfo != null) {
            String avatar_url = babyInfo.avatar_url;
            // Without an avatar URL a bundled drawable is chosen by sex. Any sex value other than
            // "male", null included, gets the girl images here and in the sex icon below.
            if (TextUtils.isEmpty(avatar_url)) {
                if (TextUtils.equals("male", babyInfo.sex)) {
                    circleImgAvatar.setImageResource(R.drawable.img_baby_boy);
                } else {
                    circleImgAvatar.setImageResource(R.drawable.img_baby_girl);
                }
            } else {
                ImageLoaderProxy.load(getActivity(), avatar_url, circleImgAvatar);
            }
            if (TextUtils.equals("male", babyInfo.sex)) {
                imgBabySex.setImageResource(R.drawable.ic_baby_boy);
            } else {
                imgBabySex.setImageResource(R.drawable.ic_baby_girl);
            }
            tvBabyName.setText("" + babyInfo.name);
            tvBabyAge.setText("" + babyInfo.age_text);
            // The label text follows the same baby_count > 1 rule that decides which screen the
            // header tap opens.
            if (babyInfo.baby_count > 1) {
                tvAddOrChangeBaby.setText("切换宝宝");
            } else {
                tvAddOrChangeBaby.setText("添加宝宝");
            }
        }
    }

    /**
     * Does nothing while there is no RecyclerView. Otherwise it scrolls to the top, resets the
     * base class's page counter to 1 and requests again, so the list restarts from the first page.
     */
    private void refreshData() {
        if (getRecyclerView() != null) {
            getRecyclerView().smoothScrollToPosition(0);
            mCurrentPage = 1;
            requestData();
        }
    }

    /**
     * With greenrobot EventBus, a method with this name is delivered on the main thread, so it may
     * touch views and start loads directly.
     */
    public void onEventMainThread(BabyChangeEvent event) {
        // Any id of 0 or less closes the host activity instead of loading records.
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
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
