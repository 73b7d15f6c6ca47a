/*
 * Shows scanned devices, each wrapped in BluetoothDeviceCustom, as rows with name, type, MAC, icon
 * and a paired/unpaired label. Type text and icon are mapped from the device class by MainScan's
 * static helpers. Tapping a row copies the selected device's details into Helper's static fields
 * and then calls MainScan.DeviceDetailProcess, which can read them from there. The caller replaces
 * the whole data set through update.
 */
package com.cyrilio.bluetoothautoconnectms.MyAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;
import com.cyrilio.bluetoothautoconnectms.Helper;
import com.cyrilio.bluetoothautoconnectms.MainScan;
import com.cyrilio.bluetoothautoconnectms.R;

import java.util.ArrayList;

public class BluetoothScanAdapter extends RecyclerView.Adapter<BluetoothScanAdapter.ResultHolder> {


    /**
     * Starts empty so getItemCount returns 0 until update is called.
     */
    private ArrayList<BluetoothDeviceCustom> scanResults = new ArrayList<>();
    /**
     * Stored by the constructor but not read by the code below.
     */
    public Activity mActivity;

    public BluetoothScanAdapter(Activity mActivity) {

        this.mActivity = mActivity;

    }

    @NonNull
    @Override
    public ResultHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_scan_result, viewGroup, false);
        return new ResultHolder(v);
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ResultHolder holder, int i) {
        // Declared final so the click lambda below captures the device of this particular bind.
        @SuppressLint("RecyclerView") final BluetoothDeviceCustom mDeviceCustom = scanResults.get(i);

        holder.scan_row_txt_name.setText(mDeviceCustom.getName());
        // Type text and icon both come from the major device class through MainScan.
        holder.scan_row_txt_type.setText(MainScan.getTypeName(mDeviceCustom.getDeviceClass()));
        // Shown with a "MAC : " prefix before the address.
        holder.scan_row_txt_mac.setText("MAC : "+mDeviceCustom.getMac());
        holder.scan_row_img_icon.setImageResource(MainScan.getTypeIcon(mDeviceCustom.getDeviceClass()));

        // Only BOND_BONDED shows "Paired"; bonding-in-progress and no bond both show "UnPaired".
        if(mDeviceCustom.getBondState()==BluetoothDevice.BOND_BONDED)
        {
            holder.scan_row_txt_paired.setText("Paired");
        }else
        {
            holder.scan_row_txt_paired.setText("UnPaired");
        }


        // All selection fields are written before DeviceDetailProcess runs, because that static
        // call takes no arguments and the selection reaches it only through Helper.
        holder.myly.setOnClickListener(v -> {
            Helper.bluetooth_device = mDeviceCustom.getBluetoothDevice();
            Helper.selected_device_name = mDeviceCustom.getName();
            Helper.selected_device_class = mDeviceCustom.getDeviceClass();
            Helper.selected_device_Mac = mDeviceCustom.getMac();
            Helper.selected_device_Rssi = mDeviceCustom.getRssi();
            Helper.selected_device_Type = mDeviceCustom.getType();
            Helper.selected_device_bTDevice = mDeviceCustom;
            // Bond state is captured at tap time, not at bind time.
            Helper.is_paired = mDeviceCustom.getBondState() == BluetoothDevice.BOND_BONDED;

            MainScan.DeviceDetailProcess();
        });


    }

    /**
     * Replaces the list reference instead of copying it, then redraws every row.
     */
    public void update(ArrayList<BluetoothDeviceCustom> scanResults) {
        this.scanResults = scanResults;
        notifyDataSetChanged();
    }


    public class ResultHolder extends RecyclerView.ViewHolder {
        RelativeLayout myly;
        ImageView scan_row_img_icon;
        TextView scan_row_txt_name;
        TextView scan_row_txt_type;
        TextView scan_row_txt_mac;
        TextView scan_row_txt_paired;

        public ResultHolder(@NonNull View itemView) {
            super(itemView);

            myly = itemView.findViewById(R.id.myly);
            scan_row_img_icon = itemView.findViewById(R.id.scan_row_img_icon);
            scan_row_txt_name = itemView.findViewById(R.id.scan_row_txt_name);
            scan_row_txt_type = itemView.findViewById(R.id.scan_row_txt_type);
            scan_row_txt_mac = itemView.findViewById(R.id.scan_row_txt_mac);
            scan_row_txt_paired = itemView.findViewById(R.id.scan_row_txt_paired);
        }
    }
}
