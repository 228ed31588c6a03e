/*
 * A search field with a clear button that tracks a boolean search mode and the current query.
 * Typing updates mQuery and shows or hides the clear button. An IME search action or an Enter
 * press trims the query, hides the keyboard and hands the query to the OnSearchListener. Clicking
 * clear empties the field; when the view is in search mode, the click also calls the
 * OnFinishSearchListener and returns to display mode on a later pass of the thread's message loop.
 * Both listeners are set through setters and must be set before the field can be submitted or
 * cleared.
 */
package com.veldatia.one.app.companionCircle.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FriendsSearchBarView extends FrameLayout implements View.OnClickListener {
    static final String TAG = "com.veldatia.one.app.companionCircle.ui.widget.FriendsSearchBarView";
    private ImageView closeBtn;
    private OnFinishSearchListener finishSearchlistener;
    public String hint;
    /**
     * True after the field becomes empty or a search is submitted; it decides whether a click ends
     * the search.
     */
    private boolean inSearchMode;
    private EditText inputTxt;
    /**
     * The query is trimmed on init, on submit and on click, but stays raw while typing.
     */
    public String mQuery;
    private OnSearchListener searchlistener;

    public FriendsSearchBarView(Context context, int defStyle) {
        super(context);
        initView();
    }

    public FriendsSearchBarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    public FriendsSearchBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public void setHint(String hint) {
        this.hint = hint;
        this.inputTxt.setHint(hint);
    }

    @SuppressLint({"InflateParams"})
    private void initView() {
        // Inflated with a null root, so the layout root's XML layout params are not applied, and
        // addView gives it default ones.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_search_bar_v1, null));
        this.closeBtn = (ImageView) findViewById(R.id.search_close_btn);
        this.inputTxt = (EditText) findViewById(R.id.search_text);
        this.closeBtn.setOnClickListener(this);
        this.inputTxt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty field counts as search mode, so a clear click that empties it still
                // reaches finishSearch; any text switches back to display mode.
                if (charSequence.toString().equals("")) {
                    FriendsSearchBarView.this.closeBtn.setVisibility(View.GONE);
                    FriendsSearchBarView.this.changeTosearchMode();
                } else {
                    FriendsSearchBarView.this.closeBtn.setVisibility(View.VISIBLE);
                    FriendsSearchBarView.this.changeTodisplayMode();
                }
                FriendsSearchBarView.this.mQuery = charSequence.toString();
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        changeTodisplayMode();
        this.mQuery = this.inputTxt.getText().toString().trim();
        this.inputTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    FriendsSearchBarView.this.changeTosearchMode();
                    FriendsSearchBarView.this.mQuery = FriendsSearchBarView.this.inputTxt.getText().toString().trim();
                    KeyBoardUtils.hideSoftInput(FriendsSearchBarView.this.inputTxt);
                    FriendsSearchBarView.this.searchlistener.startSearch(FriendsSearchBarView.this.mQuery);
                }
                // Returning true consumes every editor action, including actions that do not start
                // a search.
                return true;
            }
        });
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.search_close_btn) {
            // setText fires onTextChanged synchronously, which sets search mode before the check
            // below, so a clear click ends the search.
            this.inputTxt.setText("");
        }
        if (this.inSearchMode) {
            this.finishSearchlistener.finishSearch();
            KeyBoardUtils.hideSoftInput(this.inputTxt);
            // The switch back to display mode is posted rather than run inline, so it happens
            // after the current click handling returns.
            new Handler().post(new Runnable() {
                public void run() {
                    FriendsSearchBarView.this.changeTodisplayMode();
                }
            });
        }
        this.mQuery = this.inputTxt.getText().toString().trim();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void changeTosearchMode() {
        this.inSearchMode = true;
    }

    public void changeTodisplayMode() {
        this.inSearchMode = false;
    }

    public void setSearchListener(OnSearchListener onSearchListener) {
        this.searchlistener = onSearchListener;
    }

    public void setFinishSearchListener(OnFinishSearchListener onFinishSearchListener) {
        this.finishSearchlistener = onFinishSearchListener;
    }

    public interface OnFinishSearchListener {
        void finishSearch();
    }

    public interface OnSearchListener {
        void startSearch(String query);
    }
}
