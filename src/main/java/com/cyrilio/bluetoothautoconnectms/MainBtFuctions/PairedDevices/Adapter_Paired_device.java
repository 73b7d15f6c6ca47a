/*
 * Binds a list of paired Bluetooth devices to rows showing name, address and an icon picked from
 * the device class, each with a tappable unpair area. Each row draws on two lists: display data in
 * bt_paired_list and the matching BluetoothDevice in mData, read at the same position. The caller
 * must supply mData through setData before any row is bound. Taps are passed back as the row's
 * current adapter position through the listener given to the constructor.
 */
package com.cyrilio.bluetoothautoconnectms.MainBtFuctions.PairedDevices;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.ClassicScan.Model_BT_Discover;
import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.ClassicScan.Pair_BtnClickListerner;
import com.cyrilio.bluetoothautoconnectms.R;

import java.util.List;

public class Adapter_Paired_device extends RecyclerView.Adapter<Adapter_Paired_device.ViewHolder> {

    /**
     * Name/address models shown in the rows; its size is the row count.
     */
    List<Model_BT_Discover> bt_paired_list;
    Context context;

    /**
     * Receives the adapter position when a row's unpair area is tapped.
     */
    private Pair_BtnClickListerner btnclick;
    /**
     * Devices matching bt_paired_list index for index, used only for the device class when
     * choosing an icon.
     */
    private List<BluetoothDevice> mData;

    public Adapter_Paired_device(List<Model_BT_Discover> modelBtDiscovers, Context context, Pair_BtnClickListerner btnClickListerner) {
        this.bt_paired_list = modelBtDiscovers;
        this.context = context;
        this.btnclick = btnClickListerner;
    }

     /**
      * Looks up the row's views once and attaches the unpair click handler at creation, not on
      * each bind.
      */
     public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView address;
        RelativeLayout unpair;
        ImageView image_device_p;
        TextView paired_devices_text;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_bt_p);
            address = itemView.findViewById(R.id.address_bt_p);
            unpair = itemView.findViewById(R.id.paired_devices);
            paired_devices_text = itemView.findViewById(R.id.paired_devices_text);
            image_device_p = itemView.findViewById(R.id.image_device_p);

            unpair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects rows removed since this
                    // holder was bound; a row already being removed has no position and is skipped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) btnclick.onBtnClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Keeps the given list itself, so items the caller adds to it later are visible to
     * onBindViewHolder.
     */
    public void setData(List<BluetoothDevice> data) {
        mData = data;
    }

    @NonNull
    @Override
    public Adapter_Paired_device.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.paired_bt_holder_o, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull Adapter_Paired_device.ViewHolder holder, int position) {
        // Both lists are indexed by the same position, so they must stay the same length and in
        // the same order.
        Model_BT_Discover model = bt_paired_list.get(position);
        BluetoothClass deviceClass = mData.get(position).getBluetoothClass();

            // Compares the full device class, not the major class: a laptop gets the laptop icon,
            // any of the four listed audio kinds gets the headphone icon, a wrist watch the watch
            // icon, a smartphone the phone icon. Anything else, for example a desktop computer,
            // falls back to the generic Bluetooth icon.
            if (deviceClass.getDeviceClass() == BluetoothClass.Device.COMPUTER_LAPTOP) {
                holder.image_device_p.setImageResource(R.drawable.ic_laptop_o);
            } else if (deviceClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE ||
                    deviceClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES ||
                    deviceClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER ||
                    deviceClass.getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE) {
                holder.image_device_p.setImageResource(R.drawable.ic_headphone_symbol_o);
            } else if (deviceClass.getDeviceClass() == BluetoothClass.Device.WEARABLE_WRIST_WATCH) {
                holder.image_device_p.setImageResource(R.drawable.ic_smart_watch_o);
            } else if (deviceClass.getDeviceClass() == BluetoothClass.Device.PHONE_SMART){
                holder.image_device_p.setImageResource(R.drawable.ic_bt_pair_phone);
            } else {
                holder.image_device_p.setImageResource(R.drawable.ic_bluetooth_close_o);
            }
            holder.name.setText(model.getName());
            holder.address.setText(model.getAddress());

            // A device with an empty name is shown as "Unknown Device".
            if (holder.name.getText().equals("") || holder.name.getText() == null)
            {
                holder.name.setText("Unknown Device");
            }

    }

    @Override
    public int getItemCount() {
        // Counts only the model list, which is why mData must hold at least as many entries.
        return bt_paired_list.size();
    }
}
