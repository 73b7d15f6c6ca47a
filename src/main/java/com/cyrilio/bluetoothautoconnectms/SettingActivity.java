/*
 * Settings screen with a back button, share, rate and privacy-policy links, and two switches saved
 * in SharedPreferences. Turning the notification switch on posts an ongoing custom notification
 * whose buttons broadcast to Notification_Receiver with an "mm" extra that tells the receiver
 * which button was tapped. Turning it off posts that notification and then cancels it. The builder
 * and notificationManagerCompat fields are assigned only inside genNotify, so the off branch
 * depends on calling genNotify first.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.Notification_Receiver;
import com.google.android.material.snackbar.Snackbar;

public class SettingActivity extends AppCompatActivity {


    ImageView back_arrow_not;
    Switch switch_noti, switch_quick_noti;
    /**
     * Both stay null until genNotify runs, which happens only when the notification switch is
     * toggled.
     */
    NotificationCompat.Builder builder;
    NotificationManagerCompat notificationManagerCompat;
    RelativeLayout rateus, shareus, privacypolicy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_settings);
        // The editor and the reader point at the same "switches" file; the editor is captured by
        // the notification switch listener below.
        SharedPreferences.Editor editor = getSharedPreferences("switches", MODE_PRIVATE).edit();
        SharedPreferences prefs = getSharedPreferences("switches", MODE_PRIVATE);
        back_arrow_not = findViewById(R.id.back_btn);
        // Closing this activity returns to whatever screen opened it.
        back_arrow_not.setOnClickListener(view -> {
            finish();
        });
        switch_noti = findViewById(R.id.switch_noti);
        switch_quick_noti = findViewById(R.id.switch_garb);


        shareus = findViewById(R.id.setting3);
        rateus = findViewById(R.id.setting2);
        privacypolicy = findViewById(R.id.setting5);


        privacypolicy.setOnClickListener(view -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
            startActivity(browserIntent);
        });
        // A second listener is set on shareus near the end of onCreate and replaces this one; both
        // build the same share intent.
        shareus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // labelRes is the resource id of the app label, which getString turns into the
                // share subject.
                int applicationNameId = getApplicationInfo().labelRes;
                final String appPackageName = getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(applicationNameId));
                String sAux = "https://play.google.com/store/apps/details?id=" + appPackageName;
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this cool application:  " + sAux);
                startActivity(Intent.createChooser(sendIntent, "Share link:"));

            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });


        // An absent key reads as true, so on a first run the switch shows on. setChecked runs
        // before the listener is attached, so restoring the state does not fire the listener.
        boolean prefBoolean = prefs.getBoolean("noti_check", true);
        switch_noti.setChecked(prefBoolean);
        switch_noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Snackbar.make(buttonView, "Effects may take some time", 2000)
                        .setAction("Effects may take some time", null).show();
                // apply() writes asynchronously. Calling genNotify here reposts the notification
                // under id 1122, replacing any copy already shown.
                if (isChecked) {
                    editor.putBoolean("noti_check", true);
                    editor.apply();
                    genNotify();

                } else if (!isChecked) {
                    editor.putBoolean("noti_check", false);
                    editor.apply();
                    // genNotify must come before the cancel, because it assigns
                    // notificationManagerCompat and builder; on a first toggle to off, both would
                    // otherwise still be null. The notification is posted and then removed at once
                    // under the same id.
                    genNotify();
                    notificationManagerCompat.cancel(1122);

                    // This changes only notifications built from this builder later, not the one
                    // just cancelled.
                    builder.setAutoCancel(true);


                }
            }


        });


        String noti = SharedPrefUtils.getData(this, "quicknoti");


        // Only the exact string "yes" turns the switch on; any other stored value leaves it off.
        if (noti.equals("yes")) {
            switch_quick_noti.setChecked(true);

        } else {
            switch_quick_noti.setChecked(false);

        }

        switch_quick_noti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // The value is stored as the string "yes" or "no", which is what the equals check
                // above compares against.
                if (isChecked) {
                    // store "yes" in the quick notification preference
                    SharedPrefUtils.quicknoti(getApplicationContext(), "yes");

                } else if (!isChecked) {
                    // store "no" in the quick notification preference
                    SharedPrefUtils.quicknoti(getApplicationContext(), "no");

                }
            }
        });


        // This is the listener that actually handles clicks on shareus, because it was set last.
        shareus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int applicationNameId = SettingActivity.this.getApplicationInfo().labelRes;
                final String appPackageName = SettingActivity.this.getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, SettingActivity.this.getString(applicationNameId));
                String sAux = "https://play.google.com/store/apps/details?id=" + appPackageName;
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this cool application:  " + sAux);
                startActivity(Intent.createChooser(sendIntent, "Share link:"));

            }
        });

    }

    /**
     * Creates the notification channel on Android O and later, inflates the custom layout, and
     * attaches one broadcast PendingIntent per button. It then posts an ongoing, silent
     * notification under id 1122 and keeps the builder and manager in fields for the switch
     * listener.
     */
    public void genNotify() {


        // Android O and later need a channel before posting. Its id must match the
        // "Btnotification" id passed to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel_noti = new NotificationChannel("Btnotification", "Btnotification", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            channel_noti.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(channel_noti);
            channel_noti.setSound(null, null);


        }

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);


        // Each PendingIntent uses its own request code (100, 200, 400, 500, 800). PendingIntent
        // matching ignores extras, so a shared code would return the first PendingIntent and its
        // old "mm" value. FLAG_MUTABLE satisfies the mutability flag that Android 12 and later
        // require.
        Intent scanIntent = new Intent(SettingActivity.this, Notification_Receiver.class);
        scanIntent.putExtra("mm", "mm");
        PendingIntent scanPending = PendingIntent.getBroadcast(SettingActivity.this, 100, scanIntent, PendingIntent.FLAG_MUTABLE);
        contentView.setOnClickPendingIntent(R.id.rock, scanPending);


        Intent coolerIntent = new Intent(SettingActivity.this, Notification_Receiver.class);
        coolerIntent.putExtra("mm", "m3");
        PendingIntent coolerPending = PendingIntent.getBroadcast(SettingActivity.this, 200, coolerIntent, PendingIntent.FLAG_MUTABLE);
        contentView.setOnClickPendingIntent(R.id.cooler, coolerPending);


        Intent bluetoothIntent = new Intent(SettingActivity.this, Notification_Receiver.class);
        bluetoothIntent.putExtra("mm", "m4");
        PendingIntent bluetoothPending = PendingIntent.getBroadcast(SettingActivity.this, 400, bluetoothIntent, PendingIntent.FLAG_MUTABLE);
        contentView.setOnClickPendingIntent(R.id.torch, bluetoothPending);


        Intent pairedIntent = new Intent(SettingActivity.this, Notification_Receiver.class);
        pairedIntent.putExtra("mm", "m5");
        PendingIntent pairedPending = PendingIntent.getBroadcast(SettingActivity.this, 500, pairedIntent, PendingIntent.FLAG_MUTABLE);
        contentView.setOnClickPendingIntent(R.id.clean, pairedPending);


        Intent settingsIntent = new Intent(SettingActivity.this, Notification_Receiver.class);
        settingsIntent.putExtra("mm", "m6");
        PendingIntent settingsPending = PendingIntent.getBroadcast(SettingActivity.this, 800, settingsIntent, PendingIntent.FLAG_MUTABLE);
        // R.id.cooler gets a second click intent here. The last call for a view id is the one
        // kept, so taps on that view broadcast "m6" rather than "m3".
        contentView.setOnClickPendingIntent(R.id.cooler, settingsPending);

        builder = new NotificationCompat.Builder(SettingActivity.this, "Btnotification")
                .setSmallIcon(R.drawable.mainimg)
                .setAutoCancel(false)
                .setCustomContentView(contentView)
                .setSound(null);

        // Secret visibility hides the notification on the lock screen. Ongoing stops the user from
        // swiping it away, so only cancel(1122) removes it.
        builder.setVisibility(Notification.VISIBILITY_SECRET);
        builder.setOngoing(true);
        builder.setNotificationSilent();
        notificationManagerCompat = NotificationManagerCompat.from(SettingActivity.this);
        // The id 1122 is the same one the notification switch cancels when it is turned off.
        notificationManagerCompat.notify(1122, builder.build());


    }

}
