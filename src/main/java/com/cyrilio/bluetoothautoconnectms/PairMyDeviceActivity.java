/*
 * Lists the Bluetooth devices already bonded to this phone, using the default BluetoothAdapter and
 * a RecyclerView adapter. The list is rebuilt in every onResume, so pairing changes appear on
 * return to the screen. The activity and its adapter are kept in static fields, set in onCreate.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.App_helpers.AppConstants;
import com.cyrilio.bluetoothautoconnectms.MyAdapter.Bt_Pair_Adap;

import java.util.ArrayList;
import java.util.Set;

public class PairMyDeviceActivity extends AppCompatActivity {
    /**
     * Set in onCreate and refreshed on every successful onResume.
     */
    public static Activity pair_my_device_activity;
    private static Bt_Pair_Adap scanPairAdapter;
    RelativeLayout backButton;
    /**
     * getDefaultAdapter returns null where Bluetooth is unsupported; the getBondedDevices call
     * then throws inside onResume's catch, and the list keeps its previous contents.
     */
    private BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();

    private void BackScreen() {
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_find_pair_device);
        pair_my_device_activity = this;

        backButton = findViewById(R.id.rel_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        scanPairAdapter = new Bt_Pair_Adap(this);
        mRecyclerView.setAdapter(scanPairAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Copies the bonded set into an ArrayList for the adapter. An empty set produces an
            // empty list, which clears the display.
            Set<BluetoothDevice> pairedDevices = this.bAdapter.getBondedDevices();
            ArrayList<BluetoothDevice> bondedDevices = new ArrayList<>();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice pairedDevice : pairedDevices) {
                    bondedDevices.add(pairedDevice);
                }
            }
            scanPairAdapter.update(bondedDevices);
            pair_my_device_activity = this;
        } catch (Exception e) {
        }
    }
}
