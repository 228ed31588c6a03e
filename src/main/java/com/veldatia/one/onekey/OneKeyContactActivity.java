/*
 * A chat screen between the user and a consultant, backed by one ArrayList that the list adapter
 * reads directly. Loading fetches 20 messages: the first page is shown scrolled to the bottom, and
 * each pull-down fetches older ones from the oldest msg_id and adds them to the front. Text is
 * posted straight away. A picked photo is uploaded first, and its returned key and hash are posted
 * as a picture message. Every send goes through sendCallback, which appends the server's echo to
 * the end. Rows use a left or right layout depending on whether the message is from the user.
 */
package com.veldatia.one.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import boohee.lib.uploader.OnUploadListener;
import boohee.lib.uploader.UploaderManager;
import boohee.lib.uploader.model.Picture;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.account.UserProfileActivity;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.client.BingoClient;
import com.veldatia.one.onekey.model.ContactMessage;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.status.LargeImageActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;
import com.veldatia.utils.Keyboard;
import com.veldatia.utils.LinkUtils;
import com.veldatia.utils.PhotoPickerHelper;
import com.veldatia.widgets.LightAlertDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OneKeyContactActivity extends GestureActivity {

    /**
     * Log tag used when printing the send response.
     */
    private static final String TAG = OneKeyContactActivity.class.getSimpleName();
    @InjectView(R.id.listview)
    PullToRefreshListView refreshLayout;
    ListView                     listView;
    @InjectView(R.id.et_content)
    EditText                     etContent;
    @InjectView(R.id.btn_send)
    Button                       btnSend;
    /**
     * Ordered oldest first, so index 0 supplies the paging cursor and new sends go to the end.
     */
    private ArrayList<ContactMessage> contactMessages;
    private FeedbackAdapter adapter;
    private ImageLoader loader            = ImageLoader.getInstance();
    /**
     * True until the first non-empty page has been shown; only that page jumps to the bottom.
     */
    private boolean     isFirst           = true;
    /**
     * msg_id of the oldest loaded message, or 0 to request the latest page.
     */
    private int         fromId;
    /**
     * Count of messages just added to the front. Scrolling there keeps the previously oldest row
     * in view.
     */
    private int         selection;
    /**
     * Makes the server alert appear at most once per activity instance.
     */
    private boolean     isShowAlert;
    private       int tipIndex       = 0;
    private final int REFRESH_PERIOD = 100000;
    private final int DELAY          = 20000;
    //图片的 code
    private static final int IMAGE_CODE = 0;
    @InjectView(R.id.btn_send_photo)
    Button btnSendPhoto;
    /**
     * Last picked photo, cleared once the send response is handled.
     */
    private Uri imageUri;
    public static final String URL_PATTERN =
            "((https?|ftp|boohee)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+))";

    /**
     * Text is sent only if something remains after trimming, but the untrimmed text is what gets
     * posted. The photo button opens the picker, whose result comes back through onActivityResult
     * under IMAGE_CODE.
     */
    @OnClick({R.id.btn_send, R.id.btn_send_photo}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                if (etContent.getEditableText().toString().trim().equals("")) {
                    Helper.showToast("请输入反馈内容哦~");
                } else {
                    sendTextMessage();
                }
                break;

            case R.id.btn_send_photo:
                PhotoPickerHelper.show(this, IMAGE_CODE);
                break;
        }
    }

    /**
     * Static launcher that starts the screen from any context.
     */
    public static void comeOn(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OneKeyContactActivity.class);
        context.startActivity(intent);
    }

    /**
     * Views must be injected before initListView reads refreshLayout, and the adapter must exist
     * before getMessages' callback notifies it.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_contact);
        ButterKnife.inject(this);
        setTitle(R.string.contact_consultor);
        closeKeyboard();
        initListView();
        showLoading();
        getMessages();
    }

    /**
     * Transcript mode is off so a data change never auto-scrolls. Every scroll position is set by
     * hand with setSelection. Touching the list hides the keyboard. Returning false leaves the
     * touch free to scroll the list.
     */
    private void initListView() {
        listView = refreshLayout.getRefreshableView();
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                closeKeyboard();
                return false;
            }
        });
        contactMessages = new ArrayList<ContactMessage>();
        adapter = new FeedbackAdapter(activity);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With nothing loaded there is no oldest msg_id to page from, so the latest page
                // is requested again.
                if (contactMessages.size() == 0) {
                    fromId = 0;
                    getMessages();
                    return;
                }
                ContactMessage message = contactMessages.get(0);
                // The next request asks for messages from this id. For example, if the oldest
                // loaded message has msg_id 500, the request ends with "&from_id=500".
                fromId = message.msg_id;
                getMessages();
            }

            // Pull-up is intentionally a no-op; newer messages arrive only through sending.
            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * Hides the soft keyboard by its window token from the input field; it works whether or not
     * the keyboard is open.
     */
    void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * Always asks for 20 messages. from_id is added only when paging back from a loaded message.
     */
    void getMessages() {
        String url = "/api/v1/messages/history?count=20";
        if (fromId != 0) {
            url = url + "&from_id=" + fromId;
        }
        BingoClient.get(url, getMessageCallback, this);
    }

    /**
     * A null or empty page leaves the list untouched. The alert check still runs either way.
     */
    JsonCallback getMessageCallback = new JsonCallback(this) {
        @Override public void ok(JSONObject object) {
            super.ok(object);
            ArrayList<ContactMessage> tmpMessages = (ArrayList<ContactMessage>) FastJsonUtils
                    .parseList(object.optString("messages"), ContactMessage.class);
            if (tmpMessages != null && tmpMessages.size() > 0) {
                // Adding at index 0 keeps the order oldest first. If 20 messages are shown and 20
                // older ones arrive, the old first row moves to index 20, so selection becomes 20.
                contactMessages.addAll(0, tmpMessages);
                selection = tmpMessages.size();
                adapter.notifyDataSetChanged();
                // Posted so the selection runs after the list has taken in the data change.
                listView.post(new Runnable() {
                    @Override public void run() {
                        if (isFirst) {
                            listView.setSelection(contactMessages.size());
                            isFirst = false;
                        } else {
                            listView.setSelection(selection);
                        }
                    }
                });
            }
            showDialog(object);
        }

        // Mock responses take the same path as real ones.
        @Override public void finishWithMock(JSONObject object) {
            super.finishWithMock(object);
            ok(object);
        }

        // Clears both the loading indicator and the pull-to-refresh spinner started by the
        // request.
        @Override public void onFinish() {
            super.onFinish();
            dismissLoading();
            refreshLayout.onRefreshComplete();
        }
    };

    /**
     * Shows the response's "alert_message" as a dialog that can't be cancelled. An empty or
     * missing message shows nothing and leaves the once-only flag unset.
     */
    private void showDialog(JSONObject object) {
        if (object != null && !isShowAlert) {
            String message = object.optString("alert_message");
            if (!TextUtils.isEmpty(message)) {
                LightAlertDialog dialog = LightAlertDialog.create(activity, message);
                dialog.setNegativeButton("OK", null);
                dialog.setCancelable(false);
                dialog.show();
                isShowAlert = true;
            }
        }
    }

    /**
     * Only an OK result for the photo request is handled. The first path in "select_result"
     * becomes a file Uri and is uploaded; an empty selection does nothing.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
        } else {
            switch (requestCode) {
                case IMAGE_CODE:
                    final List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        imageUri = Uri.fromFile(new File(mSelectPath.get(0)));
                        uploadImage(imageUri);
                    }
                    break;
            }
        }
    }

    /**
     * Loading starts in onStart and ends in onFailed, or after the send in sendCallback.onFinish.
     * onSuccess checks that the first picture has extraData; if not, it goes to onFailed, so a
     * half-empty upload result is never posted.
     */
    private void uploadImage(Uri imageUri) {
        if (imageUri != null && !TextUtils.isEmpty(imageUri.getPath())) {
            UploaderManager.upload("bingo", imageUri.getPath(), new OnUploadListener() {
                @Override public void onStart() {
                    showLoading();
                }

                @Override public void onSuccess(List<Picture> list) {
                    if (list == null || list.size() == 0) {
                        onFailed("图片上传失败！");
                        return;
                    }
                    Picture picture = list.get(0);
                    if (picture == null || picture.extraData == null) {
                        onFailed("图片上传失败！");
                        return;
                    }
                    JsonParams params = createPhotoParams(picture);
                    sendMessage(params);
                }

                @Override public void onProgress(int percent) {

                }

                @Override public void onFailed(String message) {
                    Helper.showLong("发送失败，请重试~~");
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Builds a nested "photo" object from the upload's key, hash and pixel size; the numbers are
     * turned into strings by concatenation. The "picture" msg_type is the same type the adapter
     * shows as an image.
     */
    @NonNull private JsonParams createPhotoParams(Picture picture) {
        JsonParams params = new JsonParams();
        JsonParams photo = new JsonParams();
        photo.put("qiniu_key", picture.extraData.optString("key"));
        photo.put("qiniu_hash", picture.extraData.optString("hash"));
        photo.put("origin_width", picture.width + "");
        photo.put("origin_height", picture.height + "");
        params.put("msg_type", "picture");
        params.put("photo", photo);
        return params;
    }

    /**
     * The send button stays disabled until sendCallback.onFinish re-enables it, which blocks
     * duplicate posts while one is pending.
     */
    private void sendTextMessage() {
        showLoading();
        btnSend.setEnabled(false);
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("msg_type", "text");
        jsonParams.put("msg_content", etContent.getText().toString());
        sendMessage(jsonParams);
    }

    private void sendMessage(JsonParams jsonParams) {
        BingoClient.post("/api/v1/messages", jsonParams, sendCallback, this);
    }

    /**
     * The response body is parsed as the new message and marked as sent by "user" before being
     * appended at the end, followed by a scroll to the bottom. The input is cleared only for text
     * messages, so a photo send keeps any draft. A parse failure shows a toast and still clears
     * imageUri.
     */
    JsonCallback sendCallback = new JsonCallback(this) {
        @Override public void ok(JSONObject object) {
            super.ok(object);
            Helper.showLog(TAG, object.toString());
            Keyboard.closeAll(ctx);
            try {
                ContactMessage newFeedBack = new Gson()
                        .fromJson(object.toString(), ContactMessage.class);
                newFeedBack.sender = "user";
                if (tipIndex == 0) {
                    tipIndex++;
                }
                contactMessages.add(newFeedBack);
                adapter.notifyDataSetChanged();
                listView.setSelection(contactMessages.size());
                if (TextUtils.equals(newFeedBack.type, "text")) {
                    etContent.setText("");
                }
                imageUri = null;
            } catch (Exception e) {
                Helper.showToast("发送失败，请重试~");
                imageUri = null;
                e.printStackTrace();
            }
        }

        @Override public void onFinish() {
            super.onFinish();
            btnSend.setEnabled(true);
            dismissLoading();
        }
    };

    /**
     * Reads contactMessages from the activity directly, so any change to that list must be
     * followed by notifyDataSetChanged.
     */
    class FeedbackAdapter extends BaseAdapter {

        private int TYPE_TEXT    = 1;
        private int TYPE_PICTURE = 2;

        private Context context;

        public FeedbackAdapter(Context context) {
            this.context = context;
        }

        @Override public int getCount() {
            return contactMessages == null ? 0 : contactMessages.size();
        }

        @Override public ContactMessage getItem(int position) {
            return contactMessages.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types let the list recycle user rows only into user rows, keeping the right and
         * left layouts apart.
         */
        @Override public int getItemViewType(int position) {
            ContactMessage message = getItem(position);
            return message.isUser() ? 0 : 1;
        }

        @Override public int getViewTypeCount() {
            return 2;
        }

        /**
         * Listeners and visibility are set again on every bind, because a recycled row may still
         * carry the state of a different message.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            final ContactMessage message = getItem(position);
            ViewHolder chatHolder;
            // A null message, an empty sender or a non-user sender gets the left layout; only user
            // messages get the right one. The view lookups are cached in the holder.
            if (convertView == null) {
                chatHolder = new ViewHolder();
                if (message == null || TextUtils.isEmpty(message.sender) || !getItem(position)
                        .isUser()) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.onekey_contact_item_left, null);
                } else {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.onekey_contact_item_right, null);
                }

                chatHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
                chatHolder.contentTextView = (TextView) convertView.findViewById(R.id.tv_content);
                chatHolder.image = (ImageView) convertView.findViewById(R.id.feedbackImage);
                chatHolder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
                convertView.setTag(chatHolder);
            } else {
                chatHolder = (ViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(message.created_at)) {
                chatHolder.timeTextView.setText(
                        DateHelper.timezoneFormat(message.created_at, "yyyy-MM-dd HH:mm"));
            }
            loader.displayImage(message.avatar_url, chatHolder.ivAvatar,
                    ImageLoaderOptions.avatar());

            // Consultant avatars open an introduction page in the browser, and the user's own
            // avatar opens their profile.
            if (!message.isUser()) {
                chatHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        BrowserActivity.comeOnBaby(context, "顾问介绍",
                                BingoClient.getAbsoluteUrl("/api/v1/consultors/introduce.html"));
                    }
                });
            } else {
                chatHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        UserProfileActivity.comeOn(context);
                    }
                });
            }

            // Text content is auto-linked with URL_PATTERN, and tapped links go to the scheme
            // handler; other types hide the text view.
            if (TextUtils.equals(message.type, "text")) {
                chatHolder.contentTextView.setVisibility(View.VISIBLE);
                chatHolder.contentTextView.setText(message.content);
                LinkUtils.autoLink(chatHolder.contentTextView, new LinkUtils.OnClickListener() {
                    @Override public void onLinkClicked(String link) {
                        BooheeScheme.handleUrl(context, link);
                    }

                    @Override public void onClicked() {
                    }
                }, URL_PATTERN);
            } else {
                chatHolder.contentTextView.setVisibility(View.GONE);
            }

            // Shows the small image in the row, and a tap opens the large one under "image_url". A
            // message that is neither text nor picture shows no content view.
            if (TextUtils.equals(message.type, "picture")) {
                chatHolder.image.setVisibility(View.VISIBLE);
                loader.displayImage(message.small_photo_url, chatHolder.image,
                        ImageLoaderOptions.custom(0), null);
                chatHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("image_url", message.big_photo_url);
                        intent.setClass(context, LargeImageActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                chatHolder.image.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView contentTextView;
            private TextView timeTextView;
            private CircleImageView ivAvatar;
            private ImageView image;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        close();
    }

    /**
     * CLEAR_TOP brings an existing main screen forward and closes the activities above it instead
     * of stacking a new copy. This screen then finishes.
     */
    private void close() {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
