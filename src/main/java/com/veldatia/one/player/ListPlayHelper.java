/*
 * Plays one video at a time in a RecyclerView through the shared AssistPlayer, and moves that
 * player between rows as the list scrolls. When scrolling stops on Wi-Fi with auto-play allowed,
 * it finds the video container whose centre is nearest the list's centre and plays it if more than
 * 70% of its height is on screen. If nothing new starts, the current item is paused and cleared
 * once it has scrolled fully out of view. Before switching rows, the adapter is notified about the
 * previously played row so that row can rebind.
 */
package com.veldatia.one.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.qqtheme.framework.util.ScreenUtils;

import com.veldatia.core.widgets.recycleview.LayoutManagerUtil;
import com.veldatia.one.R;
import com.veldatia.one.player.cover.CompleteCover;
import com.veldatia.one.player.cover.CountDownCover;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.core.player.AssistPlayer;
import com.belnofen.common_library.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ListPlayHelper {

    private RecyclerView mRecyclerView;
    private ReceiverGroup mReceiverGroup;
    /**
     * -1 means no item is playing, and adapter notifications and visibility checks skip it.
     */
    private int          mPlayPosition        = -1;
    /**
     * Screen y of the list's top edge. It stays 0 until the first global layout sets it, so
     * visibility and centre maths before then measure from the top of the screen.
     */
    private int          mVerticalRecyclerStart;
    private int          mScreenH;
    private boolean      forceAutoPlay;

    /**
     * Share of a container's height that must be on screen before it auto-plays. A 200px container
     * needs more than 140px visible.
     */
    private static final float VALID_VISIBLE_PERCENT = 0.7f;

    public ListPlayHelper(RecyclerView recycleView) {
        this(recycleView, null, true);
    }

    public ListPlayHelper(RecyclerView recycleView, ReceiverGroup recordGroup, boolean hasFocus) {
        this(recycleView, recordGroup, hasFocus, false);
    }

    /**
     * Every constructor ends here. A null receiver group is replaced in init with the countdown
     * and completion covers, and hasFocus is not stored.
     */
    public ListPlayHelper(RecyclerView recycleView, ReceiverGroup recordGroup, boolean hasFocus,
                          boolean forceAutoPlay) {
        this.mRecyclerView = recycleView;
        this.mReceiverGroup = recordGroup;
        this.forceAutoPlay = forceAutoPlay;
        init();
    }

    private ReceiverGroup getDefaultReceiverGroup() {
        ReceiverGroup receiverGroup = new ReceiverGroup();
        receiverGroup.addReceiver("countdown_cover", new CountDownCover(mRecyclerView.getContext()));
        receiverGroup.addReceiver("complete_cover", new CompleteCover(mRecyclerView.getContext()));
        return receiverGroup;
    }

    private void init() {
        AssistPlayer.get().setGestureEnable(false);
        if (this.mReceiverGroup == null) {
            this.mReceiverGroup = getDefaultReceiverGroup();
        }
        mScreenH = ScreenUtils.heightPixels(mRecyclerView.getContext());
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        mRecyclerView.getLocationOnScreen(location);
                        mVerticalRecyclerStart = location[1];
                        // Removing the listener keeps the first measured top offset, so later
                        // moves of the list on screen are not picked up.
                        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state runs this, so the candidate is chosen once per drag or
                // fling, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (HttpUtils.isWifiConnection(recyclerView.getContext())
                            && (forceAutoPlay || OnePreference.isAutoPlayVideo())) {
                        PosViewGroup pvg2Play = findClosestToMiddleVideoPosViewGroup(recyclerView);
                        // Requiring a different position avoids restarting the item that is
                        // already playing. The height test keeps a barely shown video from
                        // starting.
                        if (pvg2Play != null
                                && pvg2Play.viewGroup != null
                                && pvg2Play.pos != mPlayPosition
                                && getItemVisibleRectHeight(pvg2Play.pos)
                                   > pvg2Play.viewGroup.getHeight() * VALID_VISIBLE_PERCENT) {
                            playPosition(pvg2Play.pos, true);
                            return;
                        }
                    }
                    // Reached only when nothing new started. The notify lets the row that lost the
                    // player rebind, and -1 marks that nothing is playing.
                    if (mPlayPosition != -1 && getItemVisibleRectHeight(mPlayPosition) <= 0) {
                        AssistPlayer.get().pause();
                        mRecyclerView.getAdapter().notifyItemChanged(mPlayPosition);
                        mPlayPosition = -1;
                    }
                }
            }
        });
    }

    /**
     * Reattaches the shared player to the last played row. It returns false when no container is
     * found for mPlayPosition.
     */
    public boolean attachPlay() {
        ViewGroup container = getItemVideoLayoutContainer(mPlayPosition);
        if (null != container) {
            playPosition(mPlayPosition, container, true);
            return true;
        }
        return false;
    }

    public void playPosition(int position, boolean autoResume) {
        playPosition(position, getItemVideoLayoutContainer(position), autoResume);
    }

    /**
     * The position is recorded before the container check, so a row without a usable container
     * still becomes current and the previous row is still notified.
     */
    public void playPosition(int position, ViewGroup container, boolean autoResume) {
        updatePlayPosition(position);
        if (container == null || container.getId() != R.id.one_video_intelligent_player) {
            return;
        }
        // The container's tag must hold that row's VideoData, whose URL, id and type fill the new
        // data source.
        VideoData video = (VideoData) container.getTag();
        DataSource ds = new DataSource(video.getUrl());
        ds.setId(video.getId());
        ds.setSid(video.getType());
        DataSource assistDataSource = AssistPlayer.get().getDataSource();
        // A null source keeps the player on the video it already holds
        boolean updateDs = true;
        if (assistDataSource != null) {
            // The data sources are compared by their data string, here the video URL, so the same
            // URL on another row moves the player without reloading the stream.
            updateDs = assistDataSource == null || !assistDataSource.getData().equals(ds.getData());
        }
        AssistPlayer.get().play(container, updateDs ? ds : null, autoResume);
        AssistPlayer.get().resume();
        // state 6: playback completed
        if (AssistPlayer.get().getState() == 6) {
            AssistPlayer.get().replay();
        }
    }

    public int getCurrentPlayPosition() {
        return mPlayPosition;
    }

    /**
     * Reattaching depends only on recover and the auto-play setting; forceAutoPlay is not
     * consulted. Otherwise the shared player is paused. recover is a boxed Boolean, so a null
     * value throws when unboxed.
     */
    public void togglePlayer(Boolean recover) {
        if (recover && OnePreference.isAutoPlayVideo()) {
            AssistPlayer.get().setReceiverGroup(mReceiverGroup);
            AssistPlayer.get().setGestureEnable(false);
            attachPlay();
        } else {
            AssistPlayer.get().pause();
        }
    }

    private void updatePlayPosition(int position) {
        notifyPrePosition(position);
        mPlayPosition = position;
    }

    /**
     * Only a real, different previous position is notified. Replaying the current row or starting
     * from -1 causes no extra rebind.
     */
    private void notifyPrePosition(int position) {
        if (mPlayPosition >= 0 && position != mPlayPosition) {
            mRecyclerView.getAdapter().notifyItemChanged(mPlayPosition);
        }
    }

    /**
     * A row that is not laid out gives no holder and so null, and so does an item without the
     * player view id.
     */
    private ViewGroup getItemVideoLayoutContainer(int position) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : (ViewGroup) holder.itemView.findViewById(R.id.one_video_intelligent_player);
    }

    /**
     * Returns the container's height clipped to the list top and the screen bottom. With the list
     * top at 200, a 300px container at y=150 gives 300 + (150 - 200) = 250. A container at y=1800
     * on a 1920px screen gives 1920 - 1800 = 120. The result is negative when the container is
     * wholly above the list top.
     */
    private int getItemVisibleRectHeight(int position) {
        ViewGroup currItemLayoutContainer = getItemVideoLayoutContainer(position);
        if (currItemLayoutContainer == null) {
            return 0;
        }
        int result = currItemLayoutContainer.getHeight();
        int[] location = new int[2];
        currItemLayoutContainer.getLocationOnScreen(location);
        if (location[1] <= mVerticalRecyclerStart) {
            result += (location[1] - mVerticalRecyclerStart);
        } else if ((location[1] + result) >= mScreenH) {
            result = mScreenH - location[1];
        }
        return result;
    }

    /**
     * A null view gets Integer.MAX_VALUE, so it never wins the nearest search. Example: with list
     * top 200 and list height 1000, the list centre is 700. A view at y=500 with height 300 has
     * its centre at 650, giving an offset of 50.
     */
    private int getOffsetToRecyclerViewCenterPoint(View view) {
        if (view == null) {
            return Integer.MAX_VALUE;
        }
        int centerPoint = mVerticalRecyclerStart + mRecyclerView.getHeight() / 2;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewCenterPoint = location[1] + view.getHeight() / 2;
        return Math.abs(centerPoint - viewCenterPoint);
    }

    /**
     * When the first and last visible positions match, that item is returned even if its container
     * is null, and the caller's null check handles it. Otherwise rows without a container are
     * skipped and the nearest remaining one wins. Because the compare is strict, a tie keeps the
     * lower position.
     */
    private PosViewGroup findClosestToMiddleVideoPosViewGroup(RecyclerView recyclerView) {
        int firstVisibleItemPos = LayoutManagerUtil.getFirstVisibleItemPosition(recyclerView.getLayoutManager());
        int lastVisibleItemPos = LayoutManagerUtil.getLastVisibleItemPosition(recyclerView.getLayoutManager());
        if (firstVisibleItemPos == lastVisibleItemPos) {
            return new PosViewGroup(getItemVideoLayoutContainer(firstVisibleItemPos), firstVisibleItemPos);
        }

        List<PosViewGroup> visibleVGItems = new ArrayList<>();
        for (int i = firstVisibleItemPos; i <= lastVisibleItemPos; i++) {
            ViewGroup viewGroup = getItemVideoLayoutContainer(i);
            if (viewGroup != null) {
                visibleVGItems.add(new PosViewGroup(viewGroup, i));
            }
        }

        int visibleItemSize = visibleVGItems.size();
        if (visibleItemSize == 0) {
            return null;
        }

        PosViewGroup theClosestVideoItem = null;
        int minOffset = Integer.MAX_VALUE;
        int offsetToCenterPoint;

        for (PosViewGroup item : visibleVGItems) {
            offsetToCenterPoint = getOffsetToRecyclerViewCenterPoint(item.viewGroup);
            if (offsetToCenterPoint < minOffset) {
                minOffset = offsetToCenterPoint;
                theClosestVideoItem = item;
            }
        }
        return theClosestVideoItem;
    }

    /**
     * Pairs an adapter position with that row's player container.
     */
    private class PosViewGroup {
        public ViewGroup viewGroup;
        public int       pos;

        public PosViewGroup(ViewGroup viewGroup, int pos) {
            this.viewGroup = viewGroup;
            this.pos = pos;
        }
    }

}
