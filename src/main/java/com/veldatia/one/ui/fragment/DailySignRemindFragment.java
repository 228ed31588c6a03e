/*
 * A check-in reminder dialog that the static show method opens at most once, because nothing here
 * sets the flag back to true. Once the view exists, it fetches notification templates, picks one
 * text for this user and shows it in txtMsg. The confirm button does nothing until that text is
 * chosen. After that it posts today's check-in. On success it stores the sign record, broadcasts a
 * habit-record change, logs the chosen text as an event, shows a toast and closes. Every hundredth
 * check-in day it also opens a milestone dialog. A failed check-in closes the dialog too.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.http.util.HttpSingleObserver;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.community.CheckInResult;
import com.belnofen.common_library.model.community.NotificationTemplateResult;
import com.belnofen.common_library.net.StatusRepository;
import com.belnofen.common_library.utils.ListUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class DailySignRemindFragment extends BaseDialogFragment {
    /**
     * Shared by every instance. Once show has cleared it, later show calls do nothing.
     */
    public static boolean               showDailySignRemindFragment = true;
    private static final String         TAG                         = "DailySignRemindFragment";
    @BindView(R.id.txt_msg) TextView    txtMsg;
    private              String         mAttributeText;

    @OnClick({R.id.btn_cancel, R.id.btn_pos})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_pos:
                // The text comes from the template request. If there is no user, the list is empty
                // or the chosen template is empty, the confirm button stays inert.
                if (TextUtil.isEmpty(mAttributeText)) {
                    return;
                }
                postCheckIn();

                break;
        }

    }

    public static void show(FragmentManager manager) {
        // The flag is cleared before showing, so a dismissed dialog is never reopened through this
        // method.
        if (showDailySignRemindFragment) {
            showDailySignRemindFragment = false;
            new DailySignRemindFragment().show(manager, TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle
                                     savedInstanceState) {
        View mView = inflater.inflate(R.layout.view_check_dialog, container, false);
        ButterKnife.bind(this, mView);
        return mView;

    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts after ButterKnife has bound txtMsg in onCreateView, so the success
        // callback can write to it.
        getNotificationTemplate();
    }

    private void postCheckIn() {
        StatusRepository.INSTANCE.checkInToday("daily_recommend").subscribe(new HttpSingleObserver<CheckInResult>() {

            @Override
            public void onSuccess(CheckInResult result) {
                MobclickAgent.onEvent(getContext(), "bingo_clickCheckin");
                // The local sign record and the change event come before the dialog closes, so
                // other listeners refresh even though this dialog goes away.
                OnePreference.setPrefSignRecord();
                EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
                saveEvent();
                BHToastUtil.show("打卡成功");
                dismiss();
                if (result != null) {
                    // For example, 200 days gives 200 % 100 == 0 and shows the milestone dialog,
                    // while 150 days shows nothing extra.
                    if (result.getCheckin_days() % 100 == 0) {
                        PunchCardMilepostFragment.newInstance(result.getCheckin_days()).show(getActivity(), getFragmentManager(), "PunchCardMilepostFragment");
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                // The base observer handles the error first, then the dialog closes, so a failed
                // check-in never leaves it open.
                dismiss();
            }
        });
    }

    private void saveEvent() {
        JsonParams params = new JsonParams();
        // The text sent is the same non-empty template that onClick required before posting.
        params.put("attribute", mAttributeText);
        BingoApi.postCommonEvent("click_checkin_remind", params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @SuppressLint("CheckResult")
    private void getNotificationTemplate() {
        final User user = UserRepository.getUser();
        // Without a logged-in user no template is loaded, so mAttributeText stays unset and
        // confirm does nothing.
        if (user == null) {
            return;
        }
        StatusRepository.INSTANCE.getNotificationTemplate()
                .subscribe(new Consumer<NotificationTemplateResult>() {
                    @Override
                    public void accept(NotificationTemplateResult result) {
                        try {

                            if (!ListUtil.isEmpty(result.getData())) {
                                // template group chosen by user id, then a random template from it
                                int integer = user.id % ListUtil.getSize(result.getData());
                                Random random = new Random();
                                // For example, with user id 7 and 3 groups, the group is 7 % 3 =
                                // 1. If that group has 4 templates, nextInt(4) picks index 0 to 3.
                                int i = random.nextInt(result.getData().get(integer).getTemplates
                                        ().length);
                                mAttributeText = result.getData().get(integer).getTemplates()[i];
                                // An empty template leaves the layout's own text in place.
                                if (!TextUtil.isEmpty(mAttributeText)) {
                                    txtMsg.setText(mAttributeText);
                                }
                            }
                        } catch (ArrayIndexOutOfBoundsException ignored) {
                        }
                    }
                }, new HttpErrorConsumer());
    }
}
