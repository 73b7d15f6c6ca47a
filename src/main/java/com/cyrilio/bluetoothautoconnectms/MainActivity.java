/*
 * Wires the home layout's buttons once, at creation. Six views get click listeners; each listener
 * builds a fresh intent for its target screen at tap time and hands it, with this activity, to
 * MyApp.showinter instead of starting the screen itself.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.PairedDevices.Paired_Device_Activity;

/**
 * Home screen: one button for each screen, opened through MyApp.showinter.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.rel_search_device, MainScan.class);
        open(R.id.finddevice, FindMyDeviceActivity.class);
        open(R.id.rel_pair_find_device, PairMyDeviceActivity.class);
        open(R.id.rel_btn_connected, Paired_Device_Activity.class);
        open(R.id.bt_img, MainActivitya.class);
        open(R.id.setting, SettingActivity.class);
    }

    /**
     * The id must exist in activity_main, or findViewById returns null and setting the listener
     * throws during onCreate.
     */
    private void open(int button, Class<?> screen) {
        findViewById(button).setOnClickListener(v -> MyApp.showinter(this, new Intent(this, screen)));
    }
}
