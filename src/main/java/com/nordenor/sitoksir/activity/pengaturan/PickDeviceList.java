/*
 * Lists paired and discovered Bluetooth devices and connects to the one the user taps.
 * initBluetooth resets all state, binds deviceNames to the list view and asks the system to enable
 * Bluetooth. onActivityResult for request 0 then adds the bonded devices and starts discovery, and
 * deviceFoundReceiver adds each device found. deviceList holds the BluetoothDevice objects and
 * deviceNames their display strings; every add path shown here appends to both together, so
 * visible row n is deviceList item n. A tap saves the device to preferences, sets the address as
 * the result and opens an RFCOMM socket on a worker thread, then finishes.
 */
package com.nordenor.sitoksir.activity.pengaturan;

import android.Manifest;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.service.BluetoothReceiver;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

import bluetooth.BluetoothPrinter;

public class PickDeviceList extends ListActivity {
    /**
     * Static and public, so this adapter outlives an instance; releaseResources empties it and
     * sets it to null.
     */
    public static ArrayAdapter<BluetoothDevice> deviceList;
    public static ArrayAdapter<String> deviceNames;
    private static BluetoothAdapter bluetoothAdapter;
    /**
     * Shared socket, set and read through setSocket and getSocket by the connect thread.
     */
    private static BluetoothSocket socket = null;
    BluetoothReceiver receiver;
    SharedPreferences preferences;
    /**
     * Handles ACTION_FOUND only; the ACL actions in the same filter are ignored here.
     */
    private final BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device;

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                try {
                    // Created lazily in case a device is found before onActivityResult creates the
                    // list.
                    if (deviceList == null)
                        deviceList = new ArrayAdapter<>(getApplicationContext(),
                                R.layout.layout_list);

                    // getPosition below 0 means the device is not listed yet, so a device reported
                    // several times is added once.
                    if (deviceList.getPosition(device) < 0) {
                        deviceList.add(device);
                        deviceNames.add(device.getName() + "\n" + device.getAddress() + "\n");
                        deviceNames.notifyDataSetInvalidated();
                    }

                } catch (Exception e) {
                    // Any exception while adding is caught, so one bad broadcast only skips that
                    // device.
                    e.fillInStackTrace();
                }
            }
        }
    };
    /**
     * Posted to the UI thread after a failed connect; it shows the failure toast and starts
     * discovery again.
     */
    private final Runnable connectionFailedTask = new Runnable() {
        public void run() {
            String msg = getString(R.string.tidak_dapat_membuat_koneksi);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            bluetoothAdapter.startDiscovery();
        }
    };

    static BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    static BluetoothSocket getSocket() {
        return socket;
    }

    static void setSocket(BluetoothSocket newSocket) {
        socket = newSocket;
    }

    /**
     * Closes the socket, stops discovery, and empties and clears both adapters. Everything sits in
     * one try, so an exception at any step silently skips the remaining steps.
     */
    private void releaseResources() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (bluetoothAdapter != null)
                bluetoothAdapter.cancelDiscovery();
            if (deviceList != null) {
                deviceList.clear();
                deviceList = null;
            }
            if (deviceNames != null) {
                deviceNames.clear();
                deviceNames.notifyDataSetChanged();
                deviceNames.notifyDataSetInvalidated();
                deviceNames = null;
            }
            finalize();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns 0 on success, -1 when the device has no Bluetooth adapter and -2 when the enable
     * request cannot be started; onCreate finishes the activity on any nonzero value.
     */
    private int initBluetooth() {
        releaseResources();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            String msg = getString(R.string.bluetooth_tidak_didukung);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            return -1;
        }
        if (bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
        deviceNames = new ArrayAdapter<>(getApplicationContext(), R.layout.layout_list);
        // The list view shows deviceNames, the display strings, not deviceList.
        setListAdapter(deviceNames);
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        try {
            // The list is only filled once this request returns, in onActivityResult with request
            // code 0.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            return -2;
        }
        String msg = getString(R.string.mendapatkan_semua_perangkat_bluetooth_yang_tersedia);
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Bonded devices are added only when the enable request came back RESULT_OK.
        if ((requestCode == 0) && (resultCode == RESULT_OK)) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            try {
                if (deviceList == null) deviceList = new ArrayAdapter<>(getApplicationContext(), R.layout.layout_list);
                // Each bonded device is added unless already listed; for example 2 bonded devices
                // with 1 already present add only the other.
                if (pairedDevices.size() > 0) {

                    for (BluetoothDevice device : pairedDevices) {
                        if (deviceList.getPosition(device) < 0) {
                            deviceList.add(device);
                            deviceNames.add(device.getName() + "\n" + device.getAddress());
                            deviceNames.notifyDataSetInvalidated();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Discovery starts for every result, even when Bluetooth was not enabled.
        bluetoothAdapter.startDiscovery();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("device", MODE_PRIVATE);
        receiver = new BluetoothReceiver();
        setTitle(getString(R.string.perangkat_bluetooth));
        try {
            // A nonzero result or an exception ends the activity before any receiver is
            // registered.
            if (initBluetooth() != 0) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }

        IntentFilter filter;

        filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // Android 10 and later register the BluetoothReceiver service class; older versions
        // register the inline deviceFoundReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            registerReceiver(receiver, filter);
        } else {
            registerReceiver(deviceFoundReceiver, filter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 is the refresh entry that onOptionsItemSelected matches.
        menu.add(0, 1, 0, getString(R.string.refresh_pemindaian));
        return true;
    }

    @Override
    protected void onListItemClick(ListView l, View v, final int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
        }
        if (bluetoothAdapter == null) return;
        if (bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
        Toast.makeText(getApplicationContext(),
                "Connecting to " + deviceList.getItem(position).getName() + "," + deviceList.getItem(position).getAddress(),
                Toast.LENGTH_SHORT).show();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("address", deviceList.getItem(position).getAddress());
        editor.putString("nama", deviceList.getItem(position).getName());
        editor.apply();
        // PickDeviceActivity reads the "device_address" extra to connect its printer.
        setResult(RESULT_OK, new Intent().putExtra("device_address", deviceList.getItem(position).getAddress()));

        // socket.connect() blocks, so the connection runs off the UI thread, and UI work is posted
        // back with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN);
                }
                try {
                    // fetchUuidsWithSdp is asynchronous, so getUuids below returns whatever UUIDs
                    // are already cached, which may be none.
                    deviceList.getItem(position).fetchUuidsWithSdp();
                    // Uses the first service UUID the device reports, else SPP_UUID.
                    ParcelUuid[] uuids = deviceList.getItem(position).getUuids();
                    UUID uuid = uuids == null || uuids.length == 0 ? BluetoothPrinter.SPP_UUID : uuids[0].getUuid();
                    PickDeviceList.setSocket(deviceList.getItem(position).createRfcommSocketToServiceRecord(uuid));
                    PickDeviceList.getSocket().connect();
                } catch (IOException e) {
                    // On failure the toast and the restarted discovery run on the UI thread, and
                    // the half-open socket is closed and cleared to null.
                    runOnUiThread(connectionFailedTask);

                    try {
                        if (PickDeviceList.getSocket() != null) PickDeviceList.getSocket().close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    PickDeviceList.setSocket(null);
                } finally {
                    // the list closes whether the connection succeeded or not
                    runOnUiThread(new Runnable() {
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Refresh reruns initBluetooth, which clears both lists and asks for Bluetooth to be
        // enabled again.
        if (item.getItemId() == 1) initBluetooth();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The catch absorbs the IllegalArgumentException thrown when this receiver is not
            // registered, as after an early finish in onCreate or on the Android 10 branch.
            unregisterReceiver(deviceFoundReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
