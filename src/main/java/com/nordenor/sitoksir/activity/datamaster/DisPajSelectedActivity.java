/*
 * Edits the store's tax and discount values. onCreate fills both fields from the "toko"
 * preferences, using "0" when a key is absent, and the save button calls saveDiscountTax, which
 * sends the store uid with both values to updateStoreTax using the user's token. Only after a
 * successful response whose body parses are the new values written back to "toko" and the screen
 * closed, so the stored copy changes only once the server has accepted it; an error response shows
 * the server's message instead.
 */
package com.nordenor.sitoksir.activity.datamaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import api.ApiClient;
import api.ApiService;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;

import retrofit2.Response;

import app.util.AppUtils;

import org.json.JSONObject;

public class DisPajSelectedActivity extends androidx.appcompat.app.AppCompatActivity {
    Toolbar toolbar;
    private EditText taxInput, discountInput;
    private Button saveButton;

    private ProgressDialog progressDialog;

    Context context = this;
    /**
     * Points at the "toko" file, the source of the uid, tax and discount used on this screen.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dispaj_selected);

        toolbar = findViewById(R.id.toolbar_menu);
        taxInput = findViewById(R.id.edt_pajak);
        discountInput = findViewById(R.id.edt_diskon);
        saveButton = findViewById(R.id.btn_simpan_dispaj);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        prefs = getSharedPreferences("toko", MODE_PRIVATE);

        saveButton.setOnClickListener(this::onSaveClicked);

        // Called after prefs is assigned a few lines above; running it earlier would dereference a
        // null prefs.
        loadSettings();

        setSupportActionBar(toolbar);
        setTitle(getString(R.string.diskon_dan_pajak));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void onSaveClicked(View view) {
        saveDiscountTax();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void loadSettings() {
        // Values are stored and shown as text; a first visit with nothing saved shows 0 in both
        // fields.
        taxInput.setText(prefs.getString("pajak", "0"));
        discountInput.setText(prefs.getString("diskon", "0"));
    }

    public void saveDiscountTax() {
        progressDialog.show();

        // Read once when the request starts, so the callback saves exactly the text that was sent
        // even if the fields are edited meanwhile.
        final String pajak = taxInput.getText().toString();
        final String diskon = discountInput.getText().toString();

        String auth = AppUtils.getToken(context);
        ApiService client = ApiClient.createService(ApiService.class, auth);
        // The store uid defaults to "0" when none is stored.
        client.updateStoreTax(prefs.getString("uid", "0"), pajak, diskon).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody resp = response.body()) {
                        if (resp != null) {
                            JSONObject jsonResponse = new JSONObject(resp.string());
                            Toast.makeText(context, jsonResponse.getString("data"), Toast.LENGTH_SHORT).show();

                            // Writes to the same "toko" file that prefs reads, so loadSettings
                            // shows these values next time; apply saves in the background.
                            SharedPreferences.Editor editor = getSharedPreferences("toko", MODE_PRIVATE).edit();
                            editor.putString("diskon", diskon);
                            editor.putString("pajak", pajak);
                            editor.apply();

                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    // On a non-success status the stored values are left as they were and only the
                    // server's message is shown.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorResponse = new JSONObject(errorBody.string());
                            Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }
}
