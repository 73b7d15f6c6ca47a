/*
 * Lists Bluetooth devices with name, MAC, major-class type and icon, plus a tappable area that
 * pairs or unpairs the device. Type names come from this class's own getTypeName and icons from
 * MainScan.getTypeIcon, both keyed on the major device class. Bonding is started and removed by
 * calling BluetoothDevice's createBond and removeBond through reflection. The caller supplies the
 * device list through update, which redraws every row.
 */
package com.cyrilio.bluetoothautoconnectms.MyAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.App_helpers.AppConstants;
import com.cyrilio.bluetoothautoconnectms.MainScan;
import com.cyrilio.bluetoothautoconnectms.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Bt_Pair_Adap extends RecyclerView.Adapter<Bt_Pair_Adap.ResultHolder> {


    private ArrayList<BluetoothDevice> scanResults = new ArrayList<>();
    public Activity mActivity;
    /**
     * Shared across binds: holds the major class of the row being bound, set just before the icon
     * is picked from it.
     */
    private int deviceClass;

    public Bt_Pair_Adap(Activity mActivity) {

        this.mActivity = mActivity;

    }

    @NonNull
    @Override
    public ResultHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_pair_scan_result, viewGroup, false);
        return new ResultHolder(v);
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ResultHolder holder, int i) {
        // Final so the click listener below acts on the device bound to this row.
        final BluetoothDevice bluetoothDevice = scanResults.get(i);

        holder.name.setText(bluetoothDevice.getName());
        holder.mac_ad.setText("MAC : " + bluetoothDevice.getAddress());
        // Uses the major class only. UNCATEGORIZED stands in for devices that report no class, so getTypeName returns "Uncategorized".
        holder.type.setText(getTypeName(deviceClass = bluetoothDevice.getBluetoothClass() != null ? bluetoothDevice.getBluetoothClass().getMajorDeviceClass() : BluetoothClass.Device.Major.UNCATEGORIZED));
        // Reads the deviceClass value assigned on the line above, so these two lines must stay in
        // this order.
        holder.icon.setImageResource(MainScan.getTypeIcon(deviceClass));


        // Only a completed bond reads "Paired"; a bond in progress reads "UnPair".
        if(bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED){
            holder.paired.setText("Paired");
        }else {
            holder.paired.setText("UnPair");
        }


        // Toggles on each tap according to the bond state at tap time: a bonded device is
        // unbonded, any other is bonded. The label changes immediately and does not wait for the
        // bond operation to finish or to succeed.
        holder.p_ornot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED){
                        unpairDevice(bluetoothDevice);
                        holder.paired.setText("UnPair");
                }else {
                    pairDevice(bluetoothDevice);
                    holder.paired.setText("Paired");
                }
            }
        });

    }

    /**
     * Takes the caller's list reference and redraws all rows.
     */
    public void update(ArrayList<BluetoothDevice> scanResults) {
        this.scanResults = scanResults;
        notifyDataSetChanged();
    }

    public class ResultHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView type;
        TextView mac_ad;
        TextView paired;
        RelativeLayout p_ornot;
        ImageView icon;

        public ResultHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.scan_row_txt_name);
            type = itemView.findViewById(R.id.scan_row_txt_type);
            mac_ad = itemView.findViewById(R.id.scan_row_txt_mac);
            paired = itemView.findViewById(R.id.scan_row_txt_paired);
            p_ornot = itemView.findViewById(R.id.rel_pair_ornot);
            icon = itemView.findViewById(R.id.scan_row_img_icon);

        }
    }


    /**
     * Maps a major device class to a label. For example, PHONE gives "Phone", WEARABLE gives
     * "Wearable Watch", and any value not listed here, including UNCATEGORIZED, gives
     * "Uncategorized".
     */
    public static String getTypeName(int deviceClass) {
        String deviceType;

        switch (deviceClass) {
            case BluetoothClass.Device.Major.COMPUTER:
                deviceType = "Computer";
                break;
            case BluetoothClass.Device.Major.PHONE:
                deviceType = "Phone";
                break;
            case BluetoothClass.Device.Major.NETWORKING:
                deviceType = "Networking";
                break;
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                deviceType = "Audio";
                break;
            case BluetoothClass.Device.Major.PERIPHERAL:
                deviceType = "Peripheral";
                break;
            case BluetoothClass.Device.Major.IMAGING:
                deviceType = "Imaging";
                break;
            case BluetoothClass.Device.Major.WEARABLE:
                deviceType = "Wearable Watch";
                break;
            case BluetoothClass.Device.Major.TOY:
                deviceType = "Toy";
                break;
            case BluetoothClass.Device.Major.HEALTH:
                deviceType = "Health/Fitness";
                break;

            default:
                deviceType = "Uncategorized";
                break;
        }
        return deviceType;
    }

    // createBond/removeBond are invoked by reflection
    private void pairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("createBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflection failures are only printed, so the caller cannot tell if unbonding failed.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the locked icon unless AppConstants.unlocked is set. Short.MIN_VALUE is treated as no
     * reading and gives level 0. Otherwise: above -60 gives level 4, above -75 gives level 3, above
     * -90 gives level 2, and anything lower gives level 1. For example, -70 gives level 3 and -90
     * gives level 1.
     */
    private int getSignalIcon(int rssi) {
        try {
            if (!AppConstants.unlocked) {
                return  R.drawable.ic_locked_signal_level;
            } else {
                if (rssi==Short.MIN_VALUE){
                    return R.drawable.ic_signal_level_0;
                } else {
                    if (rssi > -60) {
                        return   R.drawable.ic_signal_level_4;
                    }
                    else {
                        if (rssi > -75) {
                            return R.drawable.ic_signal_level_3;
                        }
                        else {
                            if (rssi > -90) {
                                return R.drawable.ic_signal_level_2;
                            }
                            else {
                                return R.drawable.ic_signal_level_1;
                            }
                        }
                    }
                }

            }

        } catch (Exception ex) {
        }


    return rssi;
    }
}
