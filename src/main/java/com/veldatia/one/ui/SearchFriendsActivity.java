/*
 * Screen that lists users the server recommends and lets the user search for others by text,
 * follow or unfollow them, and open a user's timeline. Results come through StatusApi, the users
 * array is parsed into RecommendFriend objects, and these are written into one list that the
 * RecyclerView adapter reads directly, so every update is a clear and refill of that list followed
 * by notifyDataSetChanged. Two flags record whether the rows came from the recommendation call or
 * from a search, so pull-to-refresh repeats the same request. Follow changes are broadcast on
 * EventBus, and the activity listens for that same event to keep row state in step.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.UserFollowingStatusChangeEvent;
import com.veldatia.one.model.RecommendFriend;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchFriendsActivity extends GestureActivity {
    /**
     * Built in initView over mFriendsList itself, so the adapter and the activity share one list
     * instance.
     */
    private FindFriendsAdapter mAdapter;
    /**
     * Single backing list for the rows; it is never reassigned, only cleared and refilled, because
     * the adapter holds this same reference.
     */
    private List<RecommendFriend> mFriendsList = new ArrayList<>();
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.search_close_btn)
    ImageView searchCloseBtn;
    @BindView(R.id.vertical_swipe_refresh_layout)
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    /**
     * Set true by getRecommendFriends and false by searchFriend; after either call isFindFriends
     * holds the opposite value, and the refresh listener uses the pair to pick which request to
     * repeat.
     */
    private boolean isRecommendFriends;
    private boolean isFindFriends;
    /**
     * Trimmed text of the last search attempt, stored even when it turned out blank.
     */
    private String mQueryString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friends);
        ButterKnife.bind(this);
        EventBus.getDefault()
                .register(this);
        setTitle(R.string.find_friends);
        initView();
        initListener();
        getRecommendFriends();
        MobclickAgent.onEvent(ctx, "status_viewFindFriendPage");
    }

    private void initView() {
        verticalSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.black));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFriends.setLayoutManager(linearLayoutManager);
        mAdapter = new FindFriendsAdapter(mFriendsList);
        rvFriends.setAdapter(mAdapter);
    }

    private void initListener() {
        // Posted rather than called directly so the spinner is turned on after the layout is
        // attached; it stays on until the first request's onFinish turns it off.
        verticalSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                verticalSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // Before either fetch has run both flags are false and a pull does nothing, but onCreate
        // starts the recommendation fetch right after this setup.
        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isRecommendFriends) {
                    getRecommendFriends();
                } else if (isFindFriends) {
                    searchFriend();
                }
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, by typing or through the close button, hides the close
                // button and goes back to recommendations; typing text only shows the button and
                // does not search until the keyboard action fires.
                boolean hasContent = !TextUtils.isEmpty(s.toString());
                searchCloseBtn.setVisibility(hasContent ? View.VISIBLE : View.GONE);
                if (!hasContent) {
                    getRecommendFriends();
                }
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key; only
                // ACTION_DOWN is matched so one key press triggers one search, not two. Returning
                // true for every action means the editor never runs its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode
                        () == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchFriend();
                }
                return true;
            }
        });
        searchCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Goes through the TextWatcher above, which then reloads recommendations because
                // the field is now empty.
                searchText.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void getRecommendFriends() {
        // Flags are set before the request so a pull while it is loading repeats this same call.
        isRecommendFriends = true;
        isFindFriends = false;
        StatusApi.getRecommendedFriends(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                // Rows are replaced only when the response holds a non-empty users array; an empty
                // or missing array keeps whatever list is already on screen.
                if (object != null) {
                    String strRecommendFriends = object.optString("users");
                    if (!TextUtils.isEmpty(strRecommendFriends)) {
                        List<RecommendFriend> dataList = FastJsonUtils.parseList
                                (strRecommendFriends, RecommendFriend.class);
                        if (!DataUtils.isEmpty(dataList)) {
                            mFriendsList.clear();
                            mFriendsList.addAll(dataList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                KeyBoardUtils.hideSoftInput(searchText);
                // The field is set to null when the view bindings are cleared, hence the check
                // before stopping the spinner.
                if (verticalSwipeRefreshLayout != null) {
                    verticalSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void searchFriend() {
        isRecommendFriends = false;
        isFindFriends = true;
        // Example: an input of "  abc  " becomes "abc"; input of only spaces trims to empty and
        // stops below.
        mQueryString = searchText.getText()
                .toString()
                .trim();
        if (TextUtils.isEmpty(mQueryString)) {
            BHToastUtil.show(R.string.cannot_be_blank);
            // Stopped here because no request is sent, so no onFinish will stop it.
            verticalSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        StatusApi.getUserSearch(this, mQueryString, 1, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                String strSearchFriends = object.optString("users");
                if (!TextUtils.isEmpty(strSearchFriends)) {
                    List<RecommendFriend> dataList = FastJsonUtils.parseList
                            (strSearchFriends, RecommendFriend.class);
                    // Unlike the recommendation path, an empty parsed list still clears the rows
                    // and shows a no-result toast, while a null parse result leaves the list
                    // untouched.
                    if (dataList != null) {
                        mFriendsList.clear();
                        if (dataList.size() > 0) {
                            mFriendsList.addAll(dataList);
                        } else {
                            BHToastUtil.show(R.string.no_search_result);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                KeyBoardUtils.hideSoftInput(searchText);
                if (verticalSwipeRefreshLayout != null) {
                    verticalSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Adapter over the activity's shared list; each row shows an avatar, the nickname and a follow
     * toggle.
     */
    private class FindFriendsAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<RecommendFriend> mDataList;

        private FindFriendsAdapter(List<RecommendFriend> dataList) {
            mDataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .friends_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Listeners are created anew on every bind, capturing this row's friend and holder.
            final RecommendFriend itemFriend = mDataList.get(position);
            if (itemFriend != null) {
                ImageLoaderProxy.load(activity, itemFriend.avatar_url, R.drawable
                        .img_default_avatar, holder.avatarImage);
                holder.userNameText.setText("" + itemFriend.nickname);
                // 已关注
                if (itemFriend.following) {
                    // The bg_dark_gray_corner and ic_habit_item_added pair marks a followed user,
                    // bg_green_corner and ic_habit_item_add an unfollowed one, the same pairs the
                    // follow callbacks set below.
                    holder.ivFollowing.setBackground(ContextCompat.getDrawable(activity, R
                            .drawable.bg_dark_gray_corner));
                    holder.ivFollowing.setImageDrawable(ContextCompat.getDrawable(activity, R
                            .drawable.ic_habit_item_added));
                } else {
                    holder.ivFollowing.setBackground(ContextCompat.getDrawable(activity, R
                            .drawable.bg_green_corner));
                    holder.ivFollowing.setImageDrawable(ContextCompat.getDrawable(activity, R
                            .drawable.ic_habit_item_add));
                }
                holder.viewDivider.setVisibility(View.VISIBLE);
                holder.llRootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Opens the timeline by nickname, not by id.
                        UserTimelineActivity.start(activity, itemFriend.nickname);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                holder.ivFollowing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // The current following flag picks the request: followed users are
                        // unfollowed, others followed. The flag and button change only in ok,
                        // after the server accepts, while showLoading and dismissLoading bracket
                        // the call whatever the outcome.
                        if (itemFriend.following) {
                            showLoading();
                            StatusApi.deleteFriendships(activity, itemFriend.id, new
                                    JsonCallback(activity) {
                                @Override
                                public void ok(JSONObject object) {
                                    super.ok(object);
                                    itemFriend.following = false;
                                    holder.ivFollowing.setBackground(ContextCompat.getDrawable
                                            (activity, R.drawable.bg_green_corner));
                                    holder.ivFollowing.setImageDrawable(ContextCompat.getDrawable
                                            (activity, R.drawable.ic_habit_item_add));
                                    // Posts the new state; this activity's own onEventMainThread
                                    // receives it too and refreshes the list, which already holds
                                    // the new value.
                                    EventBus.getDefault().post(new UserFollowingStatusChangeEvent
                                            (itemFriend.id, itemFriend.following));
                                }

                                @Override
                                public void onFinish() {
                                    dismissLoading();
                                }
                            });
                        } else {
                            showLoading();
                            StatusApi.createFriendships(activity, itemFriend.id, new
                                    JsonCallback(activity) {
                                        @Override
                                        public void ok(JSONObject object) {
                                            super.ok(object);
                                            itemFriend.following = true;
                                            holder.ivFollowing.setBackground(ContextCompat
                                                    .getDrawable(activity, R.drawable
                                                            .bg_dark_gray_corner));
                                            holder.ivFollowing.setImageDrawable(ContextCompat
                                                    .getDrawable(activity, R.drawable
                                                            .ic_habit_item_added));
                                            // Same broadcast as the unfollow path, now carrying
                                            // following as true.
                                            EventBus.getDefault().post(new
                                                    UserFollowingStatusChangeEvent(itemFriend
                                                    .id, itemFriend.following));
                                        }

                                        @Override
                                        public void onFinish() {
                                            dismissLoading();
                                        }
                                    });
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list.
            return mDataList == null ? 0 : mDataList.size();
        }
    }

    /**
     * Holds the row's child views, looked up once from friends_item when the holder is created.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private TextView userNameText;
        private ImageView ivFollowing;
        private LinearLayout llRootLayout;
        private View viewDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            llRootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root_layout);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image);
            userNameText = (TextView) itemView.findViewById(R.id.user_name);
            ivFollowing = (ImageView) itemView.findViewById(R.id.iv_following);
            viewDivider = (View) itemView.findViewById(R.id.view_divide);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate, so the bus stops delivering events to a destroyed
        // screen.
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Called by EventBus on the main thread for follow changes posted here or elsewhere. It
     * updates the first row whose id matches and stops, so if the same user appears twice only the
     * first copy changes; unknown ids and an empty list leave everything as is. Example: an event
     * for id 7 with following false over rows with ids 3 and 7 marks the second row as not
     * followed and refreshes the adapter.
     */
    public void onEventMainThread(UserFollowingStatusChangeEvent event) {
        if (event == null || DataUtils.isEmpty(mFriendsList)) return;
        for (int i = 0; i < mFriendsList.size(); i++) {
            if (mFriendsList.get(i).id == event.userId) {
                mFriendsList.get(i).following = event.following;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    /**
     * Starts this screen with the anim_bottom_top enter animation; nothing happens for a null
     * context, and a non-null context must be an Activity because of the cast below.
     */
    public static void comeOnBaby(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, SearchFriendsActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.anim_bottom_top, R.anim
                    .activity_close_exit);
        }
    }
}
