/*
 * Screen that lists the devices bonded to the default Bluetooth adapter and lets the user unpair
 * them one by one. On creation it fills two parallel lists, Model_BT_Discover entries for display
 * and the BluetoothDevice objects, and gives both to Adapter_Paired_device. A tap on a row's
 * unpair area comes back here as a position: the bond is removed, the entry is dropped from both
 * lists at that index, and the "no paired devices" text is shown or hidden by the remaining count.
 * It also loads a banner ad into its banner container.
 */
package com.cyrilio.bluetoothautoconnectms.MainBtFuctions.PairedDevices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrilio.bluetoothautoconnectms.MainBtFuctions.ClassicScan.Model_BT_Discover;
import com.cyrilio.bluetoothautoconnectms.MyApp;
import com.cyrilio.bluetoothautoconnectms.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Paired_Device_Activity extends AppCompatActivity implements UnPair_BtnClickListner {

    /**
     * Display models; must stay index-aligned with mDeviceList.
     */
    public List<Model_BT_Discover> list;
    private ImageView back_btn;
    private BluetoothAdapter mBTAdapter;
    private Set<BluetoothDevice> mPairedDevices;
    private RecyclerView recyclerView;
    private TextView no_pairdevice_text;
    private Adapter_Paired_device adapter;

    private Model_BT_Discover md;
    /**
     * Bonded devices in the same order as list, used to find the device to unpair by position.
     */
    private ArrayList<BluetoothDevice> mDeviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paired__device_o);

        MyApp.loadBannerAd(this, findViewById(R.id.banner_container));

        no_pairdevice_text = findViewById(R.id.no_pairdevice_text);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        recyclerView = findViewById(R.id.paird_rv);
        list = new ArrayList<>();

        // The method reference adapts this activity's onBtnClick to the adapter's
        // Pair_BtnClickListerner callback.
        adapter = new Adapter_Paired_device(list, this, this::onBtnClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Must run before the empty check below, which reads the list it fills.
        listPairedDevices();

        if (list.size() == 0) {
            no_pairdevice_text.setVisibility(View.VISIBLE);
        } else {
            no_pairdevice_text.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills both lists only while Bluetooth is enabled; otherwise it shows a toast and leaves them
     * empty. The adapter is attached to the RecyclerView inside the loop, so with no bonded
     * devices no adapter is set at all.
     */
    private void listPairedDevices() {
        mPairedDevices = mBTAdapter.getBondedDevices();
        if (mBTAdapter.isEnabled()) {
            for (BluetoothDevice bluetoothDevice : mPairedDevices) {
                // Passes the same mDeviceList reference on every pass, so the adapter sees each
                // device added after it.
                adapter.setData(mDeviceList);
                // Device and model are appended together so that the same index refers to the same
                // device in both lists.
                mDeviceList.add(bluetoothDevice);
                md = new Model_BT_Discover(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                list.add(md);

                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Bluetooth not on", Toast.LENGTH_SHORT).show();
        }
    }

    // removeBond is hidden API, so it is invoked by reflection
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            // Any failure is only printed; the row is still removed by onBtnClick.
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBtnClick(int position) {
        // The device is fetched before removal; both lists then lose the same index so they stay
        // aligned, and the adapter is told about that single removed row.
        unpairDevice(mDeviceList.get(position));
        mDeviceList.remove(position);
        list.remove(position);
        adapter.notifyItemRemoved(position);
        // Reads the adapter's count, which is the size of list after the removal.
        if (adapter.getItemCount() == 0) {
            no_pairdevice_text.setVisibility(View.VISIBLE);
        } else {
            no_pairdevice_text.setVisibility(View.INVISIBLE);
        }
    }
}
