/*
 * Feeds found devices into PickDeviceList's static lists, so it only has an effect while that
 * screen's names adapter exists. Each device is kept once, in both lists together.
 */
package com.nordenor.sitoksir.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.pengaturan.PickDeviceList;

/**
 * Receives the Bluetooth discovery broadcasts for PickDeviceList (API 29 and later): each device
 * found is added once to its device list and its shown names.
 */
public class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) return;
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Broadcasts with no device, or with no names adapter to show it, are dropped.
        if (device == null || PickDeviceList.deviceNames == null) return;
        if (PickDeviceList.deviceList == null) {
            // The device list is created on first use from the application context.
            PickDeviceList.deviceList = new ArrayAdapter<>(context.getApplicationContext(), R.layout.layout_list);
        }
        // getPosition compares with equals, which for BluetoothDevice means by address, so a
        // device already listed is skipped.
        if (PickDeviceList.deviceList.getPosition(device) < 0) {
            PickDeviceList.deviceList.add(device);
            PickDeviceList.deviceNames.add(device.getName() + "\n" + device.getAddress() + "\n");
            PickDeviceList.deviceNames.notifyDataSetInvalidated();
        }
    }
}
