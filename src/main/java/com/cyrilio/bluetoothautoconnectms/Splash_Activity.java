package com.cyrilio.bluetoothautoconnectms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.cyrilio.bluetoothautoconnectms.WorkManager.BT_Noti_Worker;

import java.util.concurrent.TimeUnit;

/**
 * The launcher screen: schedules the quick-notification worker, shows the app's name briefly, then
 * opens the home screen and closes.
 */
public class Splash_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Every 15 minutes, the shortest period WorkManager allows; a schedule already there stays.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("BT_Noti_Worker", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(BT_Noti_Worker.class, 15, TimeUnit.MINUTES).build());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash_Activity.this, MainActivity.class));
                finish();
            }
        }, 1500);
    }
}
