/*
 * Handles taps on the notification posted by BT_Noti_Worker. When whichNoti is "boost", it opens
 * Splash_Activity in a new task with a "name" extra mirroring the stored booster preference. It
 * then closes system dialogs such as the notification shade and removes the notification.
 */
package com.cyrilio.bluetoothautoconnectms.NotifcationRecevicer;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrilio.bluetoothautoconnectms.SharedPrefUtils;
import com.cyrilio.bluetoothautoconnectms.Splash_Activity;

public class BTtNotiClickReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // Must be present, because equals is called on this value directly and a null would throw
        // a NullPointerException.
        String whichNoti = intent.getStringExtra("whichNoti");

        if (whichNoti.equals("boost")) {

            String booster = SharedPrefUtils.getData(context, "booster");

            Intent intent1 = new Intent(context, Splash_Activity.class);
            // NEW_TASK is required because a receiver's context is not an Activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any stored value other than exactly "yes" is sent as "no".
            if (booster.equals("yes")) {
                intent1.putExtra("name", "yes");
            } else {
                intent1.putExtra("name", "no");
            }
            context.startActivity(intent1);

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            NotificationManager notificationManager =
                    (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // Id 1 is the id the worker posts under.
            notificationManager.cancel(1);
        }
    }
}
