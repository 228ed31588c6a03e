/*
 * Lists addresses in a RecyclerView, with a checkbox marking the one that equals the current
 * selection. Tapping a row makes its address the selection and redraws all rows so only that
 * checkbox stays checked, then reports the tap to the optional listener. The holder's views are
 * bound through ButterKnife annotations.
 */
package com.veldatia.one.shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.belnofen.common_library.model.account.Address;

import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.ViewHolder> {

    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void itemClickListener(View view, Address address);
    }

    private Address mSelectAddress;

    private List<Address> mAddressList;

    public SelectAddressAdapter(List<Address> addressList, Address selectAddress) {
        mAddressList = addressList;
        mSelectAddress = selectAddress;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_address, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Address address = mAddressList.get(position);
        // A null entry returns early, which leaves the recycled holder showing whatever it was
        // last bound to.
        if (address == null) {
            return;
        }

        holder.tvName.setText(TextUtils.isEmpty(address.real_name) ? "" : address.real_name);
        holder.tvPhoneNum.setText(TextUtils.isEmpty(address.cellphone) ? "" : address.cellphone);
        holder.tvAddrDetail.setText(address.province + " " + address.city + " " + address.district + " " + address.street);
        // Selection is matched with Address.equals, so an equal copy passed in by the caller is
        // checked too.
        holder.cbSelect.setChecked(address.equals(mSelectAddress));

        // The divider separates rows, so it is hidden only under the last one. In a list of three,
        // rows 0 and 1 show it.
        if (position != mAddressList.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the checked row skips the full refresh, but the listener still fires
                // on every tap.
                if (!address.equals(mSelectAddress)) {
                    mSelectAddress = address;
                    notifyDataSetChanged();
                }

                if (mListener != null) {
                    mListener.itemClickListener(v, address);
                }
            }
        });
    }

    /**
     * Only stores the value; rows show the new selection once they are rebound.
     */
    public void setSelectAddress(Address selectAddress) {
        this.mSelectAddress = selectAddress;
    }

    public Address getSelectAddress() {
        return mSelectAddress;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mAddressList == null ? 0 : mAddressList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone_num)
        TextView tvPhoneNum;
        @BindView(R.id.tv_addr_detail)
        TextView tvAddrDetail;
        @BindView(R.id.cb_select)
        CheckBox cbSelect;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.divider)
        View divider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
