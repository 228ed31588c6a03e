/*
 * Builds one page of the introduction from its arguments. newInstance stores a drawable resource
 * id and whether this is the last page, and onCreateView shows the image and reveals the start
 * button only on the last page.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.one.R;

/**
 * One introduction page: its picture, and on the last page a start button that closes the introduction.
 */
public class IntroductionFragment extends Fragment {

    private static final String KEY_RESOURCE = "key_resource";
    private static final String KEY_IS_LAST = "key_is_last";

    /**
     * The arguments keep the page's content across fragment recreation.
     */
    public static IntroductionFragment newInstance(int resource, boolean isLast) {
        IntroductionFragment fragment = new IntroductionFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_RESOURCE, resource);
        args.putBoolean(KEY_IS_LAST, isLast);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);
        ((ImageView) view.findViewById(R.id.iv_introduction)).setImageResource(getArguments().getInt(KEY_RESOURCE));
        // The listener is attached on every page, but a GONE button on earlier pages cannot be
        // tapped.
        View start = view.findViewById(R.id.btn_start);
        start.setVisibility(getArguments().getBoolean(KEY_IS_LAST) ? View.VISIBLE : View.GONE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the hosting activity ends the whole introduction, not just this page.
                getActivity().finish();
            }
        });
        return view;
    }
}
