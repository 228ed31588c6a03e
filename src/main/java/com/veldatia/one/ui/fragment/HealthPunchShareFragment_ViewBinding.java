/*
 * Connects a HealthPunchShareFragment to its layout. The constructor fills nine view fields, among
 * them the share-image container, the QR code, the avatar and the reward row. It also gives eight
 * tappable views a debounced listener that forwards to the fragment's single onClick, passing the
 * tapped view so that method can branch on its id. unbind releases the fields and listeners in the
 * same groups, leaving the fragment holding no views.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.veldatia.one.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class HealthPunchShareFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between the constructor and unbind; unbind reads it to detect a repeated call.
   */
  private HealthPunchShareFragment target;

  /**
   * Each listener-bearing view is kept in its own field here because the fragment has no field for
   * it, and unbind needs the reference to remove the listener.
   */
  private View viewIvClose;

  private View viewTvSaveShare;

  private View viewIvWeixinFriends;

  private View viewIvWeixinCircle;

  private View viewIvQq;

  private View viewIvSina;

  private View viewIvMore;

  private View viewTvViewReward;

  @UiThread
  public HealthPunchShareFragment_ViewBinding(final HealthPunchShareFragment target, View source) {
    this.target = target;

    View view;
    target.llShareImg = Utils.findRequiredViewAsType(source, R.id.ll_share_img, "field 'llShareImg'", LinearLayout.class);
    target.ivTitlePage = Utils.findRequiredViewAsType(source, R.id.iv_title_page, "field 'ivTitlePage'", ImageView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    // The avatar must be a CircleImageView; a plain ImageView with this id in the layout makes the
    // lookup throw.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvPunchInfo = Utils.findRequiredViewAsType(source, R.id.tv_punch_info, "field 'tvPunchInfo'", TextView.class);
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    // The reward row is bound as a field, separately from the tv_view_reward label below, which is
    // only a click target.
    target.mLlViewReward = Utils.findRequiredViewAsType(source, R.id.ll_view_reward, "field 'mLlViewReward'", LinearLayout.class);
    // From here on, each tappable view is found, remembered for unbind and given a listener; the
    // shared onClick receives p0, the tapped view, so all eight routes end in one method.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_share, "method 'onClick'");
    viewTvSaveShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin_friends, "method 'onClick'");
    viewIvWeixinFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin_circle, "method 'onClick'");
    viewIvWeixinCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onClick'");
    viewIvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "method 'onClick'");
    viewIvSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    viewIvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_reward, "method 'onClick'");
    viewTvViewReward = view;
    // Like the others, this listener is debounced, so rapid taps across any of these views reach
    // onClick once until the library's posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthPunchShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a failure later in this method still leaves the binding marked as
    // cleared.
    this.target = null;

    target.llShareImg = null;
    target.ivTitlePage = null;
    target.ivQrcode = null;
    target.ivAvatar = null;
    target.tvDate = null;
    target.tvUserName = null;
    target.tvPunchInfo = null;
    target.ivMedal = null;
    target.mLlViewReward = null;

    // Removing each listener drops the anonymous class's reference to the fragment, so the views
    // no longer keep it reachable.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvSaveShare.setOnClickListener(null);
    viewTvSaveShare = null;
    viewIvWeixinFriends.setOnClickListener(null);
    viewIvWeixinFriends = null;
    viewIvWeixinCircle.setOnClickListener(null);
    viewIvWeixinCircle = null;
    viewIvQq.setOnClickListener(null);
    viewIvQq = null;
    viewIvSina.setOnClickListener(null);
    viewIvSina = null;
    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewTvViewReward.setOnClickListener(null);
    viewTvViewReward = null;
  }
}
