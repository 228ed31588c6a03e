package com.veldatia.one.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.veldatia.one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The reason chip of the dine diary through its generated binding and its layout: the text variable
 * reaches the title once the bindings run, a later change is rebound on the main thread, and a tap
 * reaches the click variable with the tapped view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemDineDiaryOtherEatReasonBindingTest {

    @Test
    public void textAndTapGoThroughTheBinding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.item_dine_diary_other_eat_reason, null, false);
        ItemDineDiaryOtherEatReasonBinding binding = new ItemDineDiaryOtherEatReasonBindingImpl(null, root);
        List<Integer> tapped = new ArrayList<>();

        binding.setText("无聊");
        binding.setClick(v -> tapped.add(v.getId()));
        binding.executePendingBindings();
        assertEquals("无聊", binding.tvTitle.getText().toString());

        activity.setContentView(root);
        binding.setText("压力大");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("压力大", binding.tvTitle.getText().toString());

        binding.ivClose.performClick();
        binding.tvTitle.performClick();
        assertEquals(2, tapped.size());
        assertEquals(R.id.iv_close, (int) tapped.get(0));
        assertEquals(R.id.tv_title, (int) tapped.get(1));
    }
}
