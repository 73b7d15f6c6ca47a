/*
 * Shows a Bluetooth on/off toggle: a static image while the adapter is off and a Lottie animation
 * while it is on. onCreate picks the starting view from the adapter's current state, and tapping
 * either view asks the adapter to enable or disable. A receiver registered in onCreate swaps the
 * two views when the adapter reports STATE_ON or STATE_OFF, and onDestroy unregisters it.
 */
package com.cyrilio.bluetoothautoconnectms;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

public class MainActivitya extends AppCompatActivity {

    LottieAnimationView bt_anim;
    ImageView bt_image;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; Android throws
        // IllegalArgumentException when unregistering a receiver that was never registered.
        unregisterReceiver(mStateReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activitya);
        bt_anim = findViewById(R.id.bt_anim);
        bt_image = findViewById(R.id.bt_image);
        IntentFilter filter= new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered before the current state is read, so a change during startup still reaches
        // the receiver.
        registerReceiver(mStateReceiver,filter);
        BluetoothAdapter mBluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
        // On hardware with no Bluetooth adapter, both views keep their layout visibility and both
        // click handlers do nothing.
        if(mBluetoothAdapter!=null){
            if (!mBluetoothAdapter.isEnabled()) {
                bt_image.setVisibility(View.VISIBLE);
                bt_anim.setVisibility(View.INVISIBLE);
            } else {
                bt_image.setVisibility(View.INVISIBLE);
                bt_anim.setVisibility(View.VISIBLE);
            }
        }
        // The click does not switch the views itself; the swap happens only when the state
        // broadcast arrives.
        bt_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.enable();
                }
            }
        });
        bt_anim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.disable();
                }
            }
        });

    }
    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                // Transitional states such as STATE_TURNING_ON match no case, so the old view
                // stays until the change completes.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        bt_image.setVisibility(View.VISIBLE);
                        bt_anim.setVisibility(View.INVISIBLE);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        bt_image.setVisibility(View.INVISIBLE);
                        bt_anim.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    };
}
