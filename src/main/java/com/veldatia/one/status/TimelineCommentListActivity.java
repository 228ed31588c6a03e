/*
 * Shows one post with its comment thread and lets the user post comments or replies from a bottom
 * input bar that has an emoji panel and an @-contact picker. Launch extras give the post id,
 * prefilled text, an optional reply target and whether to scroll. loadData fetches comment pages;
 * page 1 also builds the post header, related posts with images, hot comments and section labels.
 * Send picks a top-level comment or a reply from tempCommentId, which comment rows, the comment
 * bar and launch extras set or clear. The keyboard listener, the emoji switch and hideEmojiPanel
 * always give the edit layout and the action footer opposite visibilities.
 */
package com.veldatia.one.status;

import com.veldatia.one.app.discover.ui.activity.ReportActivity;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.model.SubComment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.account.Comment;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.one.player.ListPlayHelper;
import com.veldatia.one.status.model.RelatePosts;
import com.veldatia.one.status.viewbinder.LabelViewBinder;
import com.veldatia.one.status.viewbinder.RelatedTimelineViewBinder;
import com.veldatia.one.status.viewbinder.StatusPreCommentViewBinder;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.utils.RecyclerViewScrollHelper;
import com.veldatia.one.utils.ShareUtils;
import com.veldatia.one.utils.TimeLineUtility;
import com.belnofen.common_library.utils.ViewUtils;
import com.chaowen.commentlibrary.emoji.EmojiViewPagerAdapter;
import com.chaowen.commentlibrary.emoji.Emojicon;
import com.chaowen.commentlibrary.emoji.EmojiconEditText;
import com.chaowen.commentlibrary.emoji.People;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class TimelineCommentListActivity extends RecyclerViewActivity implements EmojiViewPagerAdapter
		.OnClickEmojiListener {

	/**
	 * Intent extra key; when true, the list scrolls to index 1 after the next successful load,
	 * then the flag is cleared.
	 */
	public static final String NEED_SCROLL = "need_scroll";

	public static final String POST_ID = "post_id";

	/**
	 * Intent extra key for the comment to reply to; when it is absent, onCreate falls back to -1,
	 * which means no reply target.
	 */
	public static final String PARAMS_COMMENT_ID = "commentId";

	public static final String COMMENT_PREFIX = "comment_prefix";

	/**
	 * Key of the nested Bundle that carries the target user; startForReplyComment adds the bundle
	 * only when a target user is given.
	 */
	public static final String PARAMS_BUNDLE = "bundle";

	public static final String PARAMS_TARGET_USER = "targetUser";

	public static final String PARAMS_PLAY = "continue_play";

	private long mPostId;

	public EmojiconEditText mCommentEdit;

	private CirclePageIndicator mIndicatorEmoji;

	private ImageButton btnAt;

	private ImageButton btnEmoji;

	private KPSwitchPanelLinearLayout mLyEmoji;

	private EmojiViewPagerAdapter mEmojiPagerAdapter;

	/**
	 * Post parsed from the latest loadData response; each page replaces it.
	 */
	private Post post;

	/**
	 * Menu kept from onCreateOptionsMenu so loadData can call onPrepareOptionsMenu once the post
	 * is known. It is null until the menu is created.
	 */
	private Menu menu;

	private PostViewModel postViewModel;

	/**
	 * Consumed by loadData: after a load it schedules one scroll to index 1 and resets to false.
	 * submitComment and submitSubComment set it again.
	 */
	private boolean mScrollToCommentItemPos;

	private ViewPager mViewPagerEmoji;

	/**
	 * Id of the comment being replied to; any negative value makes the send button post a
	 * top-level comment instead of a sub-comment.
	 */
	private int tempCommentId = -1;

	/**
	 * User addressed by the reply; when null, the sub-comment request sends 0 as the target id.
	 */
	private StatusUser tempTargetUser = null;

	/**
	 * Comment row the reply came from; when it is set, a sent reply is inserted locally instead of
	 * reloading the list.
	 */
	private Comment tempParentComment = null;

	private ListPlayHelper listPlayHelper;

	private String mCommentPrefix;

	private RecyclerViewScrollHelper recyclerViewScrollHelper;

	private LinearLayout layoutEdit;

	private ConstraintLayout layoutFooter;

	/**
	 * Request code matched in onActivityResult for the contact picked by ContactsActivity.
	 */
	private static final int REQUEST_CODE_AT = 1;

	/**
	 * Opens the comment page for a post with body prefilled in the input. A non-empty body or a
	 * true scroll flag also makes initView raise the keyboard.
	 */
	public static void start(Context context, long postId, String body,
							 boolean scrollToCommentItemPos) {
		Intent i = new Intent(context, TimelineCommentListActivity.class);
		i.putExtra(POST_ID, postId);
		i.putExtra(COMMENT_PREFIX, body);
		i.putExtra(NEED_SCROLL, scrollToCommentItemPos);
		context.startActivity(i);
	}

	/**
	 * Opens the page already set to reply to commentId, and it always scrolls. The target user
	 * travels in a nested Bundle only when it is non-null, so onCreate leaves tempTargetUser null
	 * otherwise.
	 */
	public static void startForReplyComment(Context context, long postId, int commentId,
											StatusUser targetUser, String commentLabel) {
		Intent i = new Intent(context, TimelineCommentListActivity.class);
		i.putExtra(POST_ID, postId);
		i.putExtra(PARAMS_COMMENT_ID, commentId);
		i.putExtra(COMMENT_PREFIX, commentLabel);
		i.putExtra(NEED_SCROLL, true);
		Bundle bundle = new Bundle();
		if (targetUser != null) {
			bundle.putParcelable(PARAMS_TARGET_USER, targetUser);
			i.putExtra(PARAMS_BUNDLE, bundle);
		}
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so the fields are already set if the base class
		// builds views or loads data while it is creating; for example, initView reads
		// mCommentPrefix. A missing post id becomes 0.
		mPostId = getIntent().getLongExtra(POST_ID, 0);
		mCommentPrefix = getIntent().getStringExtra(COMMENT_PREFIX);
		mScrollToCommentItemPos = getIntent().getBooleanExtra(NEED_SCROLL, false);
		tempCommentId = getIntent().getIntExtra(PARAMS_COMMENT_ID, -1);
		Bundle bundle = getIntent().getBundleExtra(PARAMS_BUNDLE);
		if (null != bundle) {
			tempTargetUser = bundle.getParcelable(PARAMS_TARGET_USER);
		}
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(ctx, "status_viewCommentPage");
	}

	@Override
	protected void initView() {
		super.initView();
		recyclerViewScrollHelper = new RecyclerViewScrollHelper(getRecyclerView());
		mViewPagerEmoji = (ViewPager) findViewById(R.id.view_pager_emoji);
		mIndicatorEmoji = (CirclePageIndicator) findViewById(R.id.indicator_emoji);
		mLyEmoji = (KPSwitchPanelLinearLayout) findViewById(R.id.ly_emoji);
		btnEmoji = (ImageButton) findViewById(R.id.status_post_text_emojiBtn);
		btnAt = (ImageButton) findViewById(R.id.status_post_text_atBtn);
		mCommentEdit = (EmojiconEditText) findViewById(R.id.et_comment);
		mCommentEdit.setText(mCommentPrefix);
		layoutEdit = (LinearLayout) findViewById(R.id.layout_edit);
		layoutFooter = (ConstraintLayout) findViewById(R.id.layout_footer);
		findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A logged-in user whose phone is not verified cannot send and gets a dialog
				// leading to CheckPhoneActivity. Otherwise tempCommentId chooses between a
				// top-level comment and a reply.
				User user = UserRepository.getUser();
				if (user == null || user.cellphone_state) {
					if (tempCommentId < 0) {
						submitComment();
					} else {
						submitSubComment();
					}
				} else {
					new AlertDialog.Builder(ctx).setMessage("根据相关法律要求，完成手机号验证才能发布动态或评论。")
							.setPositiveButton("去绑定", new
									DialogInterface
									.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											Intent intent = new Intent(
													TimelineCommentListActivity
															.this, CheckPhoneActivity.class);
											// The launched activity gets KEY set to 2, plus the
											// current phone number with a status suffix when the
											// user has one.
											intent.putExtra("KEY", 2);
											if (user != null && !TextUtils.isEmpty(user
													.cellphone)) {
												String phone = "";
												if (user.cellphone_state) {
													phone = user.cellphone + "(已验证)";
												} else {
													phone = user.cellphone + "(未验证)";
												}
												intent.putExtra("Phone", phone);
											}
											startActivity(intent);
										}
									})
							.setNegativeButton("算了", null).show();
				}
			}
		});
		btnAt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), ContactsActivity.class);
				startActivityForResult(intent, REQUEST_CODE_AT);
			}
		});
		setSelection();
		initEmoji();

		// The keyboard opens after 400 ms, not at once, and only when there is prefilled text or a
		// scroll was asked for.
		if (!TextUtils.isEmpty(mCommentPrefix) || mScrollToCommentItemPos) {
			mCommentEdit.postDelayed(new Runnable() {
				@Override
				public void run() {
					KeyBoardUtils.showSoftInput(mCommentEdit);
				}
			}, 400);

		}
		KeyBoardUtils.registerSoftInputChangedListener(this, new
				KeyBoardUtils.OnSoftInputChangedListener() {
					@Override
					public void onSoftInputChanged(int height) {
						if (layoutEdit != null) {
							boolean isEditLayoutLastShow = height > 200 || mLyEmoji
									.getVisibility() == View.VISIBLE;
							layoutEdit.setVisibility(isEditLayoutLastShow ? View.VISIBLE : View
									.GONE);
							layoutFooter.setVisibility(isEditLayoutLastShow ? View.GONE : View
									.VISIBLE);
							if (height > 200) {
								mLyEmoji.setVisibility(View.GONE);
							}
						}
					}
				});
		// Tapping the footer's comment entry drops any reply target, so the next send becomes a
		// top-level comment on the post.
		findViewById(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtils.showSoftInput(mCommentEdit);
				tempTargetUser = null;
				tempCommentId = -1;
			}
		});
	}

	/**
	 * Fills the footer from postViewModel, so it runs only after page 1 has created it. A zero
	 * count shows a word label instead of the number, and new favor and praise click listeners are
	 * attached on each call.
	 */
	private void updateBottomActionUI() {
		((TextView) findViewById(R.id.tv_comment)).setText(postViewModel.baseVM.commentCount == 0
				? "评论" : postViewModel.baseVM.commentCount + "");
		findViewById(R.id.rl_favor).setOnClickListener(new TimeLineUtility
				.StatusFavorClickListener(this, getMultiTypeAdapter
				(), postViewModel, findViewById(R.id.rl_favor), (CheckBox) findViewById(R.id
				.cb_favor), (TextView) findViewById(R.id.tv_favor_plus)));
		findViewById(R.id.rl_praise).setOnClickListener(new TimeLineUtility.StatusPraiseClickListener
				(this, postViewModel, findViewById(R.id.rl_praise), (CheckBox) findViewById(R.id
				.cb_praise), (TextView) findViewById(R.id.tv_praise_plus)));
		((CheckBox) findViewById(R.id.cb_praise)).setText(postViewModel.baseVM.praiseCount == 0 ?
				"赞" : postViewModel.baseVM.praiseCount + "");
		((CheckBox) findViewById(R.id.cb_praise)).setChecked(postViewModel.baseVM.praised);

		((CheckBox) findViewById(R.id.cb_favor)).setText(postViewModel.baseVM.favorCount == 0 ? "收藏" : postViewModel.baseVM.favorCount + "");
		((CheckBox) findViewById(R.id.cb_favor)).setChecked(postViewModel.baseVM.favored);
	}

	@Override
	protected int provideContentView() {
		return R.layout.activity_timeline_comment_list;
	}

	@Override
	protected Observable<DataWithPage> loadData(int page) {
		return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
			@Override
			public void call(final Subscriber<? super DataWithPage> subscriber) {
				StatusApi.listCommentsV2(activity, mPostId, page, new
						JsonCallback(activity) {
					@Override
					public void ok(JSONObject object) {
						super.ok(object);

						post = Post.parseSelf(object.optJSONObject("post"));
						if (post != null && post.comments != null) {
							DataWithPage dataPage = new DataWithPage();
							dataPage.dataList = new Items();
							if (page == 1) {
								postViewModel = new PostViewModel(post,
										"belong_ui_timeline_comment");
								dataPage.dataList.add(0, postViewModel);
								// Called by hand because the post's ownership is known only now;
								// it does nothing if the menu is not created yet.
								onPrepareOptionsMenu(menu);
								updateBottomActionUI();
								List<PostViewModel> list = new ArrayList<>();
								list.add(postViewModel);

								if (!DataUtils.isEmpty(post.recommend_posts)) {
									RelatePosts relatePosts = new RelatePosts();
									for (Post recommendPost : post.recommend_posts) {
										PostViewModel postViewModel = new PostViewModel
												(recommendPost, "belong_ui_other_user");
										// Only recommended posts with images go into the related
										// block, and the block is left out when none qualify.
										if (postViewModel.hasImage()) {
											relatePosts.getList().add(postViewModel);
										}
									}
									if (!DataUtils.isEmpty(relatePosts.getList())) {
										dataPage.dataList.add(relatePosts);
									}
								}

								if (!DataUtils.isEmpty(post.hot_comments)) {
									dataPage.dataList.add("热门评论");
									dataPage.dataList.addAll(post.hot_comments);
								}
								// Here postViewModel is the field again, since the loop variable's
								// scope has ended. When the count is zero, no latest-comments
								// label is added, and updateCommentCountUI then finds nothing to
								// update.
								if (postViewModel.baseVM.commentCount > 0) {
									dataPage.dataList.add("最新评论 " + postViewModel.baseVM
											.commentCount);
								}
							}
							dataPage.dataList.addAll(post.comments);
							// Set to Integer.MAX_VALUE instead of a count taken from the response.
							dataPage.totalPage = Integer.MAX_VALUE;
							if (!subscriber.isUnsubscribed()) {
								subscriber.onNext(dataPage);
							}
						}

						if (mScrollToCommentItemPos) {
							getRecyclerView().postDelayed(new Runnable() {
								@Override
								public void run() {
									// Index 1 is the first item after the post header on page 1.
									recyclerViewScrollHelper.accurateScrollTo(1);
								}
							}, 200);
							mScrollToCommentItemPos = false;
						}
						hideEmojiPanel();
					}

					@Override
					public void onFinish() {
						super.onFinish();

						if (!subscriber.isUnsubscribed()) {
							subscriber.onCompleted();
						}
					}
				});

			}
		});
	}

	/**
	 * Finds the label by rebuilding its exact text from the current count. With a count of 5 and
	 * addDelt -1, it matches the label ending in 5, stores 4 and rewrites the label. If the count
	 * reaches 0, the label row is removed. With no matching label, the count is left as it is.
	 */
	public void updateCommentCountUI(int addDelt) {
		if (!DataUtils.isEmpty(getItems())) {
			for (Object object : getItems()) {
				if (object instanceof String && (object).equals("最新评论 " + postViewModel
						.baseVM.commentCount)) {
					int pos = getItems().indexOf(object);
					postViewModel.baseVM.commentCount = postViewModel.baseVM.commentCount +
							addDelt;
					if (postViewModel.baseVM.commentCount == 0) {
						getItems().remove(pos);
						getMultiTypeAdapter().notifyItemRemoved(pos);
					} else {
						getItems().set(pos, "最新评论 " + postViewModel.baseVM.commentCount);
						getMultiTypeAdapter().notifyItemChanged(pos);
					}
					break;
				}

			}
		}
	}

	@Override
	protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
			multiTypeAdapter) {
		// Tapping a comment's reply action stores the reply id, target user and parent comment for
		// the next send, moves the cursor to the end and opens the keyboard.
		multiTypeAdapter.register(Comment.class, new StatusPreCommentViewBinder(new
				StatusPreCommentViewBinder.ActionClickListener() {
			@Override
			public void onCommentClick(int commentId, Comment comment, StatusUser targetUser) {
				setSelection();
				tempCommentId = commentId;
				tempTargetUser = targetUser;
				tempParentComment = comment;
				KeyboardUtil.showKeyboard(mCommentEdit);
			}

			@Override
			public void onCommentDeleteClick(long commentCount) {
				// Each delete lowers the shown count by one; the commentCount argument is not
				// used.
				updateCommentCountUI(-1);
			}
		}));
		multiTypeAdapter.register(RelatePosts .class, new RelatedTimelineViewBinder());
		multiTypeAdapter.register(String.class, new LabelViewBinder());
		listPlayHelper = new ListPlayHelper(getRecyclerView());
		TimelineDetailsLinker timelineLinker = new TimelineDetailsLinker(listPlayHelper);
		// Post rows go through TimelineDetailsLinker, which picks one of several binders for each
		// item and shares listPlayHelper for media playback.
		multiTypeAdapter.register(PostViewModel.class).to(timelineLinker.itemViewBinders)
				.withClassLinker(timelineLinker);
		
    }

	/**
	 * After a successful send, it clears the input, closes the keyboard and emoji panel, and
	 * reloads from page 1 with the scroll flag set, so the list shows the server's copy of the new
	 * comment.
	 */
	private void submitComment() {
		if (checkValidContentData()) {
			final String body = mCommentEdit.getText().toString().trim();
			StatusApi.sendComments(activity, mPostId, body, new JsonCallback(activity) {
				@Override
				public void ok(JSONObject object) {
					super.ok(object);
					mCommentEdit.setText("");
					MobclickAgent.onEvent(ctx, "status_addCommentOK");
					MobclickAgent.onEvent(ctx, "mine_allRecordOK");
					MobclickAgent.onEvent(ctx, "status_addInteractOK");
					KeyBoardUtils.hideSoftInput(mCommentEdit);
					hideEmojiPanel();
					layoutEdit.setVisibility(View.GONE);
					layoutFooter.setVisibility(View.VISIBLE);
					mScrollToCommentItemPos = true;
					mCurrentPage = 1;
					requestData();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissLoading();
				}
			});
		}
	}

	/**
	 * On success, it builds a SubComment from the response id and the current user, then puts it
	 * first in the parent's sub_comments and refreshes that row. When no parent comment is known,
	 * as when launched through startForReplyComment, it calls requestData instead. The reply
	 * target is then reset, but tempParentComment is kept.
	 */
	private void submitSubComment() {
		if (checkValidContentData()) {
			final String body = mCommentEdit.getText().toString().trim();
			showLoading();
			StatusApi.sendSubComment(this, tempCommentId, tempTargetUser == null ? 0 :
					tempTargetUser.id, body, new JsonCallback(this) {
				@Override
				public void ok(JSONObject object) {
					super.ok(object);
					mCommentEdit.setText("");
					MobclickAgent.onEvent(ctx, "status_addCommentOK");
					MobclickAgent.onEvent(ctx, "mine_allRecordOK");
					MobclickAgent.onEvent(ctx, "status_addInteractOK");
					hideEmojiPanel();
					KeyBoardUtils.hideSoftInput(mCommentEdit);
					layoutEdit.setVisibility(View.GONE);
					layoutFooter.setVisibility(View.VISIBLE);
					mScrollToCommentItemPos = true;

					SubComment subComment = new SubComment();
					if (null != object) subComment.id = object.optInt("id");
					subComment.owner = new StatusUser();
					subComment.owner.id = UserRepository.getUser().id;
					subComment.owner.nickname = UserRepository.getUser().user_name;
					subComment.owner.avatar_url = UserRepository.getUser().avatar_url;
					subComment.body = body;
					subComment.target_user = tempTargetUser;
					if (null != tempParentComment && null != tempParentComment.sub_comments) {
						tempParentComment.sub_comments.add(0, subComment);
						int index = getMultiTypeAdapter().getItems().indexOf(tempParentComment);
						// The parent may no longer be in the list after a reload, and indexOf then
						// returns -1, so no row is refreshed.
						if (index >= 0 && index < getMultiTypeAdapter().getItems().size()) {
							getMultiTypeAdapter().notifyItemChanged(index);
						}
					} else {
						requestData();
					}
					tempCommentId = -1;
					tempTargetUser = null;
				}


				@Override
				public void onFinish() {
					super.onFinish();
					dismissLoading();
				}
			});
		}
	}


	@Override
	protected List<View> getNoHideKeyboardViews(List<View> views) {
		views.add(findViewById(R.id.btn_comment));
		views.add(findViewById(R.id.status_post_text_emojiBtn));
		views.add(findViewById(R.id.status_post_text_atBtn));
		return views;
	}

	/**
	 * Whitespace-only text counts as empty: it shows a toast and blocks the send.
	 */
	private boolean checkValidContentData() {
		String content = mCommentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			BHToastUtil.show(R.string.cannot_be_blank);
			return false;
		}
		return true;
	}

	/**
	 * Puts the emoji in place of the current selection, whichever end is larger. With no cursor
	 * (start < 0), it appends to the end.
	 */
	@Override
	public void onEmojiClick(Emojicon emojicon) {
		if (mCommentEdit == null || emojicon == null) {
			return;
		}
		int start = mCommentEdit.getSelectionStart();
		int end = mCommentEdit.getSelectionEnd();
		if (start < 0) {
			mCommentEdit.append(emojicon.getEmoji());
		} else {
			mCommentEdit.getText().replace(Math.min(start, end), Math.max(start, end), emojicon
					.getEmoji(), 0, emojicon.getEmoji().length());
		}
	}

	@Override
	public void onDelete() {
		// Sends a synthetic delete key to the edit text, so the panel's delete cell removes text
		// the same way the keyboard's backspace does.
		KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent
				.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		mCommentEdit.dispatchKeyEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_status_details_action, menu);
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Recommend, block and report are hidden when the post belongs to the current user. Before
		// the post loads, or with no menu yet, nothing changes.
		if (postViewModel != null && postViewModel.baseVM != null) {
			if (menu != null) {
				menu.findItem(R.id.action_recommend).setVisible(!postViewModel.baseVM.own);
				menu.findItem(R.id.action_black).setVisible(!postViewModel.baseVM.own);
				menu.findItem(R.id.action_report).setVisible(!postViewModel.baseVM.own);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res;

		switch (item.getItemId()) {

			case R.id.action_share:
				ShareUtils.share(this, postViewModel);
				res = true;
				break;
			case R.id.action_recommend:
				recommend(this, postViewModel);
				res = true;
				break;
			case R.id.action_black:
				showBlock();
				res = true;
				break;
			case R.id.action_report:
				// The report is filed against the post's author, not the post itself.
				if (postViewModel != null && postViewModel.baseVM != null) {
					ReportActivity.start(this, ReportActivity.ReportType.User.toString(),
							postViewModel.baseVM.userId);
				}
				res = true;
				break;
			default:
				res = super.onOptionsItemSelected(item);
				break;
		}

		return res;
	}

	private void showBlock() {
		new AlertDialog.Builder(activity).setTitle("确定把TA拉黑？")
				.setMessage("TA将在你的世界里永远消失...").setNegativeButton("不了", null).setPositiveButton
				("一定以及肯定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A successful block closes the page, since the author's content should no
						// longer show.
						if (postViewModel != null && postViewModel.baseVM != null) {
							StatusApi.createBlocks(activity, postViewModel.baseVM.userId, new
									JsonCallback(activity) {
										@Override
										public void ok(JSONObject object) {
											super.ok(object);
											BHToastUtil.show("拉黑成功");
											finish();
										}
									});
						}

					}
				}).show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back, acted on at key-up, first closes an open emoji panel and consumes the event;
		// otherwise normal back handling runs.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && hideEmojiPanel()) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Returns true only when the panel was visible and has been closed along with the keyboard,
	 * with the footer restored.
	 */
	private boolean hideEmojiPanel() {
		if (mLyEmoji.getVisibility() == View.VISIBLE) {
			KPSwitchConflictUtil.hidePanelAndKeyboard(mLyEmoji);
			layoutFooter.setVisibility(View.VISIBLE);
			layoutEdit.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	private void initEmoji() {
		// The attached switch toggles between the emoji panel and the keyboard. Showing the panel
		// shows the edit bar and hides the footer.
		KPSwitchConflictUtil.attach(mLyEmoji, btnEmoji, mCommentEdit,
				new KPSwitchConflictUtil.SwitchClickListener() {
					@Override
					public void onClickSwitch(boolean switchToPanel) {
						layoutEdit.setVisibility(switchToPanel ? View.VISIBLE : View.GONE);
						layoutFooter.setVisibility(switchToPanel ? View.GONE : View.VISIBLE);
					}
				});
		Emojicon emojicons[] = People.DATA;

		int emojiIndex = 0;
		boolean inserted = false;
		List<List<Emojicon>> list = new ArrayList<List<Emojicon>>();
		List<Emojicon> subList = null;
		// Splits the emoji into pages of 27 emoji plus one empty cell, 28 in all. With 60 emoji,
		// that makes two full pages and a third page of 6 emoji padded with 22 empty cells. If the
		// count divides evenly by 27, inserted stays true and no extra page is added.
		for (Emojicon emojicon : emojicons) {
			if (emojiIndex == 0) {
				subList = new ArrayList<Emojicon>();
			}
			// the last cell of each page is an empty placeholder
			subList.add(emojicon);
			emojiIndex++;

			if (emojiIndex == 27) {
				subList.add(new Emojicon(""));
				list.add(subList);
				subList = null;
				inserted = true;
				emojiIndex = 0;
			} else {
				inserted = false;
			}
		}
		if (!inserted && subList != null) {
			int fillCount = 28 - subList.size();
			for (int i = 0; i < fillCount; i++) {
				subList.add(new Emojicon(""));
			}
			list.add(subList);
		}
		// The last argument makes the adapter call back onEmojiClick and onDelete here.
		mEmojiPagerAdapter = new EmojiViewPagerAdapter(ctx, list, ViewUtils.dip2px(ctx, 160) / 4,
				this);
		mViewPagerEmoji.setAdapter(mEmojiPagerAdapter);
		mIndicatorEmoji.setViewPager(mViewPagerEmoji);
	}

	private void recommend(final Context context, final PostViewModel postViewModel) {
		if (postViewModel != null && postViewModel.baseVM != null) {
			// On success, it marks the post as recommended by the current user and refreshes only
			// row 0, where page 1 puts the post header.
			StatusApi.repostPost(context, postViewModel.baseVM.id, new JsonCallback(context) {
				@Override
				public void ok(JSONObject object) {
					super.ok(object);
					BHToastUtil.show("推荐成功");
					MobclickAgent.onEvent(context, "status_addReostOK");
					postViewModel.baseVM.recommendUserName = "由 @" + UserRepository
							.getUser().user_name + " 推荐";
					postViewModel.baseVM.markImgRes = R.drawable.ic_feed_badge_repost;
					//单独更新下推荐语
					getMultiTypeAdapter().notifyItemChanged(0, null);
				}
			});
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden after the finish request, so it does not stay up over the
		// previous screen.
		KeyBoardUtils.hideSoftInput(this);
	}


	/**
	 * Moves the cursor to the end of the text, so the input is ready for more typing after prefill
	 * or appended contacts.
	 */
	public void setSelection() {
		int position = mCommentEdit.length();
		Editable etext = mCommentEdit.getText();
		Selection.setSelection(etext, position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
				case REQUEST_CODE_AT:
					// The picked contact text is appended at the end, not at the cursor. The
					// keyboard reopens after 200 ms, once focus is back on this screen.
					String result = data.getStringExtra("contact");
					mCommentEdit.append(result);
					setSelection();
					mCommentEdit.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mCommentEdit != null) {
								KeyboardUtil.showKeyboard(mCommentEdit);
							}
						}
					}, 200);
					break;
			}
		}
	}


	@Override
	protected void onDestroy() {
		KeyBoardUtils.hideSoftInput(this);
		super.onDestroy();
	}

	/**
	 * Media playback stops while the page is paused and resumes on return. Nothing happens if the
	 * adapter is not set up yet.
	 */
	private void togglePlayer(Boolean needPlay) {
		if (listPlayHelper != null) {
			listPlayHelper.togglePlayer(needPlay);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		togglePlayer(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		togglePlayer(true);
	}
}
