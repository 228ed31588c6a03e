/*
 * Search bar that inflates a text field, a clear icon and one button, and reports searches,
 * cancels and clears to an OnSearchListener. A TextWatcher keeps the visible field in step with
 * whether the text is empty, and each change re-runs setCloseBtn and setSearchBtn. With text, the
 * clear icon shows and the button searches; without text, the icon hides and the button cancels.
 * initUI must add the inflated layout before findView looks up the child views that the later
 * steps use.
 */
package com.veldatia.myview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;

public class MySearchView extends FrameLayout
{
    final static String TAG = MySearchView.class.getName();

    private Context ctx;

    private ImageView close_btn;

    private Button search_btn;

    private EditText search_text;

    /**
     * Starts as GONE, so the first setSearchBtn call in initUI sets the button to cancel; the
     * clear icon keeps its layout visibility until the first text change.
     */
    private int visible = View.GONE;

    private OnSearchListener listener;

    public MySearchView(Context context)
    {
        super(context);
        initUI();
    }

    public MySearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initUI();
    }

    public MySearchView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initUI();
    }

    private void initUI()
    {
        ctx = this.getContext();
        this.addView(LayoutInflater.from(ctx).inflate(R.layout.search_bar_input, null));
        findView();
        setSearchText();
        setSearchBtn();
    }

    public void setSearchListener(OnSearchListener listener)
    {
        this.listener = listener;
        // The listener is called at once, so a null listener cannot be passed here.
        listener.onSearchTextInit();
    }

    private void findView()
    {
        close_btn = (ImageView) this.findViewById(R.id.search_close_btn);
        search_btn = (Button) this.findViewById(R.id.search_btn);
        search_text = (EditText) this.findViewById(R.id.search_text);
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (listener != null)
                    listener.onSearch();
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs after onSearch.
                return false;
            }
        });
    }

    private void setCloseBtn()
    {
        close_btn.setVisibility(visible);
        if (visible == View.VISIBLE)
        {
            close_btn.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Clearing the text fires onTextChanged, which hides this icon and switches
                    // the button to cancel before the listener is told.
                    search_text.setText("");
                    if (listener != null)
                        listener.onSearchTextInit();
                }
            });
        }
    }

    private void setSearchBtn()
    {
        // Each call replaces the button's click listener, so only the one matching the current
        // state is active.
        if (visible == View.VISIBLE)
        {
            search_btn.setText(R.string.search);
            search_btn.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                        listener.onSearch();
                }
            });
        }
        else
        {
            search_btn.setText(R.string.cancel);
            search_btn.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                        listener.onSearchCancel();
                }
            });
        }
    }

    private void setSearchText()
    {
        search_text.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any whitespace counts as text here, although getSearchText trims it away.
                if (s.toString().equals(""))
                {
                    visible = View.GONE;
                }
                else
                {
                    visible = View.VISIBLE;
                }
                setCloseBtn();
                setSearchBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    public Button getSearchBtn()
    {
        // The view is normally already found in the constructor; this lookup only runs if it was
        // not.
        if (search_btn == null)
            search_btn = (Button) this.findViewById(R.id.search_btn);

        return search_btn;
    }

    public EditText getSearchLable()
    {
        if (search_text == null)
            search_text = (EditText) this.findViewById(R.id.search_text);
        return search_text;
    }

    public void setSearchHint(String text)
    {
        search_text.setHint(text);
    }

    public void setSearchText(String text)
    {
        search_text.setText(text);
    }

    public String getSearchText()
    {
        // Leading and trailing spaces are removed, so text made only of spaces comes back empty.
        return search_text.getText().toString().trim();
    }

    public interface OnSearchListener
    {
        public void onSearch();

        public void onSearchCancel();

        public void onSearchTextInit();
    }
}
