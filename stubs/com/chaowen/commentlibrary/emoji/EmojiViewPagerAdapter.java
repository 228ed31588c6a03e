// Stand-in for the chaowen comment library (com.chaowen.commentlibrary.emoji), a local module not in the tree: pages of emoji grids, 7 by 4; the last cell of a page deletes, the others insert their emoji.
package com.chaowen.commentlibrary.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

public class EmojiViewPagerAdapter extends PagerAdapter {

    public interface OnClickEmojiListener {
        void onEmojiClick(Emojicon emojicon);

        void onDelete();
    }

    private static final int COLUMNS = 7;
    private final Context context;
    private final List<List<Emojicon>> pages;
    private final int itemHeight;
    private final OnClickEmojiListener listener;

    public EmojiViewPagerAdapter(Context context, List<List<Emojicon>> pages, int itemHeight,
                                 OnClickEmojiListener listener) {
        this.context = context;
        this.pages = pages;
        this.itemHeight = itemHeight;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<Emojicon> page = pages.get(position);
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return page.size();
            }

            @Override
            public Object getItem(int i) {
                return page.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                cell.setText(i == page.size() - 1 ? "\u232B" : page.get(i).getEmoji());
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (listener == null) {
                    return;
                }
                if (i == page.size() - 1) {
                    listener.onDelete();
                } else if (page.get(i).getEmoji().length() > 0) {
                    listener.onEmojiClick(page.get(i));
                }
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
