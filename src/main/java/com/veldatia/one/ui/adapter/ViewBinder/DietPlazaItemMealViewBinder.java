/*
 * Binds a diet plaza meal card through data binding. The holder wraps a generated
 * ItemDietPlazaMealBinding, and each bind sets the meal item and the DietPlazaCategoryVM given to
 * the constructor, loads the meal thumbnail and the author avatar, and formats the view count.
 * Every card bound by one binder instance receives the same view model object.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.core.imageloader.ImageLoaderOptions;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.databinding.ItemDietPlazaMealBinding;
import com.veldatia.one.model.DietPlazaCategory;
import com.veldatia.one.ui.adapter.recycler.SimpleRcvBindingViewHolder;
import com.veldatia.one.ui.viewmodel.DietPlazaCategoryVM;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;

import me.drakeet.multitype.ItemViewBinder;

public class DietPlazaItemMealViewBinder extends ItemViewBinder<DietPlazaCategory.DietPlazaMealItem,
        SimpleRcvBindingViewHolder<ItemDietPlazaMealBinding>> {

    private DietPlazaCategoryVM mDietPlazaCategoryVM;

    public DietPlazaItemMealViewBinder(DietPlazaCategoryVM dietPlazaCategoryVM) {
        mDietPlazaCategoryVM = dietPlazaCategoryVM;
    }

    @NonNull
    @Override
    protected SimpleRcvBindingViewHolder<ItemDietPlazaMealBinding> onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                                                 @NonNull ViewGroup parent) {
        return new SimpleRcvBindingViewHolder<>(ItemDietPlazaMealBinding.inflate(inflater, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvBindingViewHolder<ItemDietPlazaMealBinding> holder,
                                    @NonNull DietPlazaCategory.DietPlazaMealItem item) {
        holder.binding.setData(item);
        holder.binding.setVm(mDietPlazaCategoryVM);

        // Uses a store placeholder image and rounds only the two top corners, converting 10dp to
        // pixels for the device's density.
        ImageLoaderProxy.load(holder.binding.getRoot().getContext(), item.thumb_url, holder.binding.ivMeal,
                new ImageLoaderOptions()
                        .setPlaceHolder(R.drawable.img_store_placeholder)
                        .setTopLeftRadius(ViewUtils.dip2px(holder.binding.getRoot().getContext(), 10.0f))
                        .setTopRightRadius(ViewUtils.dip2px(holder.binding.getRoot().getContext(), 10.0f)));
        // img_default_avatar is passed as the avatar's default drawable.
        ImageLoaderProxy.load(holder.binding.getRoot().getContext(), item.user_avatar_url,
                R.drawable.img_default_avatar, holder.binding.ivAvatar);
        // Counts above 10000 are shown in units of 万: 12345 becomes 12345 / 10000.0f = 1.2345,
        // which goes through NumberUtils.safeParseFloatWithOneDot before 万 is appended. Exactly
        // 10000 still prints as "10000".
        if (item.view_count > 10000) {
            holder.binding.tvViewCount.setText(NumberUtils.safeParseFloatWithOneDot(item.view_count / 10000.0f) +
                    "万");
        } else {
            holder.binding.tvViewCount.setText(String.valueOf(item.view_count));
        }
        // Applies the new variables at once instead of on the next frame, so a recycled card does
        // not briefly show the previous item's data.
        holder.binding.executePendingBindings();
    }
}
