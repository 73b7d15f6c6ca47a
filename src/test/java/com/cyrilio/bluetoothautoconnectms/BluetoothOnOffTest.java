/*
 * Checks that MainActivitya shows bt_image and bt_anim one at a time. Tapping the visible one
 * turns the adapter on or off, but the views switch only when an ON or OFF state broadcast
 * arrives. When the screen is built with the adapter already on, the animation shows from the
 * start.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothOnOffTest {

    /**
     * Sends the adapter state-change broadcast with the given EXTRA_STATE, as the adapter would.
     */
    private static void state(int state) {
        Radio.broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    @Test
    public void tapsToggleTheAdapterAndItsStateBroadcastsSwitchTheViews() {
        MainActivitya screen = Robolectric.buildActivity(MainActivitya.class).setup().get();
        View image = screen.findViewById(R.id.bt_image);
        View anim = screen.findViewById(R.id.bt_anim);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.INVISIBLE, anim.getVisibility());

        // The tap turns the adapter on at once, but the views wait for the broadcast.
        image.performClick();
        assertTrue(Radio.adapter().isEnabled());
        // The views wait for the adapter's broadcast; the transitional states leave them as they are.
        assertEquals(View.VISIBLE, image.getVisibility());
        state(BluetoothAdapter.STATE_TURNING_ON);
        assertEquals(View.VISIBLE, image.getVisibility());
        state(BluetoothAdapter.STATE_ON);
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, anim.getVisibility());

        // A tap on the animation turns the adapter off, and the OFF broadcast swaps the views
        // back.
        anim.performClick();
        assertFalse(Radio.adapter().isEnabled());
        state(BluetoothAdapter.STATE_OFF);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.INVISIBLE, anim.getVisibility());
    }

    @Test
    public void opensWithTheAnimationWhenBluetoothIsOn() {
        Radio.reset(true);
        MainActivitya screen = Robolectric.buildActivity(MainActivitya.class).setup().get();
        // With the adapter on at creation, the screen opens with the animation and needs no
        // broadcast first.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_anim).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bt_image).getVisibility());
    }
}
