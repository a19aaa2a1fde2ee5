/*
 * Lists Bluetooth devices and opens an RFCOMM socket to the one whose address matches the
 * "address" entry in the "device" preferences. The bonded devices are added when the enable
 * request returns, and others arrive through discovery broadcasts. The socket and both adapters
 * are static, so a connection outlives this activity and other code reads it through
 * getConnectedSocket. onCreate runs initBluetooth, which clears earlier state and asks the system
 * to enable Bluetooth. onActivityResult then adds the bonded devices and starts discovery, whose
 * ACTION_FOUND broadcasts feed discoveryReceiver. deviceAdapter holds the devices and
 * deviceInfoAdapter the visible rows, in the same order, and the connect thread closes the screen
 * whether or not the connection succeeds.
 */
package com.nordenor.sitoksir.activity.pengaturan;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.nordenor.sitoksir.R;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

import bluetooth.BluetoothPrinter;

public class DeviceList extends ListActivity {
    /**
     * Index in deviceAdapter of the remembered device, set just before connectToDevice is called.
     */
    private int savedDevicePosition = 0;

    private static BluetoothAdapter bluetoothAdapter;
    /**
     * Null when there is no connection; the connect thread assigns it and clears it on failure,
     * and resetConnections closes it.
     */
    private static BluetoothSocket socket = null;

    /**
     * Returns the field as it stands: it may be null, and it is already assigned while connect()
     * is still blocking.
     */
    public static BluetoothSocket getConnectedSocket() {

        return socket;
    }

    private static ArrayAdapter<String> deviceInfoAdapter;
    /**
     * Not bound to any view; it holds the device objects and serves the duplicate check through
     * getPosition, which uses equals.
     */
    private static ArrayAdapter<BluetoothDevice> deviceAdapter;

    SharedPreferences prefs;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                try {
                    // Created lazily because resetConnections sets it to null and the enable
                    // result may not have arrived yet.
                    if (deviceAdapter == null)
                        deviceAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.layout_list);

