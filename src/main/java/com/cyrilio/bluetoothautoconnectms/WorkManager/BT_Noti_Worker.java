/*
 * Background work that posts a silent custom notification only when the "quicknoti" preference is
 * "yes" and "booster" is "no". The notification's tappable area sends a broadcast to
 * BTtNotiClickReceiver tagged "boost", which opens the app and cancels the notification. Whether
 * or not anything is posted, the run records "notification" as "running" and reports success.
 */
package com.cyrilio.bluetoothautoconnectms.WorkManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyrilio.bluetoothautoconnectms.NotifcationRecevicer.BTtNotiClickReceiver;
import com.cyrilio.bluetoothautoconnectms.R;
import com.cyrilio.bluetoothautoconnectms.SharedPrefUtils;

public class BT_Noti_Worker extends Worker {

    public BT_Noti_Worker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        String booster = SharedPrefUtils.getData(getApplicationContext(), "booster");
        String quick = SharedPrefUtils.getData(getApplicationContext(), "quicknoti");

        // Both stored strings must match exactly. Any other combination skips posting but still
        // counts as a successful run.
        if (quick.equals("yes") && booster.equals("no")) {
            notification();
        }
        // Written on every run, including runs that post nothing.
        SharedPrefUtils.saveData(getApplicationContext(), "notification", "running");
        return Result.success();
    }

    private void notification() {


        // Channels exist only from API 26, and creating one that already exists with the same id
        // has no effect. The id "Mynoti" must match the one passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Mynoti";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("Mynoti", name, importance);

            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        RemoteViews collapsedView = new RemoteViews(getApplicationContext()
                .getPackageName(), R.layout.boost_notification_layout);


        Intent clickIntent1 = new Intent(getApplicationContext(), BTtNotiClickReceiver.class);
        // "boost" is the only value the receiver acts on.
        clickIntent1.putExtra("whichNoti", "boost");


        // Only the view R.id.boost_click fires the broadcast, since the builder sets no content
        // intent. Request code 100 separates this PendingIntent from others built for the same
        // receiver.
        collapsedView.setOnClickPendingIntent(R.id.boost_click,
                PendingIntent.getBroadcast(getApplicationContext(), 100, clickIntent1, PendingIntent.FLAG_MUTABLE));


        NotificationCompat.Builder builder;

        builder = new NotificationCompat.Builder(getApplicationContext(), "Mynoti")
                .setSmallIcon(R.drawable.mainimg)
                .setAutoCancel(true)
                .setCustomContentView(collapsedView).setSound(null);
        // VISIBILITY_SECRET keeps the notification off the lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        builder.setNotificationSilent();


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // Fixed id 1 means a later run replaces this notification instead of stacking a new one,
        // and it matches the receiver's cancel(1).
        notificationManager.notify(1, builder.build());

    }
}
