/*
 * Shows the posts under one topic on two tabs, each a TopicFragment for the same topic, and lets
 * the user post under it. The topic arrives as the EXTRA_TOPIC string, as comeOnBaby sets it, and
 * the screen closes at once without it. The shown label comes from
 * StatusPostTextActivity.topicLabel, while the raw topic is what goes to the fragments and to the
 * post screen.
 */
package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.fragment.TopicFragment;
import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter;

/**
 * The posts under one topic, all of them and the chosen ones on two tabs, with a button that
 * starts a post under the topic.
 */
public class TopicActivity extends BaseActivity {

    public static final String EXTRA_TOPIC = "extra_topic";

    private String mTopic;

    public static void comeOnBaby(Context context, String topic) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra(EXTRA_TOPIC, topic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopic = getIntent().getStringExtra(EXTRA_TOPIC);
        // A null or empty topic finishes before setContentView, and the return keeps the view
        // lookups below from running without a layout.
        if (TextUtils.isEmpty(mTopic)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_topic);
        String label = StatusPostTextActivity.topicLabel(mTopic);
        setTitle(label);
        ((TextView) findViewById(R.id.tv_topic_title)).setText(label);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        // false here and true for the second tab pair with the all and choice tab titles. The
        // order of the addFragment calls is the tab order.
        adapter.addFragment(TopicFragment.newInstance(mTopic, false), getString(R.string.topic_tab_all));
        adapter.addFragment(TopicFragment.newInstance(mTopic, true), getString(R.string.topic_tab_choice));
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        findViewById(R.id.tv_join).setOnClickListener(v -> {
            Intent intent = new Intent(this, StatusPostTextActivity.class);
            // The raw topic, not the display label, goes to the post screen.
            intent.putExtra(StatusPostTextActivity.EXTRA_TOPIC, mTopic);
            startActivity(intent);
        });
    }
}