                    // Skips devices already listed, such as bonded devices that discovery reports
                    // again.
                    if (deviceAdapter.getPosition(device) < 0) {

                        deviceAdapter.add(device);
                        deviceInfoAdapter.add(device.getName() + "\n" + device.getAddress() + "\n");
                        deviceInfoAdapter.notifyDataSetInvalidated();

                        // Reconnect automatically to the last used device
                        if (prefs.getString("address", "null").equals(device.getAddress())) {
                            savedDevicePosition = deviceAdapter.getPosition(device);
                            connectToDevice(savedDevicePosition);
                        }
                    }

                } catch (Exception e) {
                    e.fillInStackTrace();
                }

            }
        }
    };

    /**
     * Posted from the connect thread to the UI thread after a failed connect; it toasts the
     * failure and restarts discovery.
     */
    private final Runnable connectionFailedTask = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getApplicationContext(), getString(R.string.tidak_dapat_membuat_koneksi), Toast.LENGTH_SHORT)
                    .show();
            bluetoothAdapter.startDiscovery();
        }
    };


    /**
     * Returns 0 once the enable request is launched, -1 when the device has no Bluetooth adapter,
     * and -2 when the request cannot be started; onCreate closes the screen on any non-zero value.
     */
    private int initBluetooth() {
        // Clears the static socket and lists first, because they may still hold state from an
        // earlier instance or scan.
        resetConnections();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.bluetooth_tidak_didukung),
                    Toast.LENGTH_LONG).show();
            return -1;
        }

        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        // A fresh row adapter is bound to the list each time; deviceAdapter stays null until the
        // first device arrives.
        deviceInfoAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.layout_list);
        setListAdapter(deviceInfoAdapter);

        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        try {
            // Request code 0 is what onActivityResult checks for.
            startActivityForResult(enableBtIntent, 0);
        } catch (Exception e) {
            return -2;
        }

        Toast.makeText(getApplicationContext(), getString(R.string.mendapatkan_semua_perangkat_bluetooth_yang_tersedia),
                Toast.LENGTH_SHORT).show();

        return 0;
    }



    /**
     * Discovery is cancelled first because an ongoing scan slows RFCOMM connects. The blocking
     * connect() runs off the UI thread, using the first UUID the device reports, else SPP_UUID.
     */
    public void connectToDevice(final int position) {
        // Returns quietly if initBluetooth found no adapter.
        if (bluetoothAdapter == null) {
            return;
        }

        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        // position must be valid in deviceAdapter; getItem throws for an index outside it.
        Toast.makeText(getApplicationContext(),
                getString(R.string.menghubungkan_ke) + deviceAdapter.getItem(position).getName() + "," + deviceAdapter.getItem(position).getAddress(),
                Toast.LENGTH_SHORT).show();

        Thread thrConnect = new Thread(new Runnable() {

            // Wraps finish() so it can be passed as this::finishActivity, since "this" here is the
            // Runnable.
            private void finishActivity() {
                finish();
            }

            @Override
            public void run() {
                try {

                    // fetchUuidsWithSdp returns at once, so getUuids may still return cached or
                    // null values, hence the SPP_UUID fallback when the array is null or empty.
                    deviceAdapter.getItem(position).fetchUuidsWithSdp();
                    ParcelUuid[] uuids = deviceAdapter.getItem(position).getUuids();
                    UUID uuid = uuids == null || uuids.length == 0 ? BluetoothPrinter.SPP_UUID : uuids[0].getUuid();

                    socket = deviceAdapter.getItem(position).createRfcommSocketToServiceRecord(uuid);

                    // Blocks this thread until the link is up or an IOException is thrown.
                    socket.connect();

                } catch (IOException e) {
                    // On failure the half-open socket is closed and nulled, so getConnectedSocket
                    // reports no connection.
                    runOnUiThread(connectionFailedTask);
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    socket = null;
                } finally {

                    // Runs after success and failure alike; on success the open socket stays in
                    // the static field.
                    runOnUiThread(this::finishActivity);
                }
            }
        });
        thrConnect.start();
    }


    /**
     * Closes the socket, stops the scan and empties both lists; one try covers every step, so an
     * exception skips the steps after it.
     */
    private void resetConnections() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }

            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery();
            }

            if (deviceAdapter != null) {
                deviceAdapter.clear();
                deviceAdapter = null;
            }

            if (deviceInfoAdapter != null) {
                deviceInfoAdapter.clear();
                deviceInfoAdapter.notifyDataSetChanged();
                deviceInfoAdapter.notifyDataSetInvalidated();
                deviceInfoAdapter = null;
            }

            this.finalize();
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is the enable request sent by initBluetooth.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Bonded devices are read only after the enable request returns RESULT_OK.
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                try {
                    if (deviceAdapter == null)
                        deviceAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.layout_list);
                    // Same duplicate check and auto-connect rule as discoveryReceiver.
                    if (pairedDevices.size() > 0) {
                        for (BluetoothDevice device : pairedDevices) {
                            if (deviceAdapter.getPosition(device) < 0) {
                                deviceAdapter.add(device);
                                deviceInfoAdapter.add(device.getName() + "\n" + device.getAddress());
                                deviceInfoAdapter.notifyDataSetInvalidated();
                                if (prefs.getString("address", "null").equals(device.getAddress())) {
                                    savedDevicePosition = deviceAdapter.getPosition(device);
                                    connectToDevice(savedDevicePosition);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs for every result, so newly found devices keep arriving through discoveryReceiver.
        bluetoothAdapter.startDiscovery();

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Holds the "address" entry that both device handlers compare against.
        prefs = getSharedPreferences("device", MODE_PRIVATE);

        setTitle(getString(R.string.perangkat_bluetooth));

        try {
            // A non-zero code and an exception both close the screen before the receiver is
            // registered.
            if (initBluetooth() != 0) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }

        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(discoveryReceiver, intentFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 is the id handled in onOptionsItemSelected.
        menu.add(0, 1, 0, getString(R.string.refresh_pemindaian));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 1:
                // Refresh repeats the full reset and enable request; its result restarts
                // discovery, and the return code is ignored.
                initBluetooth();
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Wrapped in try because the receiver was never registered when onCreate returned
            // early, and unregistering it then throws.
            unregisterReceiver(discoveryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
