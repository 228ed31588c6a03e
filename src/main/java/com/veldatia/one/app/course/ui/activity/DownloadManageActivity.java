/*
 * Lists the downloaded sport video files with their sizes and deletes one when its delete view is
 * tapped. onCreate registers VideoBinder for File items and hands the shared Items list to the
 * adapter. refresh then refills that list from SportVideoDownloads.list and shows the empty text
 * when nothing is left. After a delete the list is rebuilt from storage rather than edited row by
 * row.
 */
package com.veldatia.one.app.course.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;

import java.io.File;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The sport videos downloaded for watching offline, with their sizes; each can be deleted.
 */
public class DownloadManageActivity extends BaseActivity {

    /**
     * This is the very list given to the adapter, so refresh clears and refills it instead of
     * replacing it.
     */
    private final Items mItems = new Items();
    private final MultiTypeAdapter mAdapter = new MultiTypeAdapter();
    private TextView tvEmpty;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DownloadManageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manage);
        // tvEmpty has to be found before refresh, which sets its visibility.
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only File items have a binder here.
        mAdapter.register(File.class, new VideoBinder());
        mAdapter.setItems(mItems);
        recyclerView.setAdapter(mAdapter);
        refresh();
    }

    private void refresh() {
        mItems.clear();
        mItems.addAll(SportVideoDownloads.list(this));
        mAdapter.notifyDataSetChanged();
        // An empty list shows the empty text; any item hides it.
        tvEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class VideoBinder extends ItemViewBinder<File, SimpleRcvViewHolder> {
        @NonNull
        @Override
        protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_download_video, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull File file) {
            ((TextView) holder.getView(R.id.tv_title)).setText(SportVideoDownloads.title(file));
            ((TextView) holder.getView(R.id.tv_size)).setText(Formatter.formatFileSize(holder.itemView.getContext(), file.length()));
            // A list reload follows only if delete returns true; when the file cannot be deleted,
            // its row stays.
            holder.getView(R.id.tv_delete).setOnClickListener(v -> {
                if (file.delete()) {
                    refresh();
                }
            });
        }
    }
}
