/*
 * Screen for moving an amount from one cash account to another. onCreate fills the date and time
 * fields with the current moment and calls loadKasAccounts. That call fetches the accounts into
 * two pairs of parallel name and id lists, each starting with a placeholder, then builds both
 * spinners. The spinner listeners keep the chosen ids in selectedDariKasId and selectedKeKasId.
 * The save button validates the form and calls submitMutasi, which sends the amount, the joined
 * date-time and both ids, and closes the screen on success.
 */
package com.nordenor.sitoksir.activity.keuangan;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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

import com.nordenor.sitoksir.R;

import okhttp3.ResponseBody;

import fragment.DatePickerFragment;

import api.ApiClient;
import api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MutasiKasActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Spinner spinDariKas, spinKeKas;

    Context context = this;

    private ProgressDialog progressDialog;
    private EditText edtNominal, edtTanggal, edtWaktu;
    private Button btnSimpan;

    /**
     * Scratch holder used only in onCreate: it first gets the formatted date, then is overwritten
     * with the formatted time.
     */
    private String lastFormatted = "";

    /**
     * Index i of a name list and index i of the matching id list describe the same account; index
     * 0 is always the placeholder entry added by loadKasAccounts.
     */
    ArrayList<String> namaDariKas = new ArrayList<>();
    ArrayList<String> namaKeKas = new ArrayList<>();

    ArrayList<String> idDariKas = new ArrayList<>();
    ArrayList<String> idKeKas = new ArrayList<>();

    /**
     * Start empty and are set by the spinner listeners; choosing the placeholder stores the string
     * "null", not a Java null.
     */
    String selectedDariKasId = "";
    String selectedKeKasId = "";

    /**
     * Indonesian locale for SimpleDateFormat; the patterns used are purely numeric, so the field
     * text has the shape expected by submitMutasi.
     */
    Locale locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutasi_kas);

        toolbar = findViewById(R.id.toolbar_menu);
        spinDariKas = findViewById(R.id.spin_dari_kas);
        spinKeKas = findViewById(R.id.spin_ke_kas);
        edtNominal = findViewById(R.id.edt_nominal_kas);
        edtTanggal = findViewById(R.id.edt_tanggal_kas);
        edtWaktu = findViewById(R.id.edt_waktu_kas);
        btnSimpan = findViewById(R.id.btn_simpan_kas);
        locale = new Locale("id", "ID");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        // Tapping the date or time field opens a picker instead of relying on typed input.
        edtTanggal.setOnClickListener(this::onTanggalClicked);
        edtWaktu.setOnClickListener(this::onWaktuClicked);
        btnSimpan.setOnClickListener(this::onSimpanClicked);

        // Prefills "yyyy-MM-dd" and 24-hour "HH:mm", the same shapes the pickers write, so
        // submitMutasi can append ":00" to either source.
        Date today = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        lastFormatted = simpleDateFormat.format(today);
        edtTanggal.setText(lastFormatted);

        simpleDateFormat = new SimpleDateFormat("HH:mm", locale);
        lastFormatted = simpleDateFormat.format(today);
        edtWaktu.setText(lastFormatted);

        // An empty query requests the account list unfiltered on the client side; this also shows
        // the progress dialog until the response arrives.
        loadKasAccounts("");

        // The toolbar must be installed first, or getSupportActionBar would return null on the
        // next lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.mutasi_kas));
    }

    private void onTanggalClicked(View view) {
        showDatePicker();
    }

    private void onWaktuClicked(View view) {
        showTimePicker();
    }

    /**
     * Position 0 in either spinner is the "Pilih Akun Kas" placeholder, so it counts as no choice.
     * Checks run in order, and only the first failure is reported.
     */
    private void onSimpanClicked(View view) {
        if (spinDariKas.getSelectedItemPosition() == 0) {
            Toast.makeText(MutasiKasActivity.this, getString(R.string.harap_pilih_akun_kas_dari), Toast.LENGTH_SHORT).show();
        } else if (spinKeKas.getSelectedItemPosition() == 0) {
            Toast.makeText(MutasiKasActivity.this, getString(R.string.harap_pilih_akun_kas_ke), Toast.LENGTH_SHORT).show();
        } else if (AppUtils.anyEmpty(AppUtils.getText(edtNominal), AppUtils.getText(edtTanggal), AppUtils.getText(edtWaktu))) {
            Toast.makeText(MutasiKasActivity.this, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
        } else {
            submitMutasi();
        }
    }

    public void submitMutasi() {

        String nominal = AppUtils.getCleanText(edtNominal);
        // Joins the two fields into one timestamp, e.g. a date text plus " " plus "14:30" plus
        // ":00" gives a value ending in " 14:30:00".
        String dateTime = edtTanggal.getText().toString() + " " + edtWaktu.getText().toString() + ":00";

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        // Argument order is amount, timestamp, destination id, then source id.
        apiService.transferCash(nominal, dateTime, selectedKeKasId, selectedDariKasId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // try-with-resources closes the body after its single string() read.
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject object = new JSONObject(responseBody.string());
                                // Shows the server's "data" text and then closes the screen, but
                                // only for a successful response with a body; a missing "data" key
                                // throws and is caught below, so the screen stays open.
                                Toast.makeText(MutasiKasActivity.this.context, object.getString("data"), Toast.LENGTH_SHORT).show();

                                finish();
                            }
                        }
                    } else {
                        // On an HTTP error the server's "message" field is shown; a body that is
                        // not JSON is only logged.
                        try (ResponseBody responseBody = response.errorBody()) {
                            if (responseBody != null) {
                                JSONObject object = new JSONObject(responseBody.string());
                                Toast.makeText(MutasiKasActivity.this.context, object.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Both this inner finally and the outer one dismiss the dialog; the
                            // isShowing check makes the second call a no-op.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on transport failures such as no connection, not on HTTP error codes.
                Toast.makeText(MutasiKasActivity.this.context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Clears and reseeds all four lists before the request, so the placeholder stays at index 0
     * and repeated calls do not duplicate entries.
     */
    public void loadKasAccounts(String searchQuery) {
        progressDialog.show();
        namaKeKas.clear();
        namaDariKas.clear();
        idKeKas.clear();
        idDariKas.clear();

        namaKeKas.add("Pilih Akun Kas");
        namaDariKas.add("Pilih Akun Kas");
        idKeKas.add("null");
        idDariKas.add("null");

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        // searchQuery is passed through to the service unchanged.
        apiService.listCashAccounts(searchQuery).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject object = new JSONObject(responseBody.string());
                                JSONArray dataArray = object.getJSONArray("data");

                                // Every element must have "nama" and "id"; if one is missing, the
                                // JSONException leaves the lists partly filled and the spinners
                                // are not rebuilt.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    namaKeKas.add(dataArray.getJSONObject(i).getString("nama"));
                                    namaDariKas.add(dataArray.getJSONObject(i).getString("nama"));
                                    // The same id is appended to both id lists, so idKeKas and
                                    // idDariKas always hold identical ids in the same order.
                                    idKeKas.add(dataArray.getJSONObject(i).getString("id"));
                                    idDariKas.add(dataArray.getJSONObject(i).getString("id"));
                                }

                                // Spinners are only rebuilt after a successful response with a
                                // body; otherwise they keep their previous adapters.
                                setupDariSpinner();
                                setupKeSpinner();
                            }
                        }
                    } else {
                        try (ResponseBody responseBody = response.errorBody()) {
                            if (responseBody != null) {
                                JSONObject object = new JSONObject(responseBody.string());
                                Toast.makeText(MutasiKasActivity.this.context, object.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(MutasiKasActivity.this.context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The temp variables point at the same field lists, so the adapter shows the live list
     * contents. arrayAdapter2 is used only to find the position of the current id through equals,
     * which yields -1 when the id is absent, for example the initial empty string.
     */
    public void setupDariSpinner() {

        ArrayList<String> namaTempKas = namaDariKas;
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, namaTempKas);

        ArrayList<String> idTempKas = idDariKas;
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, idTempKas);
        int loc = arrayAdapter2.getPosition(selectedDariKasId);

        spinDariKas.setSelection(loc);
        spinDariKas.setAdapter(arrayAdapter);

        spinDariKas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position straight to the id list, so position 0 yields "null"
                // and position 1 the first fetched account.
                selectedDariKasId = idDariKas.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Mirrors setupDariSpinner for the destination account, using the Ke lists and
     * selectedKeKasId.
     */
    public void setupKeSpinner() {

        ArrayList<String> namaTempKas = namaKeKas;
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, namaTempKas);

        ArrayList<String> idTempKas = idKeKas;
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, idTempKas);
        int loc = arrayAdapter2.getPosition(selectedKeKasId);

        spinKeKas.setSelection(loc);
        spinKeKas.setAdapter(arrayAdapter);

        spinKeKas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reading idDariKas gives the same id as idKeKas would, because the loading loop
                // fills both lists identically.
                selectedKeKasId = idDariKas.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Opens the date dialog in a fragment and writes the chosen date back into the date field.
     */
    public void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();

        /*
            Set Up Current Date Into dialog
         */
        Calendar calendar = Calendar.getInstance();
        // Passes today's year, zero-based month and day under the keys "year", "month" and "day".
        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putInt("month", calendar.get(Calendar.MONTH));
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);

        date.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, so 1 is added; for example year Y, month 0,
                // day 5 becomes "Y-01-05", matching the yyyy-MM-dd prefill.
                edtTanggal.setText(year + "-" + String.format("%02d", (month + 1)) + "-" + String
                        .format("%02d", day));
            }
        });

        // A failure to show the fragment is printed rather than crashing the screen.
        try {
            date.show(getSupportFragmentManager(), "Tanggal");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens at the current hour and minute; HOUR_OF_DAY is 0 to 23, matching the 24-hour
        // dialog chosen by the true argument below.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // Zero-pads both parts, e.g. hour 9 and minute 5 become "09:05", the same HH:mm
                // shape as the prefill.
                edtWaktu.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
            }
        }, hour, minutes, true);
        timePickerDialog.setTitle(getString(R.string.waktu));
        timePickerDialog.show();
    }

    /**
     * Makes the toolbar's up arrow behave like the back button, returning true to mark the event
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
