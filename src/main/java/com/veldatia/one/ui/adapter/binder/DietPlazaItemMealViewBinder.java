/*
 * Binds one meal card in the diet plaza list through data binding. The item and the shared
 * DietPlazaCategoryVM are set as layout variables. The meal image, avatar, VIP badge and a
 * shortened view count are then set by hand before pending bindings are flushed.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.core.imageloader.ImageLoaderOptions;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.databinding.ItemDietPlazaMealBinding;
import com.veldatia.one.ui.adapter.recycler.SimpleRcvBindingViewHolder;
import com.veldatia.one.ui.viewmodel.DietPlazaCategoryVM;
import com.veldatia.one.utils.IdentityUtils;
import com.belnofen.common_library.model.other.DietPlazaCategory;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;

import me.drakeet.multitype.ItemViewBinder;

public class DietPlazaItemMealViewBinder extends ItemViewBinder<DietPlazaCategory.DietPlazaMealItem,
        SimpleRcvBindingViewHolder<ItemDietPlazaMealBinding>> {

    /**
     * One instance is shared by every card, so layout expressions on all cards reach the same view
     * model.
     */
    private DietPlazaCategoryVM mDietPlazaCategoryVM;

    public DietPlazaItemMealViewBinder(DietPlazaCategoryVM viewModel, String category) {
        this.mDietPlazaCategoryVM = viewModel;
    }

    @NonNull
    @Override
    protected SimpleRcvBindingViewHolder<ItemDietPlazaMealBinding> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvBindingViewHolder<>(ItemDietPlazaMealBinding.inflate(inflater, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvBindingViewHolder<ItemDietPlazaMealBinding> holder, @NonNull DietPlazaCategory.DietPlazaMealItem item) {
        holder.binding.setData(item);
        holder.binding.setVm(mDietPlazaCategoryVM);

        // Only the top two corners are rounded, each by 10dp.
        ImageLoaderProxy.load(holder.binding.getRoot().getContext(), item.thumb_url, holder.binding.ivMeal, new ImageLoaderOptions()
                .setPlaceHolder(R.drawable.img_store_placeholder)
                .setTopLeftRadius(ViewUtils.dip2px(holder.binding.getRoot().getContext(), 10))
                .setTopRightRadius(ViewUtils.dip2px(holder.binding.getRoot().getContext(), 10)));
        ImageLoaderProxy.load(holder.binding.getRoot().getContext(), item.user_avatar_url, R.drawable.img_default_avatar, holder.binding.identityView.getAvatarIv());
        IdentityUtils.setEasyVipStatus(item.is_vip, holder.binding.identityView);
        // Counts above 10000 are shown in units of 万 (ten thousand). For example, 15300 becomes
        // 1.53 before NumberUtils formats it. A count of exactly 10000, or anything lower, prints
        // as the raw number.
        if (item.view_count > 10000) {
            // The float cast before dividing keeps the fraction; integer division would turn 15300
            // into 1.
            holder.binding.tvViewCount.setText(NumberUtils.safeParseFloatWithOneDot((float) item.view_count / 10000) + "万");
        } else {
            holder.binding.tvViewCount.setText(String.valueOf(item.view_count));
        }

        // Applies the variables set above right away, so the card is filled before layout rather
        // than on a later frame.
        holder.binding.executePendingBindings();
    }
}
