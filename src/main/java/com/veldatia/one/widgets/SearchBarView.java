/*
 * Lays out a single-line EditText, stretched by weight, and a cancel label in one row. The
 * keyboard's search action sends the trimmed text to the OnSearchListener. finishSearch is reached
 * both when the text becomes empty and from cancel, and it notifies the OnFinishSearchListener
 * only if mQuery held a query, so the listener hears one finish per search.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search field with a cancel button. Submitting a non-empty text from the keyboard stores it in
 * mQuery and starts the search; emptying the field or tapping cancel clears mQuery and ends it.
 */
public class SearchBarView extends LinearLayout {

    public interface OnSearchListener {
        void startSearch(String query);
    }

    public interface OnFinishSearchListener {
        void finishSearch();
    }

    /**
     * Empty means no search is running; set only by a submitted search and cleared by
     * finishSearch.
     */
    public String mQuery = "";

    private final EditText editText;
    private OnSearchListener searchListener;
    private OnFinishSearchListener finishSearchListener;

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Gives the keyboard a search key whose press arrives at onEditorAction.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        cancel.setPadding(padding, 0, padding, 0);
        addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimmed, so input of only spaces counts as empty and is ignored.
                String query = editText.getText().toString().trim();
                if (TextUtils.isEmpty(query)) {
                    // Returning true consumes the key even when nothing is searched.
                    return true;
                }
                // Set before the callback so the listener can already read mQuery.
                mQuery = query;
                if (searchListener != null) {
                    searchListener.startSearch(query);
                }
                return true;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a field emptied during a search ends it; editing other text or clearing
                // while idle does nothing.
                if (s.length() == 0 && !TextUtils.isEmpty(mQuery)) {
                    finishSearch();
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text may already reach finishSearch through afterTextChanged; the
                // call below then finds mQuery empty and notifies nobody, so the listener is told
                // once.
                editText.setText("");
                finishSearch();
            }
        });
    }

    private void finishSearch() {
        // Read before the reset so it reflects the state before this call.
        boolean wasSearching = !TextUtils.isEmpty(mQuery);
        mQuery = "";
        if (wasSearching && finishSearchListener != null) {
            finishSearchListener.finishSearch();
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void setFinishSearchListener(OnFinishSearchListener listener) {
        this.finishSearchListener = listener;
    }
}
