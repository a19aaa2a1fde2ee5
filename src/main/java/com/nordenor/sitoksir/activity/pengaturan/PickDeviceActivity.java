/*
 * Settings screen for choosing a Bluetooth printer and saving a greeting text in the "device"
 * preferences. One BluetoothPrinter is kept in the static printer field, and the static
 * printerConnected flag tracks its state through the connect callbacks. Picking a device opens
 * DeviceActivity on Android 10 and later, after GPS and Bluetooth checks, or PickDeviceList on
 * older versions, both with request code 1. onActivityResult then connects printer to the returned
 * address. initPrinter runs in onCreate, so printer is set before any of these paths use it.
 */
package com.nordenor.sitoksir.activity.pengaturan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.bluetooth.DeviceActivity;

import bluetooth.BluetoothPrinter;
import bluetooth.BluetoothCallback;
import printer.PrinterCommand;

public class PickDeviceActivity extends AppCompatActivity implements BluetoothCallback.PrinterCallback {
    /**
     * Static, so the printer instance outlives this activity and can be reached without an
     * instance; initPrinter replaces it on each onCreate.
     */
    public static BluetoothPrinter printer;
    public static boolean printerConnected;
    private Toolbar toolbar;
    private TextView deviceNameView;
    private EditText greetingInput;
    private Button pickDeviceButton;
    private Button greetingButton;
    SharedPreferences preferences;
    Context context = this;

    /**
     * GPS is checked first: if it is off, only the settings prompt appears and the method still
     * returns true. It returns false only when the device has no Bluetooth support. If Bluetooth
     * is off, the enable request replaces opening the device list.
     */
    private boolean tryOpenDeviceActivity() {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDisabledDialog();
        } else {
            if (!printer.isSupported()) {
                Toast.makeText(context, "printText: perangkat tidak support bluetooth", Toast.LENGTH_LONG).show();
                return false;
            } else if (printer.isEnabled()) {
                if (printerConnected) {
                    // When already connected, sends the saved device name and address between the
                    // start and end commands before the list opens.
                    printer.sendCommand(PrinterCommand.COMMAND_START);
                    printer.sendText(preferences.getString("nama", ""), "");
                    printer.sendText(preferences.getString("address", ""), "");
                    printer.sendCommand(PrinterCommand.COMMAND_END);
                }
                Intent newIntent = new Intent(context, DeviceActivity.class);
                startActivityForResult(newIntent, 1);
            } else {
                // DeviceActivity is not opened on this branch; the user has to tap pick again once
                // Bluetooth is on.
                requestBluetoothEnable();
            }
        }
        return true;
    }

    private void pickDevice(View view) {
        // Android 10 and later go through the GPS and Bluetooth checks and DeviceActivity; older
        // versions open PickDeviceList directly. Both paths use request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tryOpenDeviceActivity();
        } else {
            Intent newIntent = new Intent(this, PickDeviceList.class);
            startActivityForResult(newIntent, 1);
        }
    }

    /**
     * Stores the greeting under "ucapan", the key onCreate reads back into the input. apply()
     * writes asynchronously, so the toast can show before the write is done.
     */
    private void saveGreeting(View view) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("ucapan", greetingInput.getText().toString());
        edit.apply();
        Toast.makeText(this,
                getString(R.string.simpan_kata_sukses), Toast.LENGTH_SHORT).show();
    }

    private void requestBluetoothEnable() {
        if (printer != null && !printer.isEnabled()) {
            // Request code 2 is not handled in onActivityResult, so nothing follows automatically
            // once the user enables Bluetooth.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
        }
    }

    /**
     * Disconnects any printer left by an earlier instance before replacing it, and resets the flag
     * so it does not report the old connection.
     */
    private void initPrinter() {
        if (printer != null) printer.disconnect();
        printerConnected = false;
        // BluetoothCallback receives this activity, which implements its PrinterCallback
        // interface.
        printer = new BluetoothPrinter(context, new BluetoothCallback(this));
    }

    /**
     * Yes opens the system location settings and No only closes the dialog; in both cases the user
     * must tap pick again afterwards.
     */
    private void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("GPS is disabled. Do you want to enable it?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onConnectFailed() {
        Toast.makeText(context, "Tidak Konek Printer", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnecting() {
        Toast.makeText(context, "Sedang menghubungkan...", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDisconnected() {
        // printerConnected changes only through onConnected, onDisconnected and initPrinter.
        printerConnected = false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK is handled. The "device_address" extra is what
        // PickDeviceList puts in its result.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String address = bundle.getString("device_address");
            // Connects to the device with that address; connection progress is reported through
            // the PrinterCallback methods.
            BluetoothDevice deviceNew = printer.getRemoteDevice(address);
            printer.connect(deviceNew);
            // Reads "nama" from the preferences, which PickDeviceList writes before it returns its
            // result.
            deviceNameView
                    .setText(getString(R.string.perangkat_bluetooth) + " : " + preferences.getString("nama", ""));
            Toast.makeText(this,
                    getString(R.string.berhasil_pilih_perangkat), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_bluetooth);
        toolbar = findViewById(R.id.toolbar_menu);
        deviceNameView = findViewById(R.id.tx_device_name);
        greetingInput = findViewById(R.id.edt_ucapan);
        pickDeviceButton = findViewById(R.id.btn_pilih_device);
        greetingButton = findViewById(R.id.btn_ucapan);
        // The same "device" preferences file PickDeviceList writes the chosen name and address
        // into.
        preferences = getSharedPreferences("device", MODE_PRIVATE);

        // Falls back to a single space when no greeting has been saved yet.
        greetingInput.setText(preferences.getString("ucapan", " "));
        pickDeviceButton.setOnClickListener(this::pickDevice);
        greetingButton.setOnClickListener(this::saveGreeting);

        // Shows the literal text "null" as the device name until a device has been chosen.
        deviceNameView.setText(getString(R.string.perangkat_bluetooth) + "  : " + preferences.getString("nama", "null"));
        // Called before the click listeners can run, so every pick path finds printer set.
        initPrinter();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.pilih_bluetooth));
    }

    @Override
    public void onConnected() {
        // Set here so a later tryOpenDeviceActivity prints the saved name and address before
        // opening the list.
        printerConnected = true;
        Toast.makeText(context, "Terhubung dengan perangkat", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
