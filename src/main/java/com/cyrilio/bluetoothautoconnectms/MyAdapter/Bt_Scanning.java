/*
 * A RecyclerView adapter that shows Bluetooth scan results as clickable cards, each with a name, a
 * range text, a device-type icon and a signal-strength icon. The whole list is swapped in through
 * update(), which redraws every row. Tapping a card copies that device's details into static
 * fields on Helper and then calls FindMyDeviceActivity.FindDeviceProcess(), which can read the
 * selection from those fields.
 */
package com.cyrilio.bluetoothautoconnectms.MyAdapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.App_helpers.AppConstants;
import com.cyrilio.bluetoothautoconnectms.App_helpers.BluetoothDeviceCustom;
import com.cyrilio.bluetoothautoconnectms.FindMyDeviceActivity;
import com.cyrilio.bluetoothautoconnectms.Helper;
import com.cyrilio.bluetoothautoconnectms.R;

import java.util.ArrayList;

public class Bt_Scanning extends RecyclerView.Adapter<Bt_Scanning.ResultHolder> {

    public Activity mActivity;
    /**
     * Starts empty, so getItemCount returns 0 until the first update. update stores the caller's
     * list reference directly, so later changes to that list only appear after another notify
     * call.
     */
    private ArrayList<BluetoothDeviceCustom> scanResults = new ArrayList<>();

    public Bt_Scanning(Activity mActivity) {
        this.mActivity = mActivity;
    }


    // While locked, every device shows the full signal icon
    private int getSignalIcon(int rssi) {
        try {
            if (!AppConstants.unlocked) {
                return R.drawable.ic_signal5;
            } else {
                // Short.MIN_VALUE is treated as "no reading" and gets the weakest icon. Otherwise
                // the first threshold exceeded wins: -70 is not above -60 but is above -75, so it
                // gets ic_signal4, and -80 gets ic_signal2.
                if (rssi == Short.MIN_VALUE) return R.drawable.ic_signal1;
                else if (rssi > -60) return R.drawable.ic_signal5;
                else if (rssi > -75) return R.drawable.ic_signal4;
                else if (rssi > -90) return R.drawable.ic_signal2;
                // Weakest icon, used for readings of -90 or lower. For example, -95 fails every
                // threshold above and falls through to this value.
                return R.drawable.ic_signal1;
            }
        } catch (Exception ignore) {
            return rssi;
        }
    }

    @NonNull
    @Override
    public Bt_Scanning.ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching it
        // here would add it twice.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_findmy_scan_result, parent, false);
        return new Bt_Scanning.ResultHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Bt_Scanning.ResultHolder holder, int position) {
        final BluetoothDeviceCustom deviceCustom = scanResults.get(position);

        holder.nameText.setText(deviceCustom.getName());
        holder.signalIcon.setImageResource(getSignalIcon(deviceCustom.getRssi()));
        holder.typeIcon.setImageResource(FindMyDeviceActivity.getTypeIcon(deviceCustom.getDeviceClass()));

        holder.rangeText.setText(deviceCustom.getRange());

        // The lambda captures this bind's deviceCustom. When a recycled holder is bound again, its
        // listener is replaced, so a tap always refers to the device currently shown.
        holder.searchCard.setOnClickListener(v -> {
            {
                // Every Helper field is filled before FindDeviceProcess runs, so that call sees
                // one consistent selection. is_paired is true only for BOND_BONDED, so a device
                // still bonding counts as unpaired.
                Helper.bluetooth_device = deviceCustom.getBluetoothDevice();
                Helper.selected_device_name = deviceCustom.getName();
                Helper.selected_device_class = deviceCustom.getDeviceClass();
                Helper.selected_device_Mac = deviceCustom.getMac();
                Helper.selected_device_Rssi = deviceCustom.getRssi();
                Helper.selected_device_Type = deviceCustom.getType();
                Helper.selected_device_bTDevice = deviceCustom;
                Helper.is_paired = deviceCustom.getBondState() == BluetoothDevice.BOND_BONDED;
                FindMyDeviceActivity.FindDeviceProcess();
            }
        });
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    public void update(ArrayList<BluetoothDeviceCustom> scanResults) {
        this.scanResults = scanResults;
        // Rebinds every row with no diffing, which is needed because the list reference itself has
        // changed.
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets their contents.
     */
    public class ResultHolder extends RecyclerView.ViewHolder {
        ImageView typeIcon, signalIcon;
        TextView nameText, rangeText;
        CardView searchCard;

        public ResultHolder(@NonNull View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.scan_row_img_icon);
            nameText = itemView.findViewById(R.id.scan_row_txt_name);
            rangeText = itemView.findViewById(R.id.txt_meter);
            signalIcon = itemView.findViewById(R.id.scan_row_img_signal);
            searchCard = itemView.findViewById(R.id.start_card_search_device);
        }
    }

}
