/*
 * Fills the list in two stages: bonded devices at once in onCreate, then each ACTION_FOUND
 * broadcast from the discovery it starts. devices and deviceNames are appended together, so a
 * row's position indexes the matching device. A tap stops discovery and writes the "device"
 * preferences whose "address" BerhasilBayarActivity's printing reads back.
 */
package com.nordenor.sitoksir.bluetooth;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nordenor.sitoksir.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices and those found by discovery. A tap saves the device's
 * address and name in the "device" preferences and returns its address as "device_address".
 */
public class DeviceActivity extends ListActivity {
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Kept parallel to deviceNames, in the same order; a row's position is used directly as an
     * index here.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> deviceNames;
    private SharedPreferences preferences;

    private final BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("device", MODE_PRIVATE);
        setTitle(getString(R.string.perangkat_bluetooth));
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without Bluetooth hardware the screen closes before the adapter or the receiver exist.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, getString(R.string.bluetooth_tidak_didukung), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        deviceNames = new ArrayAdapter<>(this, R.layout.layout_list);
        setListAdapter(deviceNames);
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            addDevice(device);
        }
        // Registered before discovery starts, so no found broadcast comes before the receiver is
        // listening.
        registerReceiver(deviceFoundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        bluetoothAdapter.startDiscovery();
    }

    private void addDevice(BluetoothDevice device) {
        // Null and repeated devices are ignored, so a bonded device found again by discovery is
        // listed once.
        if (device == null || devices.contains(device)) return;
        devices.add(device);
        deviceNames.add(device.getName() + "\n" + device.getAddress());
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Scanning stops before leaving, instead of running on until onDestroy.
        bluetoothAdapter.cancelDiscovery();
        BluetoothDevice device = devices.get(position);
        preferences.edit()
                .putString("address", device.getAddress())
                .putString("nama", device.getName())
                .apply();
        setResult(RESULT_OK, new Intent().putExtra("device_address", device.getAddress()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceNames != null) {
            // deviceNames is only set once onCreate passes the adapter check, and the receiver is
            // registered right after. This guard therefore unregisters only a registered receiver;
            // unregistering one that was never registered would throw.
            unregisterReceiver(deviceFoundReceiver);
            bluetoothAdapter.cancelDiscovery();
        }
    }
}
