/*
 * A dialog that lets the user pick one band from Bluetooth scan results. The caller hands in
 * scanned devices with setDeviceList, which keeps only those with a named BLE device.
 * ClingBandAdapter lists them, marks the chosen one, and updates currentSelectDevice when a row is
 * tapped. Pressing OK posts a SelectClingBandEvent with that choice on the default EventBus and
 * closes the dialog.
 */
package com.veldatia.one.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.event.SelectClingBandEvent;
import com.tortavia.clingsdk.bleservice.BluetoothDeviceInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SelectClingBandFragment extends DialogFragment {


    public static final String TAG = "SelectClingBandFragment";
    @InjectView(R.id.rv_cling_band)
    RecyclerView rvClingBand;
    /**
     * Shared by setDeviceList and the adapter. The same list instance is refilled each time, so an
     * adapter created later still sees devices that were set before the view existed.
     */
    private ArrayList<BluetoothDeviceInfo> clingDeviceList = new ArrayList<>();
    private ClingBandAdapter mAdapter;
    /**
     * Null until a row is tapped; this is the value the OK button reports.
     */
    private BluetoothDeviceInfo currentSelectDevice;

    @OnClick(R.id.tv_ok)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Posts even when nothing has been picked, in which case the event carries null.
                EventBus.getDefault().post(new SelectClingBandEvent(currentSelectDevice));
                dismiss();
                break;
        }
    }

    public static SelectClingBandFragment newInstance() {
        SelectClingBandFragment fragment = new SelectClingBandFragment();
        return fragment;
    }

    public void setDeviceList(ArrayList<BluetoothDeviceInfo> bluetoothDeviceInfoList){
        // Replaces the previous list. Devices with no BLE device or an empty name are dropped,
        // which lets onBindViewHolder call getName without checking the device for null.
        clingDeviceList.clear();
        for (int i = 0; i < bluetoothDeviceInfoList.size(); i++) {
            if (bluetoothDeviceInfoList.get(i).getmBleDevice() != null && !TextUtils.isEmpty(bluetoothDeviceInfoList.get(i).getmBleDevice().getName())) {
                clingDeviceList.add(bluetoothDeviceInfoList.get(i));
            }
        }
        // mAdapter is null until initView runs; in that case the adapter picks up the refilled
        // list when it is created.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        // Removes the dialog's title bar while the view is being built, before it is returned for
        // display.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_select_cling_band, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        rvClingBand.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false));
        mAdapter = new ClingBandAdapter();
        rvClingBand.setAdapter(mAdapter);
    }

    private class ClingBandAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .item_cling_band,
                    parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final BluetoothDeviceInfo device = clingDeviceList.get(position);
            String clingDeviceName = "";
            // Shows the second space-separated word of the device name, so a name such as "Band
            // 1234" is shown as "BAND  1234"; a one-word name leaves the suffix empty.
            String[] name = device.getmBleDevice().getName().split(" ");
            if (name != null && name.length > 1) {
                clingDeviceName = name[1];
            }
            holder.tvClingBandName.setText("BAND" + "  " + clingDeviceName);

            // The selection is matched by device name, not by object, so a list rebuilt from a new
            // scan keeps the check mark on a device with the same name.
            if (currentSelectDevice != null && TextUtils.equals(device.getmBleDevice()
                    .getName(), currentSelectDevice.getmBleDevice().getName())) {
                holder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelect.setVisibility(View.GONE);
            }
            holder.rlRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws every row, so the old row's check mark is hidden and the new row's
                    // is shown.
                    currentSelectDevice = device;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return clingDeviceList.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlRootView;
        private TextView tvClingBandName;
        private ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            rlRootView = (RelativeLayout) itemView.findViewById(R.id.rl_root_view);
            tvClingBandName = (TextView) itemView.findViewById(R.id.tv_band_name);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
