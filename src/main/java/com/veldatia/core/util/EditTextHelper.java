/*
 * Reports whether every watched text field holds text other than whitespace. The Builder gathers
 * the fields and one listener. build() attaches a single shared watcher to each field and reports
 * the first state at once. After that, each text change in any field checks the whole group again
 * and reports the result.
 */
package com.veldatia.core.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a group of text fields and reports whether all of them are filled in (e.g. to enable a
 * submit button), once at build() and after every change.
 */
public class EditTextHelper {

    public interface EditTextInputListener {
        void onEditTextChange(boolean enabled);
    }

    private final List<EditText> mEditTexts;
    private final EditTextInputListener mListener;

    private EditTextHelper(List<EditText> editTexts, EditTextInputListener listener) {
        mEditTexts = editTexts;
        mListener = listener;
        // One watcher instance is shared by all fields, because any change must check the whole
        // group and not just the field that changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyState();
            }
        };
        for (EditText editText : mEditTexts) {
            editText.addTextChangedListener(watcher);
        }
        // Reports right away, so the listener can set its initial state (for example, a disabled
        // button) before the user types anything.
        notifyState();
    }

    private void notifyState() {
        if (mListener == null) {
            return;
        }
        // An empty group reports false. Text is trimmed first, so a field holding only "  " counts
        // as empty and also gives false.
        boolean allFilled = !mEditTexts.isEmpty();
        for (EditText editText : mEditTexts) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                allFilled = false;
                break;
            }
        }
        mListener.onEditTextChange(allFilled);
    }

    public static class Builder {

        private final List<EditText> mEditTexts = new ArrayList<>();
        private EditTextInputListener mListener;

        public Builder addEditTexts(EditText... editTexts) {
            for (EditText editText : editTexts) {
                // Null fields are skipped, so callers can pass views that may be absent without a
                // check.
                if (editText != null) {
                    mEditTexts.add(editText);
                }
            }
            return this;
        }

        public Builder addOnInputListener(EditTextInputListener listener) {
            mListener = listener;
            return this;
        }

        public EditTextHelper build() {
            return new EditTextHelper(mEditTexts, mListener);
        }
    }
}
