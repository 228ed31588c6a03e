/*
 * Renders each post as a card in a multitype list: the picture, author, body and praise state come
 * from the bound PostViewModel, and clicks open the author's timeline, the comment list or a
 * per-card action menu. One CardMenuActionDialog field serves every card; each new holder replaces
 * it, and any holder leaving the window dismisses it. Menu actions call the server, and only on
 * success do they edit the adapter's item list or the post's menuItems. Those edited menuItems are
 * read again the next time the menu opens. Because of this, a successful favorite toggle changes
 * which action that card's menu offers next.
 */
package com.veldatia.one.status.viewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.FavoriteApi;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.model.tools.Photo;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.discover.entity.BaseTimelineViewModel;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.utils.TimeLineUtility;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.CardMenuActionDialog;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class TimelineCardViewBinder extends ItemViewBinder<PostViewModel, SimpleRcvViewHolder> {
    private CardMenuActionDialog cardMenuActionDialog;

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final SimpleRcvViewHolder holder = new SimpleRcvViewHolder(inflater.inflate(R.layout.item_timeline_card, parent, false));

        // The dialog is built from this holder's context and kept in the shared field, so menu
        // clicks on any card show whichever dialog was created last.
        cardMenuActionDialog = new CardMenuActionDialog(holder.itemView.getContext());
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // do-nothing
            }

            // Dismissing on detach keeps the dialog from staying on screen after the card that
            // opened it has scrolled away or been removed.
            @Override
            public void onViewDetachedFromWindow(View v) {

                if (cardMenuActionDialog != null) {
                    cardMenuActionDialog.dismiss();
                }
            }
        });

        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull PostViewModel item) {

        List<Photo> photoList = item.nineImgUrls;
        // The first photo takes priority over the video cover. A card with neither leaves img
        // empty.
        ((ImageView) holder.getView(R.id.img)).setImageDrawable(null);
        if (!DataUtils.isEmpty(photoList)) {
            Photo photo = item.nineImgUrls.get(0);
            if (photo != null) {
                ImageLoaderProxy.loadWithRandomColor(photo.middle_url,
                        ((ImageView) holder.getView(R.id.img)));
            }
        } else if (item.videoVM != null) {
            ImageLoaderProxy.loadWithRandomColor(item.videoVM.coverImgUrl, ((ImageView) holder.getView(R.id.img)));
        }

        ImageLoaderProxy.load(item.baseVM.avatarUrl, ((ImageView) holder.getView(R.id.img_avatar)));
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_nickname)), item.baseVM.nickname);
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_body)), item.baseVM.bodyRichText);

        ((TextView) holder.getView(R.id.cb_praise)).setText(item.baseVM.praiseCount == 0 ? "赞" :
                ("" + item.baseVM.praiseCount));
        ((CheckBox) holder.getView(R.id.cb_praise)).setChecked(item.baseVM.praised);

        View.OnClickListener goUserCenterListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The post's nickname is compared with the signed-in user's user_name, so one's
                // own post opens the personal timeline and any other author opens the public user
                // timeline.
                if (TextUtils.equals(item.baseVM.nickname, UserRepository.getUser().user_name)) {
                    AccountRouter.toMyTimelineActivity();
                } else {
                    UserTimelineActivity.start(v.getContext(), item.baseVM.nickname);
                }
            }
        };
        holder.getView(R.id.img_avatar).setOnClickListener(goUserCenterListener);
        holder.getView(R.id.tv_nickname).setOnClickListener(goUserCenterListener);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimelineCommentListActivity.start(v.getContext(), item.baseVM.id, "",
                        false);
            }
        });

        // PraiseClickListener gets the model and the praise views, so it can update the checkbox
        // and the plus-count view itself without a rebind.
        holder.getView(R.id.rl_praise).setOnClickListener(new TimeLineUtility
                .PraiseClickListener(holder.itemView.getContext(), item.baseVM,
                holder.getView(R.id.rl_praise), ((CheckBox) holder.getView(R.id.cb_praise)), ((TextView) holder.getView(R.id.tv_praise_plus))));

        holder.getView(R.id.img_menu).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup list is rebuilt on every click from baseVM.menuItems, so changes made
                // by updateMenuItemViewModel appear the next time the menu opens.
                List<CardMenuActionDialog.Item> popupMenuItems = new ArrayList<>();
                for (BaseTimelineViewModel.MenuItem menuItem : item.baseVM.menuItems) {
                    CardMenuActionDialog.Item tempItem = new CardMenuActionDialog.Item();
                    tempItem.text = menuItem.text;
                    // Only three texts get a click action here, and they are matched exactly; any
                    // other menu text is added without a listener assigned in this loop.
                    if ("不感兴趣".equals(tempItem.text)) {
                        tempItem.listener = new View.OnClickListener() {
                            public void onClick(View v) {
                                boring(v.getContext(), item);
                            }
                        };
                    }
                    if ("收藏".equals(tempItem.text)) {
                        tempItem.listener = new View.OnClickListener() {
                            public void onClick(View v) {
                                addFavorite(v.getContext(), item);
                            }
                        };
                    }
                    if ("取消收藏".equals(tempItem.text)) {
                        tempItem.listener = new View.OnClickListener() {
                            public void onClick(View v) {
                                deleteFavorite(v.getContext(), item);
                            }
                        };
                    }
                    popupMenuItems.add(tempItem);
                }
                cardMenuActionDialog.setData(popupMenuItems);
                cardMenuActionDialog.show();
            }
        });

        ViewGroup.MarginLayoutParams lp = ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams());
        // The first two adapter positions get a 40dp top margin and every other card gets 0. The
        // reset to 0 is needed because a recycled holder may still carry the margin from an
        // earlier top position.
        if (getPosition(holder) == 0 || getPosition(holder) == 1) {
            lp.topMargin = ViewUtils.dip2px(holder.itemView.getContext(), 40);
        } else {
            lp.topMargin = 0;
        }
        holder.getView(R.id.img_video).setVisibility(item.videoVM == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends the hide request for this post; on success the card is removed from the adapter's
     * list.
     */
    private void boring(final Context context, final PostViewModel postVm) {
        StatusApi.boringSomeOneTimeline(context, postVm.baseVM.id, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The position is looked up again when the reply arrives, because the list may
                // have changed since the menu was opened; -1 means the card is already gone and
                // nothing is touched.
                int position = getAdapter().getItems().indexOf(postVm);
                if (position >= 0 && position < getAdapter().getItems().size()) {
                    getAdapter().getItems().remove(postVm);
                    getAdapter().notifyItemRemoved(position);

                    // Removing one of the first two cards shifts new cards into positions 0 and 1,
                    // and these are rebound so they pick up the 40dp margin. For example, removing
                    // position 0 from five cards moves the old positions 1 and 2 up, and both are
                    // refreshed.
                    if (position < 2 && getAdapter().getItems().size() >= 2) {
                        getAdapter().notifyItemChanged(0);
                        getAdapter().notifyItemChanged(1);
                    }
                }
            }
        });
    }

    private void addFavorite(final Context context, final PostViewModel postVm) {
        FavoriteApi.addFavoritePost(postVm.baseVM.id, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Swaps the add entry for the cancel entry, so the next menu opened on this card
                // offers deleteFavorite instead of addFavorite.
                updateMenuItemViewModel(postVm, "收藏", BaseTimelineViewModel.MENU_ITEM_CANCEL_COLLECT);
                BHToastUtil.show(R.string.add_favorite_success);
            }
        }, context);
    }

    private void deleteFavorite(final Context context, final PostViewModel postVm) {
        FavoriteApi.deleteFavoritePost(postVm.baseVM.id, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                BHToastUtil.show(R.string.delete_favorite_success);

                // In the my-collection list an unfavorited post no longer belongs there, so its
                // card is removed. Everywhere else the card stays, and its menu entry is switched
                // back to the add action.
                if ("belong_ui_my_collection".equals(postVm.baseVM.belongUI)) {
                    int position = getAdapter().getItems().indexOf(postVm);
                    if (position >= 0 && position < getAdapter().getItems().size()) {
                        getAdapter().getItems().remove(postVm);
                        getAdapter().notifyItemRemoved(position);
                    }
                } else {
                    updateMenuItemViewModel(postVm, "取消收藏", BaseTimelineViewModel.MENU_ITEM_COLLECT);
                }
            }
        }, context);
    }

    /**
     * Replaces only the first menu item whose text equals oldMenuItemText. If the model, its
     * baseVM or its menu list is missing or empty, or no text matches, nothing changes.
     */
    private void updateMenuItemViewModel(PostViewModel postViewModel, String oldMenuItemText, BaseTimelineViewModel.MenuItem
            newMenuItem) {
        if (postViewModel == null || postViewModel.baseVM == null || DataUtils.isEmpty(postViewModel.baseVM.menuItems)) {
            return;
        }

        int replaceIndex = -1;
        for (int i = 0; i < postViewModel.baseVM.menuItems.size(); i++) {
            if (postViewModel.baseVM.menuItems.get(i).text.equals(oldMenuItemText)) {
                replaceIndex = i;
                break;
            }
        }
        if (replaceIndex != -1) {
            postViewModel.baseVM.menuItems.set(replaceIndex, newMenuItem);
        }
    }
}
