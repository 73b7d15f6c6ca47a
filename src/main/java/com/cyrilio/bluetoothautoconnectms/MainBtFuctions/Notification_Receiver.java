/*
 * Receives broadcasts whose "mm" string extra picks one action, then either opens a screen,
 * toggles Bluetooth or shows a toast. Three of the four actions start an activity from the
 * receiver's context: MainScan, the paired-device list or settings, each tagged with "fromwhere" =
 * "fromNoti". The scan and paired-list screens open only while the adapter is on. After each
 * action except the toast, it broadcasts ACTION_CLOSE_SYSTEM_DIALOGS so the notification shade
 * closes behind the new screen.
 */
package com.cyrilio.bluetoothautoconnectms.MainBtFuctions;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.PairedDevices.Paired_Device_Activity;
import com.cyrilio.bluetoothautoconnectms.MainScan;
import com.cyrilio.bluetoothautoconnectms.SettingActivity;

public class Notification_Receiver extends BroadcastReceiver {

    Context context;
    private BluetoothAdapter b_Adapter;

    public Notification_Receiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both values are kept in fields so bt_toggle can use the same adapter and context as this
        // broadcast.
        b_Adapter = BluetoothAdapter.getDefaultAdapter();
        this.context = context;

        // Recognised values are "mm" (scan screen), "m4" (toggle Bluetooth), "m5" (paired devices)
        // and "m6" (settings); any other string matches no branch and nothing happens.
        String activityName = intent.getStringExtra("mm");
        if (activityName.equals("mm")) {
            if (b_Adapter.isEnabled()) {
                Intent intent1 = new Intent(context, MainScan.class);
                // A broadcast receiver's context is not an Activity, so starting an activity from
                // it needs FLAG_ACTIVITY_NEW_TASK.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("fromwhere", "fromNoti");
                context.startActivity(intent1);
                // Collapses the notification shade so the opened screen is visible.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } else {
                Toast.makeText(context, "Enabled Bluetooth", Toast.LENGTH_SHORT).show();
            }
        } else if (activityName.equals("m4")) {
            // Turning Bluetooth on goes through the system dialog, while turning it off is
            // immediate, so the shade is closed in both cases.
            bt_toggle();

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        } else if (activityName.equals("m5")) {
            if (b_Adapter.isEnabled()) {
                Intent intent1 = new Intent(context, Paired_Device_Activity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("fromwhere", "fromNoti");
                context.startActivity(intent1);
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } else {
                Toast.makeText(context, "Enable Bluetooth", Toast.LENGTH_SHORT).show();
            }
        } else if (activityName.equals("m6")) {
            // Settings open whether or not Bluetooth is enabled, unlike the scan and paired-list
            // actions.
            Intent intent1 = new Intent(context, SettingActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("fromwhere", "fromNoti");
            context.startActivity(intent1);
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }


    }

    /**
     * Uses the adapter and context saved by onReceive, so it must only run after those fields are
     * set. When Bluetooth is off it asks the user through the system enable dialog, and when it is
     * on it switches it off directly.
     */
    private void bt_toggle() {
        if (!b_Adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The dialog is started from the receiver's non-Activity context, so it also needs a
            // new task.
            enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(enableBtIntent);
        } else {
            b_Adapter.disable();
        }
    }
}
