/*
 * Records a cash entry against a cash account chosen from a list fetched from the server. onCreate
 * wires the views, presets date and time to now, sets the title from the "jenis" extra and starts
 * loadAkunKas, which fills two parallel name and id lists and then builds the spinner; picking an
 * item copies the matching id into akunId. The save button passes validateAndSave, then simpanKas
 * posts the account id, amount, combined timestamp, description and jenis. Both network calls
 * share one progress dialog, which each of their callbacks dismisses.
 */
package com.nordenor.sitoksir.activity.keuangan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ApiClient;
import api.ApiService;

import fragment.DatePickerFragment;
import app.util.AppUtils;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddKasActivity extends AppCompatActivity {
    Context context = this;

    private Spinner arusKasSpinner;
    private EditText dateField;
    private EditText timeField;
    private EditText nominalField;
    private EditText keteranganField;

    private ProgressDialog progressDialog;

    /**
     * Starts empty and is only changed by the spinner listener; choosing the placeholder at
     * position 0 sets it to the string "null", which validateAndSave blocks by checking the
     * position.
     */
    private String akunId = "";
    /**
     * Taken from the "jenis" extra and sent unchanged as the entry type; "1" selects the addition
     * title and any other value the reduction title, while a missing extra leaves it empty and the
     * title untouched.
     */
    private String jenis = "";


    /**
     * Kept index-aligned with idAkunList: entry i names the account whose id is entry i there, and
     * index 0 holds the placeholder in both.
     */
    ArrayList<String> namaAkunList = new ArrayList<>();
    ArrayList<String> idAkunList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.activity_add_kas);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_menu);

        arusKasSpinner = (Spinner) findViewById(R.id.spin_arus_kas);
        nominalField = (EditText) findViewById(R.id.edt_nominal_kas);
        dateField = (EditText) findViewById(R.id.edt_tanggal_kas);
        timeField = (EditText) findViewById(R.id.edt_waktu_kas);
        keteranganField = (EditText) findViewById(R.id.edt_ket_kas);

        Button simpanButton = (Button) findViewById(R.id.btn_simpan_kas);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        if (getIntent().hasExtra("jenis")) {
            jenis = getIntent().getStringExtra("jenis");
            if (jenis.equals("1")) {
                setTitle(getString(R.string.penambahan_kas));
            } else {
                setTitle(getString(R.string.pengurangan_kas));
            }
        }

        simpanButton.setOnClickListener(this::validateAndSave);
        dateField.setOnClickListener(this::onDateFieldClick);
        timeField.setOnClickListener(this::onTimeFieldClick);

        // Default value for date and time
        Date today = new Date();
        // Uses the same yyyy-MM-dd shape that onDateSet writes, so simpanKas can join either value
        // with the time in the same way.
        String tanggal = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(today);
        dateField.setText(tanggal);
        tanggal = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(today);
        timeField.setText(tanggal);

        // An empty filter is passed on to listCashAccounts as the initial account query.
        loadAkunKas("");
        setSupportActionBar(myToolbar);
        // Show back
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    private void validateAndSave(View view) {
        // Position 0 is the placeholder, so this rejects saving before a real account is picked,
        // together with the empty-text check on the four fields.
        if (arusKasSpinner.getSelectedItemPosition() == 0 || AppUtils.anyEmpty(
                AppUtils.getText(dateField),
                AppUtils.getText(nominalField),
                AppUtils.getText(timeField),
                AppUtils.getText(keteranganField))
        ) {
            Toast.makeText(this, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
        } else {
            simpanKas();
        }
    }


    private void onDateFieldClick(View view) {
        showDatePicker();
    }

    private void onTimeFieldClick(View view) {
        showTimePicker();
    }

    private void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so month 8 with day 5 becomes "09" and "05" after
        // adding one and padding to two digits.
        int nmonth = month + 1;
        // month starts from 0 in Calendar class
        String tanggal = year + "-" + String.format("%02d",nmonth) + "-" + String.format("%02d",day);
        dateField.setText(tanggal);
    }

    private void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Both parts are padded to two digits, so hour 7 and minute 3 give "07:03", the same shape
        // as the default time set in onCreate.
        String jam = String.format("%02d",hourOfDay) + ":" + String.format("%02d",minute);
        timeField.setText(jam);
    }


    public void simpanKas() {
        progressDialog.show();
        // The amount goes through AppUtils.getCleanText, unlike the other fields, which are sent
        // as typed.
        String nominal = AppUtils.getCleanText(nominalField);
        // Seconds are appended, so a time of "07:03" is sent as the date, a space, then
        // "07:03:00".
        String tanggal = dateField.getText().toString() + " " + timeField.getText().toString() + ":00";
        String keterangan = keteranganField.getText().toString();
        String id = akunId;
        String type = jenis;

        // A fresh service is built for each request with the token stored for this context.
        ApiService apiService = ApiClient.createService(ApiService.class,AppUtils.getToken(context));

        apiService.addCashEntry(
                id,
                nominal,
                tanggal,
                keterangan,
                type
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // try-with-resources closes the body once it has been read; string()
                        // consumes the stream, so it is read only once.
                        try (ResponseBody body = response.body()) {
                            if (body != null) {
                                JSONObject jObj = new JSONObject(body.string());
                                // The success message comes from the "data" field; only amount and
                                // description are cleared afterwards, so date, time and account
                                // stay set for the next entry.
                                Toast.makeText(context, jObj.getString("data"), Toast.LENGTH_SHORT).show();
                                nominalField.setText("");
                                keteranganField.setText("");
                            }
                        }
                    } else {
                        try (ResponseBody body = response.errorBody()) {
                            if (body != null) {
                                JSONObject jObj = new JSONObject(body.string());
                                // Error bodies are expected to be JSON with a "message" field; any
                                // other body throws and the exception is only logged below.
                                Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Dismissing in finally closes the dialog even when parsing throws.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures get a fixed message instead of anything from the server.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    public void loadAkunKas(String filter) {
        // Both lists are cleared and reseeded with the placeholder so a repeated call does not
        // append duplicates or shift the index pairing.
        namaAkunList.clear();
        idAkunList.clear();
        namaAkunList.add("Pilih Akun Kas");
        idAkunList.add("null");

        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        apiService.listCashAccounts(
                filter
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try{
                        if (response.isSuccessful()) {
                            try (ResponseBody responseBody = response.body()) {
                                if (responseBody != null) {
                                    JSONObject jObj = new JSONObject(responseBody.string());
                                    JSONArray jsonArray = jObj.getJSONArray("data");

                                    // Each item's "nama" and "id" are appended in the same step,
                                    // so the first server account lands at index 1 in both lists,
                                    // after the placeholder.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        namaAkunList.add(jsonArray.getJSONObject(i).getString("nama"));
                                        idAkunList.add(jsonArray.getJSONObject(i).getString("id"));
                                    }
                                    // The spinner is built only after a successful parse; error
                                    // and failure paths leave it without an adapter.
                                    setupAkunSpinner();
                                }
                            }
                        } else {
                            try (ResponseBody body = response.errorBody()) {
                                if (body != null) {
                                    JSONObject jObj = new JSONObject(body.string());
                                    Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    public void setupAkunSpinner() {
        ArrayAdapter<String> namaAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, namaAkunList);
        // This adapter is never attached to a view; it serves only to find the position of the
        // current akunId.
        ArrayAdapter<String> idAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, idAkunList);
        int spinnerPosition = idAdapter.getPosition(akunId);
        arusKasSpinner.setSelection(spinnerPosition);
        arusKasSpinner.setAdapter(namaAdapter);
        arusKasSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes idAkunList directly because names and ids share
                // indices.
                akunId = idAkunList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
    /**
     * Set Up Current Date Into dialog
     */
        Calendar calender = Calendar.getInstance();
        // Today's date is handed to the fragment as arguments; the month is Calendar's zero-based
        // value, the same base onDateSet corrects for.
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
    /**
     * Set Call back to capture selected date
     */
        date.setOnDateSetListener(this::onDateSet);
        // A failure while showing the fragment is caught and only logged, leaving the date field
        // unchanged.
        try {
            date.show(getSupportFragmentManager(), "Tanggal");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void showTimePicker() {
        // Get current time
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, matching the 24-hour flag passed to the dialog; the picker
        // opens at the current time rather than the time already in the field.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Create a TimePickerDialog to select the time
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (view, hourOfDay, minute1) -> onTimeSet(view, hourOfDay, minute1), hour, minute, true);
        timePickerDialog.setTitle("Waktu");
        // Show the TimePickerDialog
        timePickerDialog.show();
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The toolbar's up arrow is handled as a back press, and returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }
}
