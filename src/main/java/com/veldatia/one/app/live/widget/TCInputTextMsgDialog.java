/*
 * A dialog with one text field for sending live chat messages. Pressing the keyboard send action
 * passes the trimmed text to the registered OnTextSendListener, but only after the phone
 * verification check passes and only when the text is not empty. The dialog closes itself when the
 * soft keyboard disappears, when the outer layout or the input panel is tapped, or after a send.
 * dismiss resets the keyboard height tracker so the next showing starts fresh.
 */
package com.veldatia.one.app.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.account.security.BooHeeSecurityManager;

/**
 * 直播软键盘
 */
public class TCInputTextMsgDialog extends Dialog {
    // 输入框控件
    private EditText messageTextView;
    // 输入法
    private InputMethodManager imm;
    // 发送文本监听
    private OnTextSendListener mOnTextSendListener;// 发送按钮监听，用于回调文本内容
    /**
     * Last measured gap between the root view bottom and the visible frame; it is positive while
     * the soft keyboard covers part of the window.
     */
    private int mLastDiff = 0;//软键盘弹起的高度

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.live_dialog_input_text);// 设置布局文件

        // 输入框
        messageTextView = ((EditText) findViewById(R.id.et_input_message));
        messageTextView.setInputType(InputType.TYPE_CLASS_TEXT);

        // 输入法
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        messageTextView
                .setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // 4 is EditorInfo.IME_ACTION_SEND; other actions return false so the
                        // editor handles them normally.
                        if (actionId == 4) {
                            // Returning false here leaves the text in the field and the dialog
                            // open.
                            if (!BooHeeSecurityManager.verificationPhone(context)) {//没有验证手机号，不让发言
                                return false;
                            }
                            String content = messageTextView.getText().toString().trim();
                            if (!TextUtils.isEmpty(content)) {
                                if (mOnTextSendListener != null) {
                                    mOnTextSendListener.onTextSend(content);
                                }
                                imm.showSoftInput(messageTextView, 2);
                                imm.hideSoftInputFromWindow(
                                        messageTextView.getWindowToken(), 0);
                                messageTextView.setText("");
                                dismiss();
                            } else {
                                BHToastUtil.show("内容不能为空");
                            }
                            // Runs on both branches, so an empty attempt also clears the field
                            // after the toast.
                            messageTextView.setText(null);
                            return true;
                        }
                        return false;
                    }
                });

        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });

        // 点击消失的布局
        RelativeLayout rlOutsideView = ((RelativeLayout) findViewById(R.id.rl_outside_view));
        rlOutsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != R.id.rl_inputdlg_view) {
                    dismiss();
                }
            }
        });
        LinearLayout llInputdlg = (LinearLayout) findViewById(R.id.rl_inputdlg_view);
        llInputdlg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                Rect rect = new Rect();
                if (getWindow() != null) {
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // Height hidden below the visible frame: a root of 2000 px with a visible
                    // bottom at 1200 px gives 800 while the keyboard is up, then 0 once it hides.
                    int diff = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                    // Only a change from positive to non-positive closes the dialog, so a layout
                    // pass with mLastDiff still 0 does not.
                    if (diff <= 0 && mLastDiff > 0) {
                        dismiss(); // 软键盘消失，关闭弹框
                    }
                    mLastDiff = diff;
                }
            }
        });
        llInputdlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                dismiss();
            }
        });
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null turns off the send
     * callback.
     */
    public void setmOnTextSendListener(OnTextSendListener l) {
        mOnTextSendListener = l;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reset after dismissing so a keyboard height left over from the last showing cannot close
        // the dialog on the next layout pass.
        mLastDiff = 0;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);// 回调内容给外界。
    }

}
