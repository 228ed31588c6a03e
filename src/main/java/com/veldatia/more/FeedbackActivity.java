/*
 * Shows a feedback chat thread, sends text or picture messages to it, and polls the server for new
 * entries. onCreate loads the thread once and starts a Timer that fetches it again and again. Each
 * send cancels that timer, and the send callback's onFinish starts a new one unless the activity
 * has been destroyed, so polling pauses while a send is in flight. A picked image goes from
 * onActivityResult to uploadImage, and the upload result is passed to sendPictureMessage together
 * with the current text. The shared feedbacks list is replaced by fetches and appended to after a
 * successful send; FeedbackAdapter renders it with separate layouts for user and other entries.
 */
package com.veldatia.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.api.ApnApi;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.Feedback;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.status.LargeImageActivity;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.core.util.DateHelper;
import com.veldatia.utils.Helper;
import com.veldatia.utils.Keyboard;
import com.veldatia.utils.LinkUtils;
import com.veldatia.utils.PhotoPickerHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FeedbackActivity extends GestureActivity implements View.OnClickListener
{
    private static final String TAG   = "FeedbackActivity.class";
    /**
     * Request code passed to the photo picker and matched again in onActivityResult.
     */
    private static final int    IMAGE_CODE = 0;

    private ImageLoader         loader;

    private EditText            edit;
    private ListView            list;

    private ArrayList<Feedback> feedbacks;
    private FeedbackAdapter     adapter;
    private Timer mTimer;
    /**
     * The tip is shown only while this is zero, so it appears after the first successful send of
     * this activity instance and not after later ones.
     */
    private int tip_index = 0;
    /**
     * Source tag taken from the launching intent. Picture sends pass it to the API, while text
     * sends pass the choice made in the dialog instead.
     */
    private String fromWhere = "more";
    /**
     * Local URI of the picked image. After the next successful send it becomes both photo URLs of
     * the locally added entry, and it is reset to null on success, on a parse error or on an
     * upload error.
     */
    private Uri imageUri;
    /**
     * Non-null only while the send-choice dialog exists; its dismiss listener sets it back to
     * null.
     */
    private Dialog mSendDialog;
    /**
     * Set in onDestroy so that a send finishing afterwards does not restart polling.
     */
    private boolean mDestroyed;

    public FeedbackActivity()
    {
        // Singleton loader that the adapter uses to display thumbnails.
        loader = ImageLoader.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        setTitle(R.string.contact_us);

        fromWhere = getIntent().getStringExtra("from_where");
        if (fromWhere == null) {
            fromWhere = "more";
        }
        findView();
        // Must run after findView, because it sets the adapter on the ListView found there.
        initListView();

        // The loading indicator is dismissed by getMessage's onFinish. The timer's first fetch
        // comes 20000 ms after this call.
        showLoading();
        getMessage();
        startTimer();
    }

    private void initListView(){
        feedbacks = new ArrayList<>();
        adapter = new FeedbackAdapter(activity);
        list.setAdapter(adapter);
    }

    void findView()
    {
        list = (ListView) findViewById(R.id.list);

        edit = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_send_photo).setOnClickListener(this);

        // Touching the list hides the soft keyboard. Returning false leaves the touch to the list,
        // so scrolling and clicks still work.
        list.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                closeKeyboard();

                return false;
            }
        });
    }

    void closeKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_send_photo:
                PhotoPickerHelper.show(this, IMAGE_CODE);
                break;
            case R.id.btn_send:
                // Text consisting only of spaces counts as empty and shows a toast instead of the
                // dialog. Photo sends skip this check entirely.
                if (edit.getEditableText().toString().trim()
                        .equals(""))
                {
                    Helper.showToast("请输入反馈内容哦~");
                } else {
                    showChoiceDialog();
                }
                break;
        }
    }

    private void showChoiceDialog(){

        // Works as a toggle: a second call while the dialog exists dismisses it instead of
        // stacking another dialog, and the dismiss listener then clears the field.
        if (mSendDialog != null) {
            mSendDialog.dismiss();
        } else {
            mSendDialog = new Dialog(this, R.style.SendChoiceDialogStyle);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_feedback_send_choice, null);
            contentView.findViewById(R.id.btn_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends with the source tag "uchoice"; the other button sends with a null tag.
                    sendMessage("uchoice");
                    mSendDialog.dismiss();
                }
            });
            contentView.findViewById(R.id.btn_other).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage(null);
                    mSendDialog.dismiss();
                }
            });

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            mSendDialog.setContentView(contentView, lp);
            mSendDialog.setCancelable(true);
            // Because the dialog is cancelable, this also fires on back or outside taps, so the
            // next call always builds a fresh dialog.
            mSendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mSendDialog = null;
                }
            });
            mSendDialog.show();
        }
    }

    /**
     * The parameter hides the field of the same name, so the dialog's choice is sent rather than
     * the intent's tag. No picture is attached.
     */
    void sendMessage(String fromWhere)
    {
        showLoading();
        sendPictureMessage(edit.getEditableText().toString(), fromWhere, null);
    }

    void sendPictureMessage(String message, String fromWhere, QiniuModel infos){
        // Stops polling during the request. A cancelled Timer cannot be scheduled again, which is
        // why onFinish calls startTimer to build a new one. This relies on startTimer having run
        // in onCreate.
        mTimer.cancel();
        ApnApi.sendMessage(message, fromWhere, infos, this,
                new JsonCallback(this) {

                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        Keyboard.closeAll(ctx);
                        try {
                            // Parses the reply's "d" timestamp with seconds and formats it again
                            // without them, for display in the same style.
                            String created_at =
                                    DateHelper.format(DateHelper.parseFromString(object.getString("d"),
                                            "yyyy年MM月dd日 HH:mm:ss"),
                                            "yyyy年MM月dd日 HH:mm");
                            // A null formatted time skips the local append and leaves the text box
                            // and imageUri unchanged.
                            if (created_at != null) {
                                if (tip_index == 0) {
                                    Helper.showLong(FeedbackActivity.this.ctx,
                                            R.string.feedback_tip);
                                    tip_index++;
                                }
                                Feedback newFeedBack = new Feedback("shuju",
                                        created_at, 1);
                                if (imageUri != null) {
                                    newFeedBack.setSmall_photo_url(imageUri.toString());
                                    newFeedBack.setBig_photo_url(imageUri.toString());
                                }
                                // The entry's text is read from the edit box when the reply
                                // arrives, just before the box is cleared below.
                                newFeedBack.m = edit.getEditableText()
                                        .toString();
                                feedbacks.add(newFeedBack);
                                adapter.notifyDataSetChanged();

                                // Selecting position size, one past the last row, scrolls the list
                                // to the bottom.
                                list.setSelection(feedbacks.size());
                                edit.setText("");
                                imageUri = null;
                            }
                            dismissLoading();
                        } catch (JSONException e) {
                            Helper.showToast(ctx, "发送失败，请重试~");
                            imageUri = null;
                            dismissLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        if (!mDestroyed) {
                            startTimer();
                        }
                    }
                });
    }

    /**
     * Fetches the whole thread and replaces the local list only when parsing yields at least one
     * entry; a null or empty result leaves the current rows on screen. Called from onCreate and
     * from the timer's background thread.
     */
    void getMessage()
    {
        ApnApi.getMessages(this, new JsonCallback(this)
        {
            @Override
            public void ok(JSONObject object)
            {
                super.ok(object);

                ArrayList<Feedback> tempDatas = Feedback.parseFeedbacks(object);
                if (tempDatas != null && tempDatas.size() > 0)
                {
                    feedbacks.clear();
                    feedbacks.addAll(tempDatas);
                    adapter.notifyDataSetChanged();

                    list.setSelection(feedbacks.size());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                FeedbackActivity.this.dismissLoading();
            }
        });
    }

    /**
     * 每隔10s获取Messege
     */
    void startTimer(){
        // A new Timer is built on every call. Its first run comes 20000 ms after scheduling, and
        // later runs follow at 10000 ms intervals.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getMessage();
                Helper.showLog("TED", "Timer is run ...");
            }
        }, 20000, 10000);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mDestroyed = true;
        // Stops polling so that no fetches are issued after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Reads the outer feedbacks list directly, so each change to that list needs
     * notifyDataSetChanged to show.
     */
    class FeedbackAdapter extends BaseAdapter
    {

        private Context context;

        public FeedbackAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return feedbacks == null ? 0 : feedbacks.size();
        }

        @Override
        public Feedback getItem(int position)
        {
            return feedbacks.get(position);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        /**
         * Two view types make ListView recycle a row only into one with the same layout, so a
         * recycled view never shows a user entry in the other layout. Type 0 is a user entry and
         * type 1 is any other.
         */
        @Override
        public int getItemViewType(int position)
        {
            Feedback feedback = getItem(position);
            if (feedback.isUser())
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public View getView(int position, View convertView,
                ViewGroup paramViewGroup)
        {
            ViewHolder chatHolder;
            // The layout is chosen only when inflating. A recycled convertView already matches,
            // thanks to getItemViewType.
            if (convertView == null)
            {
                chatHolder = new ViewHolder();
                if (getItem(position).isUser())
                {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.feedback_to_item, null);
                }
                else
                {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.feedback_from_item, null);
                }

                chatHolder.timeTextView = (TextView) convertView
                        .findViewById(R.id.tv_time);
                chatHolder.contentTextView = (TextView) convertView
                        .findViewById(R.id.tv_content);
                chatHolder.image = (ImageView) convertView.findViewById(R.id.feedbackImage);
                convertView.setTag(chatHolder);

            } else {
                chatHolder = (ViewHolder) convertView.getTag();
            }
                Feedback bean = feedbacks.get(position);
                // Makes the raw timestamp readable by turning "T" into a space and removing a
                // "+08:00" suffix. For example, "…T10:05:00+08:00" becomes "… 10:05:00".
                chatHolder.timeTextView.setText(bean.d.replace("T", " ").replace("+08:00",
                        ""));
                if (!TextUtils.isEmpty(bean.m)) {
                    chatHolder.contentTextView.setVisibility(View.VISIBLE);
                    chatHolder.contentTextView.setText(bean.m);
                } else {
                    chatHolder.contentTextView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getSmall_photo_url())) {
                    chatHolder.image.setVisibility(View.VISIBLE);
                    loader.displayImage(bean.getSmall_photo_url(), chatHolder.image, ImageLoaderOptions.custom(0), null);
                } else {
                    chatHolder.image.setVisibility(View.GONE);
                }

                // Links found in the content text open through the scheme handler; a plain tap on
                // the text does nothing.
                LinkUtils.autoLink(chatHolder.contentTextView, new LinkUtils.OnClickListener() {
                    @Override
                    public void onLinkClicked(String s) {
                        BooheeScheme.handleUrl(FeedbackActivity.this, s);
                    }

                    @Override
                    public void onClicked() {

                    }
                });
                final String bigPhoto = bean.getBig_photo_url();
                // Tapping the thumbnail opens the large-image screen with the big photo URL, and
                // only rows that have one get this listener.
                if (chatHolder.image != null && !TextUtils.isEmpty(bigPhoto)){
                    chatHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("image_url", bigPhoto);
                            intent.setClass(context, LargeImageActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            return convertView;
        }
        /**
         * Keeps a row's subviews in the view tag, so findViewById runs only when a row is
         * inflated.
         */
        private class ViewHolder
        {
            private TextView timeTextView;
            private TextView contentTextView;
            private ImageView image;
        }

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Only successful results are handled, and only the first selected path is used.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_CODE:
                    List<String> mSelectPath = data
                            .getStringArrayListExtra("select_result");
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        imageUri = Uri.fromFile(new File(mSelectPath.get(0)));
                        uploadImage(imageUri);
                    }
                    break;
            }
        }
    }

    /**
     * Uploads to Qiniu first, then sends the message with the current text and the first upload
     * result. Errors show a toast and drop the picked image.
     */
    private void uploadImage(Uri imageUri) {
        // Does nothing when there is no path. The upload's onFinish closes the loading indicator,
        // and onSuccess hands off to sendPictureMessage.
        if (imageUri != null
                && !TextUtils.isEmpty(imageUri.getPath())) {
            showLoading();
            QiniuUploader.upload(QiniuConfig.Prefix.messenger, new UploadHandler() {
                @Override
                public void onSuccess(List<QiniuModel> infos) {
                    // Only the first upload result is sent, with whatever text the box holds at
                    // that moment (possibly empty) and the activity's source tag.
                    sendPictureMessage(edit.getEditableText().toString(), fromWhere, infos.get(0));
                }

                @Override
                public void onError(String msg) {
                    Helper.showToast(msg);
                    FeedbackActivity.this.imageUri = null;
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }
            }, imageUri.getPath());
        }
    }
}
