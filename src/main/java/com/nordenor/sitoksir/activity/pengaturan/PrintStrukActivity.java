/*
 * Holds the details for a receipt screen. onCreate stamps the current time in an Indonesian locale
 * and reads the title, account number, name and amount from the launching intent. onActivityResult
 * takes the Bluetooth socket that DeviceList holds and opens its output stream. onDestroy closes
 * the stream and the socket. Both are static, so every instance of this activity shares them until
 * onDestroy clears them.
 */
package com.nordenor.sitoksir.activity.pengaturan;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.sitoksir.R;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PrintStrukActivity extends AppCompatActivity {

    /**
     * Static, so a socket picked up by one instance stays visible to later instances until
     * onDestroy nulls it.
     */
    private static BluetoothSocket btSocket;
    private static OutputStream outputStream;
    private SharedPreferences prefs;

    private String dateTime;

    private String title;
    private String accountNumber;
    private String name;
    private String nominal;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // requestCode and resultCode are not checked, so the socket is fetched after any
            // result. If it is null, outputStream keeps its previous value.
            btSocket = DeviceList.getConnectedSocket();
            if (btSocket != null) {
                Log.e("Berhasi:", "Masuk");
                outputStream = btSocket.getOutputStream();


            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);

        this.prefs = getSharedPreferences("user", MODE_PRIVATE);

        Date date = new Date();
        Locale locale = new Locale("id", "ID");
        // Day-month-year with 24-hour time, captured once at creation and not refreshed later.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", locale);

        this.dateTime = formatter.format(date);
        // An absent extra leaves the matching field null.
        this.title = getIntent().getStringExtra("title");
        this.accountNumber = getIntent().getStringExtra("norek");
        this.name = getIntent().getStringExtra("nama");
        this.nominal = getIntent().getStringExtra("nominal");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (btSocket != null) {
                // The stream is closed before its socket. Nulling btSocket makes a repeated call
                // skip this block.
                outputStream.close();
                btSocket.close();
                btSocket = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


}
