/*
 * Shows a bottom dialog listing question categories fetched from the server, and also offers a
 * static shortcut that opens the question editor for the complaint category without showing any
 * dialog. showDialog builds the fragment through newInstance, attaches the caller's listener and
 * shows it under TAG. onCreateView wires the shared items list into the adapter and starts
 * requestCategory, whose callback refills that same list and notifies the adapter. Rows are drawn
 * by QuestionTypeViewBinder, which receives the fragment itself, and the close controls end the
 * dialog through dismissAllowingStateLoss.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.OnClick;

import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.QuestionEditActivity;
import com.veldatia.one.datalayer.http.api.MessengerApi;
import com.veldatia.one.ui.adapter.binder.QuestionTypeViewBinder;
import com.belnofen.common_library.model.other.CategoryModel;
import com.belnofen.common_library.net.OkHttpCallback;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class ChooseQuestionTypeFragment extends DialogFragment {
    private static final String TAG = ChooseQuestionTypeFragment.class.getName();

    /**
     * Kept as one instance for the fragment's whole life because the adapter holds this list, so
     * requestCategory must change it in place rather than replace it.
     */
    private final Items           items    = new Items();
    private final MultiTypeAdapter mAdapter = new MultiTypeAdapter();

    /**
     * Set by showDialog before the dialog is shown; stays null for an instance made directly with
     * newInstance.
     */
    public OnSelectListener mSelectListener;

    public static ChooseQuestionTypeFragment newInstance() {
        ChooseQuestionTypeFragment fragment = new ChooseQuestionTypeFragment();
        // The style set here does not last, because onCreate runs later and calls setStyle again
        // with STYLE_NORMAL and a light no-title theme.
        fragment.setStyle(R.style.DialogBottomInOut, 0);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    private void setOnSelectListener(OnSelectListener listener) {
        this.mSelectListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_question_type, container, false);
        RecyclerView recyclerView = view.findViewById(com.veldatia.boohee_shop.R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        // CategoryModel rows are drawn by QuestionTypeViewBinder; the list starts empty and only
        // fills when requestCategory gets a response.
        mAdapter.register(CategoryModel.class, new QuestionTypeViewBinder(this));
        mAdapter.setItems(items);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        view.findViewById(2131299813).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        // The dialog already exists here because DialogFragment creates it before onCreateView;
        // only its window is checked for null.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.DialogBottomInOut);
        }
        getDialog().setCanceledOnTouchOutside(true);
        // The no-title feature must be requested before content is set on the dialog, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestCategory();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismissAllowingStateLoss();
    }

    @SuppressLint("CommitTransaction")
    public static void showDialog(Activity activity, FragmentManager manager,
                                  OnSelectListener selectListener) {
        // Any exception thrown while replacing or showing the fragment is caught and dropped, so
        // the call then just shows nothing.
        try {
            // A missing or finishing activity cannot host a new dialog, so the call returns
            // without showing anything.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Removes an earlier instance registered under the same TAG so a repeated call does
            // not leave two dialogs open.
            Fragment fragment = manager.findFragmentByTag(TAG);
            if (fragment != null) {
                manager.beginTransaction().remove(fragment).commit();
            }

            ChooseQuestionTypeFragment dialog = newInstance();
            dialog.setOnSelectListener(selectListener);
            dialog.show(manager, TAG);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the same category list as the dialog but opens QuestionEditActivity directly for the
     * first category whose isComplaint is true; with a null response or no matching category
     * nothing happens.
     */
    public static void showComplaint(final Activity activity) {
        MessengerApi.v2GetCategories(activity, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }

                List<CategoryModel> models = FastJsonUtils.parseList(jsonObject.optString(
                        "categories"), CategoryModel.class);
                for (CategoryModel model : models) {
                    if (model.isComplaint()) {
                        QuestionEditActivity.start(activity, model.content, model.key);
                        break;
                    }
                }
            }
        });
    }

    private void requestCategory() {
        MessengerApi.v2GetCategories(getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }

                List<CategoryModel> models = FastJsonUtils.parseList(jsonObject.optString(
                        "categories"), CategoryModel.class);
                // Clearing before addAll makes each response replace the shown rows rather than
                // append to them.
                items.clear();
                items.addAll(models);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Callback for the category the user picks, given the chosen CategoryModel.
     */
    public interface OnSelectListener {
        void onSelected(CategoryModel model);
    }
}
