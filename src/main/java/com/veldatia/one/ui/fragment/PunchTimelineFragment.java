/*
 * Shows the timeline of clock-out posts for one challenge, paged 20 at a time, and drives the host
 * activity's bottom button for joining or punching. onActivityCreated wires the adapter and two
 * list listeners, then firstLoad triggers a refresh that loads page 1; reaching the last item
 * loads the next page. mPage, mCurrentPage and hasMore together gate requests and decide whether a
 * response replaces or extends mClockOutPosts. refreshBaseView picks the bottom button: join
 * first, then punch, and a finished punch dialog calls firstLoad to reload.
 */
package com.veldatia.one.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.model.chanllenge.ClockOutPost;
import com.veldatia.myview.ViewPagerHeaderScroll.delegate.AbsListViewDelegate;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.BaseChallengeActivity;
import com.veldatia.one.ui.adapter.PunchTimelineAdapter;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.WheelUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PunchTimelineFragment extends BaseChallegeFragment {
    private AddPunchFragment           mAddPunchFragment;
    private PunchTimelineAdapter       mPunchTimelineAdapter;
    private BaseChallenge              mBaseChallenge;
    private AbsListViewDelegate        mListViewDelegate   = new AbsListViewDelegate();
    /**
     * Handed to the adapter at setup; refreshData changes it in place and then notifies the
     * adapter.
     */
    private List<ClockOutPost>         mClockOutPosts      = new ArrayList<>();
    @InjectView(R.id.listview)
    PullToRefreshListView              mPullRefreshListView;
    ListView                           listView;
    /**
     * Next page to request; starts at 1 and grows by one after each page that comes back with
     * posts.
     */
    private int                        mPage               = 1;
    /**
     * Last page already requested; keeps the last-item listener from asking for the same page
     * twice.
     */
    private int                        mCurrentPage        = 1;
    /**
     * Cleared when a page comes back empty, which stops loadData until a pull-to-refresh sets it
     * again.
     */
    private boolean                    hasMore             = true;

    /**
     * The challenge is kept in the arguments, so a fragment the system rebuilds has it too. Without
     * it, onActivityCreated sets up no adapter, no listeners and no first load.
     */
    public static PunchTimelineFragment newInstance(BaseChallenge baseChallenge) {
        PunchTimelineFragment fragment = new PunchTimelineFragment();
        Bundle args = new Bundle();
        args.putParcelable("challenge", baseChallenge);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance: without arguments getArguments() returns null and
        // this line throws.
        mBaseChallenge = getArguments().getParcelable("challenge");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_punch_timeline, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = mPullRefreshListView.getRefreshableView();
        // With no challenge the list gets no adapter or listeners, and no load starts.
        if (mBaseChallenge != null) {
            mPunchTimelineAdapter = new PunchTimelineAdapter(getActivity(), mClockOutPosts,
                    mBaseChallenge.name);
            listView.setAdapter(mPunchTimelineAdapter);
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase
                    .OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A refresh restarts paging at page 1, so refreshData clears the old posts
                    // before adding the new ones.
                    mPage = 1;
                    mCurrentPage = mPage;
                    hasMore = true;
                    loadData();
                }
            });
            mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase
                    .OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    // Example: after page 1 returns posts, mPage is 2 and mCurrentPage 1, so page
                    // 2 is requested and mCurrentPage becomes 2; further last-item events do
                    // nothing until page 2 arrives with posts and moves mPage to 3.
                    if (mPage > mCurrentPage) {
                        mCurrentPage = mPage;
                        loadData();
                    }
                }
            });

            firstLoad();
        }
    }

    private void loadData() {
        if (mBaseChallenge == null || mBaseChallenge.id >= 0) {
            if (hasMore) {
                // Remembers which page this request is for, so a stale response can be recognised
                // in ok.
                final int requestedPage = mPage;
                ChallengeApi.getClockOuts(mBaseChallenge.id, mPage, 20, getActivity(),
                        new JsonCallback(getActivity()) {
                            @Override
                            public void ok(JSONObject object) {
                                super.ok(object);
                                // A pull-to-refresh during a pending request resets mPage; e.g. a
                                // page 3 response arriving after mPage went back to 1 is dropped
                                // instead of being appended to the fresh page 1 data.
                                if (requestedPage == mPage) {
                                    refreshData(object);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Ends the refresh indicator once the request finishes, for
                                // refresh and last-item loads alike.
                                mPullRefreshListView.onRefreshComplete();
                            }
                        });
            }
        }
    }

    /**
     * Parses the data array of posts; a non-empty page replaces the list when it is page 1, is
     * appended otherwise, and advances mPage. An empty or unparsable page only clears hasMore.
     */
    private void refreshData(JSONObject object) {
        List<ClockOutPost> posts = FastJsonUtils.parseList(object.optString("data"),
                ClockOutPost.class);
        if (posts != null && posts.size() > 0) {
            if (mPage == 1) {
                mClockOutPosts.clear();
            }
            mClockOutPosts.addAll(posts);
            // Runs after addAll so the flags cover the new posts as well as earlier pages.
            resetIsEnvious(object);
            mPunchTimelineAdapter.notifyDataSetChanged();
            mPage++;
        } else {
            hasMore = false;
        }
    }

    /**
     * Sets isEnvious on every loaded post to whether its id appears in my_envious_ids; when that
     * list is empty or missing, existing flags stay as they were.
     */
    private void resetIsEnvious(JSONObject object) {
        List<Integer> enviousList = FastJsonUtils.parseList(object.optString("my_envious_ids"), Integer.class);
        if (enviousList != null && enviousList.size() > 0 && mClockOutPosts.size() > 0) {
            for (int j = 0; j < mClockOutPosts.size(); j++) {
                mClockOutPosts.get(j).isEnvious = enviousList.contains(mClockOutPosts.get(j).id);
            }
        }
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "动态";
    }

    @Override
    public void firstLoad() {
        // After 500 ms, setRefreshing shows the indicator and, through the refresh listener,
        // reloads from page 1; it also marks the inherited isFirstLoad flag as done. Also used to
        // reload after a punch dialog finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.setRefreshing();
                isFirstLoad = false;
            }
        }, 500);
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Lets the enclosing header scroll layout ask whether the list is being dragged; listView
        // is only set from onActivityCreated on.
        return mListViewDelegate.isViewBeingDragged(event, listView);
    }

    @Override
    public void refreshBaseView() {
        super.refreshBaseView();
        // Skips work when detached or without a challenge; the cast needs the host to be a
        // BaseChallengeActivity.
        if (getActivity() != null && mBaseChallenge != null) {
            final BaseChallengeActivity activity = ((BaseChallengeActivity) getActivity());
            // Not joined: the bottom button joins; joined: addPunch turns it into the punch
            // button.
            if (!mBaseChallenge.isJoined) {
                activity.setBottomTextView("我要参加");
                activity.setBottomTextClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinChanllenge();
                    }
                });
            } else {
                addPunch();
            }

        }
    }

    /**
     * Joins the challenge; on success posts a refresh event, marks the challenge joined, switches
     * the bottom button to punching and offers to open the punch dialog at once.
     */
    private void joinChanllenge() {
        if (mBaseChallenge == null || mBaseChallenge.id >= 0) {
            ChallengeApi.joinChallenge(mBaseChallenge.id, getActivity(),
                    new JsonCallback(getActivity()) {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            EventBus.getDefault().post("refresh");
                            // Set before the detached check so the joined state is kept even when
                            // the UI can no longer be updated.
                            mBaseChallenge.isJoined = true;
                            if (getActivity() == null) {
                                return;
                            }
                            addPunch();
                            // Non-cancelable, so the dialog closes only through one of its two
                            // buttons; the negative one just closes it.
                            new AlertDialog.Builder(getActivity()).setMessage("恭喜，你已经成功参加了" + mBaseChallenge.name + "挑战")
                                    .setCancelable(false)
                                    .setPositiveButton("开始打卡", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Ignores rapid repeat taps and taps after the
                                            // fragment has left its activity.
                                            if (!WheelUtils.isFastDoubleClick() && getActivity() != null) {
                                                mAddPunchFragment = AddPunchFragment.newInstance(mBaseChallenge);
                                                mAddPunchFragment.show(getActivity().getSupportFragmentManager(), "mAddPunchFragment");
                                                mAddPunchFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                                                    @Override
                                                    public void onFinish() {
                                                        // A finished punch reloads the timeline so the new
                                                        // post appears.
                                                        firstLoad();
                                                    }
                                                });
                                            }
                                        }
                                    }).setNegativeButton("好的", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).show();


                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach this fragment, so they are forwarded to the punch dialog last opened here,
        // if any.
        if (mAddPunchFragment != null) {
            mAddPunchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Turns the bottom button into the punch button; each tap opens a new AddPunchFragment whose
     * finish reloads the timeline. Needs an attached BaseChallengeActivity.
     */
    private void addPunch() {
        BaseChallengeActivity activity = (BaseChallengeActivity) getActivity();
        activity.setBottomTextView("我要打卡");
        activity.setBottomTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WheelUtils.isFastDoubleClick() && getActivity() != null) {
                    mAddPunchFragment = AddPunchFragment.newInstance(mBaseChallenge);
                    mAddPunchFragment.show(getActivity().getSupportFragmentManager(), "mAddPunchFragment");
                    mAddPunchFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                        @Override
                        public void onFinish() {
                            firstLoad();
                        }
                    });
                }
            }
        });
    }
}
