/*
 * Drives the app one screen at a time. run loads the device table once with nearby, then calls
 * follow after launch and after each tap. follow starts whatever activity the current screen asked
 * for, calls radio to replay changes and sightings into it, lets simulated time pass, and prints
 * and screenshots the result through show and print. The three fields carry radio state across
 * screens, so radio broadcasts only what changed since the previous screen.
 */
package com.cyrilio.bluetoothautoconnectms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The README's run command (not part of the test run): starts the app the way the launcher does,
 * waits for the splash screen to hand over to the home screen, prints what each screen shows and
 * saves a screenshot of it under target/. -Dtap=id1,id2,... taps those views in turn, following
 * each screen they open. The radio is Robolectric's Bluetooth shadow: -Dbluetooth=on turns it on,
 * and -Dnearby=name/MAC/rssi/class/kind;... (kind classic, le or paired) lists the devices in range,
 * which it reports to every scan the app runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    private final Map<BluetoothDevice, Short> inRange = new LinkedHashMap<>();
    /**
     * Last bond state radio saw for each device; a device missing here counts as unchanged the
     * first time it is seen.
     */
    private final Map<BluetoothDevice, Integer> bondStates = new HashMap<>();
    /**
     * Read after the bluetooth and nearby setup, so the starting state is never announced as a
     * change.
     */
    private int adapterState;

    @Test
    public void run() throws Exception {
        // Enabled before any activity is built, so the first screen already sees Bluetooth on; any
        // other value leaves the shadow adapter as Robolectric starts it.
        if (System.getProperty("bluetooth", "off").equals("on")) BluetoothAdapter.getDefaultAdapter().enable();
        nearby();
        adapterState = BluetoothAdapter.getDefaultAdapter().getState();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = start(launch);
        show(screen);
        screen = follow(screen);
        // An empty -Dtap splits into one empty string, and doubled commas give empty entries; both
        // are skipped.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) continue;
            // The name is resolved against the app package and must be an id of a view on the
            // current screen.
            int id = screen.getResources().getIdentifier(tap, "id", screen.getPackageName());
            System.out.println("> tap " + tap);
            screen.findViewById(id).performClick();
            screen = follow(screen);
        }
    }

    /**
     * Opens the screen the current one started, if any, the way Android would, then lets the radio
     * answer its scans and a scan round end.
     */
    private Activity follow(Activity screen) throws Exception {
        // Two seconds first, so delayed work such as the splash hand-over can start its next
        // screen before that is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Only intents with an explicit component are followed; an implicit one, such as a system
        // request, leaves the current screen in place.
        if (next != null && next.getComponent() != null) screen = start(next);
        // radio runs after the new screen is set up, so that screen's receivers and scan callbacks
        // are registered in time for the sightings.
        radio(screen);
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        show(screen);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Puts the -Dnearby devices in range, the paired ones among the adapter's bonded devices. */
    private void nearby() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>();
        // Each spec is name/MAC/rssi/class/kind. The class goes through Integer.decode, so it may
        // be hex such as 0x200 or decimal, and the rssi must fit a short; a spec with fewer than
        // five fields throws.
        for (String spec : System.getProperty("nearby", "").split(";")) {
            if (spec.isEmpty()) continue;
            String[] field = spec.split("/");
            BluetoothDevice device = adapter.getRemoteDevice(field[1]);
            shadowOf(device).setName(field[0]);
            shadowOf(device).setBluetoothClass(new BluetoothClass(Integer.decode(field[3])));
            // Makes createBond on this device report success, so pairing from the app succeeds.
            shadowOf(device).setCreatedBond(true);
            if (field[4].equals("paired")) {
                shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
                bonded.add(device);
            }
            // Any kind other than le, paired included, keeps the shadow's default type, so radio
            // reports the device through discovery broadcasts.
            if (field[4].equals("le")) shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
            inRange.put(device, Short.parseShort(field[2]));
        }
        // Runs even when nothing is paired, replacing the adapter's bonded list with exactly the
        // paired specs.
        shadowOf(adapter).setBondedDevices(bonded);
    }

    /**
     * Announces the adapter and bond changes the app asked for, and reports each device in range to
     * the discovery or LE scan that is running.
     */
    private void radio(Activity screen) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An enable or disable the app asked for on the previous screen is broadcast once here,
        // with both old and new states.
        if (adapter.getState() != adapterState) {
            screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, adapter.getState())
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, adapterState));
            adapterState = adapter.getState();
        }
        for (Map.Entry<BluetoothDevice, Short> device : inRange.entrySet()) {
            int bond = device.getKey().getBondState();
            // A device seen for the first time takes its current state as the previous one, so
            // nothing is announced for it.
            int before = bondStates.getOrDefault(device.getKey(), bond);
            bondStates.put(device.getKey(), bond);
            // A jump to BONDED is announced in two steps: from NONE it first sends BONDING with
            // previous NONE, then BONDED with previous BONDING, because bond returns the state it
            // sent.
            if (bond == BluetoothDevice.BOND_BONDED && before != bond) before = bond(screen, device.getKey(), BluetoothDevice.BOND_BONDING, before);
            if (before != bond) bond(screen, device.getKey(), bond, before);
            if (device.getKey().getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                // LE devices go to every registered scan callback whether or not discovery runs;
                // classic devices go out as ACTION_FOUND only while discovery is on.
                for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                    callback.onScanResult(1, new ScanResult(device.getKey(), null, device.getValue(), 0));
                }
            } else if (adapter.isDiscovering()) {
                screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device.getKey())
                        .putExtra(BluetoothDevice.EXTRA_RSSI, device.getValue())
                        .putExtra(BluetoothDevice.EXTRA_CLASS, device.getKey().getBluetoothClass()));
            }
        }
    }

    /**
     * Returns the state it announced so the caller can chain it as the next previous state.
     */
    private int bond(Activity screen, BluetoothDevice device, int state, int before) {
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state).putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, before));
        return state;
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        // isFinishing marks a screen that has already called finish.
        System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        View root = activity.getWindow().getDecorView();
        // The size comes from the layout done under the 360x640dp xhdpi qualifier, and native
        // graphics mode makes draw render real pixels; a zero-size root would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target/ directory must already exist under the working directory; a later visit to
        // the same screen class overwrites the file.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: target/" + name + ".png");
    }

    private void print(View view, String indent) {
        // Views that are invisible or gone are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view without a positive id prints without a name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + ": " + ((TextView) view).getText()
                    + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : ""));
        } else if (!id.isEmpty() && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            // Children keep the parent's indent, so the output is a flat list in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
