/*
 * Turns plain post text into clickable text and drives the timeline action buttons.
 * convertNormalStringToSpannableString puts MyURLSpan links on web addresses, then on topics, then
 * on mentions, skipping any match that overlaps an earlier link. The display methods hand its
 * result to a TextView and fold long bodies with folded and getCustomCutOff. The praise and favour
 * listeners lock their button, send a request, and on success update the view model, the checkbox
 * and the +1 animation.
 */
package com.veldatia.one.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.app.discover.entity.BaseTimelineViewModel;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.datalayer.http.api.FavoriteApi;
import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.net.StatusApi;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Post text and post actions in the timelines: links for "@nickname", "#topic#" and web
 * addresses, the folded long text with its 全文 link, copying, and the praise and favour buttons.
 */
public class TimeLineUtility {

    /**
     * Longer post bodies are folded to this many characters until 全文 is tapped.
     */
    public static final int MAX_FOLDED_LENGTH = 140;

    /**
     * Used both as the link text appended after a folded body and as the label the fold span
     * covers.
     */
    private static final String SHOW_MORE = "全文";

    private static final Pattern MENTION = Pattern.compile("@[\\w\\u4e00-\\u9fa5-]+");
    /**
     * A topic needs at least one character between the signs and may contain no space: "#run#"
     * matches, "#a b#" and "##" do not.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");
    /**
     * The class includes '#' and '@', so a topic or mention inside an address is taken as part of
     * the address.
     */
    private static final Pattern WEB = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    private TimeLineUtility() {
        throw new AssertionError();
    }

