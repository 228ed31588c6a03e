/*
 * Picks which chat view binder draws a TCChatEntity, based on its integer type, and holds one
 * instance of each binder for registration.
 */
package com.veldatia.one.app.live.adapter;

import android.support.annotation.NonNull;

import com.veldatia.one.app.live.im.TCChatEntity;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

public class ChartLinker implements ClassLinker<TCChatEntity> {

    /**
     * index returns a binder class, so every class it can return must have an instance here; all
     * five do.
     */
    public final ItemViewBinder<TCChatEntity, ?>[] itemViewBinders = new ItemViewBinder[]{
            new ChartEnterViewBinder(), new ChartBrowseViewBinder(),
            new ChartInCarViewBinder(),
            new ChartTextViewBinder(), new ChartMyTextViewBinder()};

    @NonNull
    @Override
    public Class<? extends ItemViewBinder<TCChatEntity, ?>> index(int position,
                                                                  @NonNull TCChatEntity entity) {
        // Type 1 maps to enter, 0 and 5 to plain text, 100 to cart, 101 to browse and 102 to own
        // text. Any other type falls back to ChartTextViewBinder.
        if (1 == entity.getType()) {
            return ChartEnterViewBinder.class;
        } else if (entity.getType() == 0) {
            return ChartTextViewBinder.class;
        } else if (5 == entity.getType()) {
            return ChartTextViewBinder.class;
        } else if (100 == entity.getType()) {
            return ChartInCarViewBinder.class;
        } else if (101 == entity.getType()) {
            return ChartBrowseViewBinder.class;
        } else if (102 == entity.getType()) {
            return ChartMyTextViewBinder.class;
        }
        return ChartTextViewBinder.class;
    }
}