    /**
     * The text with a MyURLSpan on each mention ("@a" links to "@a"), topic ("#b#" links to the
     * topic's scheme link) and web address.
     */
    public static SpannableString convertNormalStringToSpannableString(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String source = spannable.toString();
        // Web addresses are linked first so that isFree rejects the topic and mention matches
        // found inside them.
        Matcher matcher = WEB.matcher(source);
        while (matcher.find()) {
            spannable.setSpan(new MyURLSpan(matcher.group()), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        matcher = TOPIC.matcher(source);
        while (matcher.find()) {
            if (isFree(spannable, matcher.start(), matcher.end())) {
                // Strips the two '#' signs: "#run#" links to SCHEME + "topic_posts/run".
                String topic = matcher.group().substring(1, matcher.group().length() - 1);
                spannable.setSpan(new MyURLSpan(BooheeScheme.SCHEME + "topic_posts/" + topic), matcher.start(),
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Mentions come last, so in "#a@b#" the topic link wins and the inner "@b" gets no span.
        matcher = MENTION.matcher(source);
        while (matcher.find()) {
            if (isFree(spannable, matcher.start(), matcher.end())) {
                spannable.setSpan(new MyURLSpan(matcher.group()), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * True when no MyURLSpan already set on the text overlaps the range.
     */
    private static boolean isFree(Spanned spanned, int start, int end) {
        return spanned.getSpans(start, end, MyURLSpan.class).length == 0;
    }

    /**
     * Makes the mentions, topics and web addresses in the view's text clickable.
     */
    public static void addLinks(TextView view) {
        if (view == null) {
            return;
        }
        // toString drops any spans the view already had; the links are rebuilt from plain text.
        view.setText(convertNormalStringToSpannableString(view.getText().toString()));
        // ClickableSpan taps only fire while LinkMovementMethod handles the view's touches.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows a post body with links; a long body is folded and 全文 unfolds it in place.
     */
    public static void addLinksWithShowMore(final TextView view, final Post post) {
        if (view == null || post == null) {
            return;
        }
        // Built once and captured by the listener, so tapping 全文 shows this same linked text
        // without parsing it again.
        final SpannableString full = convertNormalStringToSpannableString(post.body);
        // The limit counts characters of the body; a body of exactly 140 characters is shown
        // whole.
        if (full.length() <= MAX_FOLDED_LENGTH) {
            view.setText(full);
        } else {
            view.setText(folded(full, new ShowMoreSpan(SHOW_MORE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.setText(full);
                }
            })));
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows a timeline body with links; unless showAll, a long body is folded and 全文 opens the
     * post with its comments.
     */
    public static void setRichText(TextView view, String richText, final long postId, boolean showAll) {
        if (view == null) {
            return;
        }
        SpannableString full = convertNormalStringToSpannableString(richText);
        // showAll skips folding, whatever the length.
        if (showAll || full.length() <= MAX_FOLDED_LENGTH) {
            view.setText(full);
        } else {
            // Here 全文 is an ordinary link: for postId 42 it opens SCHEME + "comments/42".
            view.setText(folded(full, new MyURLSpan(BooheeScheme.SCHEME + "comments/" + postId)));
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static CharSequence folded(SpannableString full, Object showMoreSpan) {
        // For a 200-character body with a link over 130..150 the cut is 130, giving the first 130
        // characters, then "..." and then 全文.
        int cut = getCustomCutOff(MAX_FOLDED_LENGTH, full, true);
        SpannableStringBuilder builder = new SpannableStringBuilder(full.subSequence(0, cut));
        builder.append("...");
        int start = builder.length();
        builder.append(SHOW_MORE);
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended at either edge.
        builder.setSpan(showMoreSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Where to cut a linked text to at most maxLength characters without splitting a link: a link
     * that spans the cut is left out whole (beforeLink) or kept whole.
     */
    public static int getCustomCutOff(int maxLength, Spanned text, boolean beforeLink) {
        if (text == null) {
            return 0;
        }
        // Without a link over it, the cut is maxLength, or the whole length for a shorter text.
        int cut = Math.min(maxLength, text.length());
        for (MyURLSpan span : text.getSpans(0, text.length(), MyURLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // A cut exactly at a link's start or end splits nothing and is kept; only a cut
            // strictly inside a link moves.
            if (start < cut && cut < end) {
                // On text from convertNormalStringToSpannableString links never overlap, so at
                // most one can cross the cut. With beforeLink false the result can exceed
                // maxLength: a cut of 140 inside 130..150 becomes 150.
                return beforeLink ? start : end;
            }
        }
        return cut;
    }

    /**
     * Puts text on the clipboard as plain text; null or empty text copies an empty string, and
     * nothing happens when the clipboard service is unavailable.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", TextUtils.isEmpty(text) ? "" : text));
        }
    }

    /**
     * The "+1" over a praise or favour button rises, grows and fades, then hides.
     */
    private static void showPlusAnimation(final TextView plus) {
        if (plus == null) {
            return;
        }
        plus.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // Each animator states its start value, so a repeated tap restarts from the rest position
        // even though the view keeps its final translation, scale and alpha after hiding.
        ObjectAnimator rise = ObjectAnimator.ofFloat(plus, "translationY", 0, -20);
        rise.setInterpolator(new DecelerateInterpolator());
        set.playTogether(ObjectAnimator.ofFloat(plus, "alpha", 1f, 0.3f),
                ObjectAnimator.ofFloat(plus, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(plus, "scaleY", 1f, 1.5f), rise);
        // All four animators run together for 500 ms; only the rise decelerates.
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                plus.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    /**
     * A zero count shows the given label, such as "赞", instead of "0".
     */
    private static String countText(int count, String zeroText) {
        return count == 0 ? zeroText : String.valueOf(count);
    }

    /**
     * Praises a post, or takes the praise back when it is praised already. The button is locked
     * while the request runs; the state and count change only when the server accepts.
     */
    public static class PraiseClickListener implements View.OnClickListener {
        private final Context context;
        private final BaseTimelineViewModel vm;
        private final View layout;
        private final CheckBox checkBox;
        private final TextView plus;

        public PraiseClickListener(Context context, BaseTimelineViewModel vm, View layout, CheckBox checkBox,
                                   TextView plus) {
            this.context = context;
            this.vm = vm;
            this.layout = layout;
            this.checkBox = checkBox;
            this.plus = plus;
        }

        @Override
        public void onClick(View v) {
            // Blocks another tap until onFinish re-enables the layout, so one request runs at a
            // time.
            layout.setClickable(false);
            // The direction is fixed at click time and captured, so ok applies it even if
            // vm.praised changes meanwhile.
            final boolean praise = !vm.praised;
            JsonCallback callback = new JsonCallback(context) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    vm.praised = praise;
                    // Clamped at zero: taking back a praise from a count of 0 leaves 0, not -1.
                    vm.praiseCount = Math.max(0, vm.praiseCount + (praise ? 1 : -1));
                    checkBox.setChecked(vm.praised);
                    checkBox.setText(countText(vm.praiseCount, "赞"));
                    if (praise) {
                        showPlusAnimation(plus);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    layout.setClickable(true);
                }
            };
            // A praise is sent with putFeedbacks and its removal with deleteFeedbacks, both for
            // vm.id.
            if (praise) {
                StatusApi.putFeedbacks(context, vm.id, callback);
            } else {
                StatusApi.deleteFeedbacks(context, vm.id, callback);
            }
        }
    }

    /**
     * Same praise behaviour for a PostViewModel, working on its baseVM.
     */
    public static class StatusPraiseClickListener extends PraiseClickListener {
        public StatusPraiseClickListener(Context context, PostViewModel item, View layout, CheckBox checkBox,
                                         TextView plus) {
            super(context, item.baseVM, layout, checkBox, plus);
        }
    }

    /**
     * Collects a post, or removes it from the collection; the list row is redrawn after the
     * server accepts.
     */
    public static class StatusFavorClickListener implements View.OnClickListener {
        private final Context context;
        private final MultiTypeAdapter adapter;
        private final PostViewModel item;
        private final View layout;
        private final CheckBox checkBox;
        private final TextView plus;

        public StatusFavorClickListener(Context context, MultiTypeAdapter adapter, PostViewModel item, View layout,
                                        CheckBox checkBox, TextView plus) {
            this.context = context;
            this.adapter = adapter;
            this.item = item;
            this.layout = layout;
            this.checkBox = checkBox;
            this.plus = plus;
        }

        @Override
        public void onClick(View v) {
            layout.setClickable(false);
            // Read from the item at click time, so the callback updates the view model the row
            // held then.
            final BaseTimelineViewModel vm = item.baseVM;
            final boolean favor = !vm.favored;
            JsonCallback callback = new JsonCallback(context) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    vm.favored = favor;
                    // Clamped at zero like the praise count.
                    vm.favorCount = Math.max(0, vm.favorCount + (favor ? 1 : -1));
                    checkBox.setChecked(vm.favored);
                    checkBox.setText(countText(vm.favorCount, "收藏"));
                    if (favor) {
                        showPlusAnimation(plus);
                    }
                    if (adapter != null) {
                        // indexOf returns -1 once the item is no longer in the adapter's list, and
                        // then no row is redrawn.
                        int position = adapter.getItems().indexOf(item);
                        if (position >= 0) {
                            // A null payload asks for a full rebind of the row.
                            adapter.notifyItemChanged(position, null);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    layout.setClickable(true);
                }
            };
            if (favor) {
                FavoriteApi.addFavoritePost(vm.id, callback, context);
            } else {
                FavoriteApi.deleteFavoritePost(vm.id, callback, context);
            }
        }
    }
}
