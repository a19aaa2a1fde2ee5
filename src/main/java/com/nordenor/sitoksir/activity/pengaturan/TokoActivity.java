/*
 * Lets the user edit their store details. onCreate binds four text fields, fills them from the
 * "toko" preferences and wires the save button to saveStore. saveStore sends the fields, the uid
 * and a fixed store type asynchronously to the update-store call. A successful reply shows the
 * server's "data" text, writes the values plus the type back to "toko", and closes the screen.
 * Error and failure replies show a message and change nothing. Using the "toko" file keeps keys
 * like "nama" and "telephone" apart from those of the profile screen.
 */
package com.nordenor.sitoksir.activity.pengaturan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ApiClient;
import api.ApiService;

import app.util.AppUtils;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class TokoActivity extends AppCompatActivity {

    Toolbar toolbar;
    private ProgressDialog progressDialog;

    EditText nameField;
    EditText ownerField;
    EditText phoneField;
    EditText locationField;
    Button saveButton;
    /**
     * Points at the "toko" file, so the uid below also comes from "toko" and not from "user".
     */
    SharedPreferences prefs;

    Context context = this;


    private void onSaveClicked(View view) {
        saveStore();
    }

    public void loadStore() {
        // A missing key shows the literal text "null" in the field.
        this.nameField.setText(prefs.getString("nama", "null"));
        this.ownerField.setText(prefs.getString("nama_pemilik", "null"));
        this.locationField.setText(prefs.getString("lokasi", "null"));
        this.phoneField.setText(prefs.getString("telephone", "null"));
    }

    public void saveStore() {
        // Read from the "toko" file. If no uid was stored there, the string "null" is sent.
        final String uid = prefs.getString("uid", "null");
        final String name = this.nameField.getText().toString();
        final String phone = this.phoneField.getText().toString();
        final String owner = this.ownerField.getText().toString();
        final String location = this.locationField.getText().toString();
        // Always "1". It is sent to the server and stored under "jenis", which loadStore does not
        // read back.
        final String storeType = "1";

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        // The server expects uid, name, owner, location, phone, type. This differs from the order
        // the locals are declared in, so check it when adding or moving fields.
        Call<ResponseBody> call = apiService.updateStore(uid, name, owner, location, phone, storeType);

        // Preferences are written only when response.isSuccessful() is true and the body parses, so any other
        // outcome leaves stored values untouched and the screen open.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the one-shot body after body.string() reads it.
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // A missing "data" key throws here, so the values are not saved and
                            // the screen stays open.
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("nama", name);
                            editor.putString("nama_pemilik", owner);
                            editor.putString("lokasi", location);
                            editor.putString("telephone", phone);
                            // Stores the fixed type alongside the edited fields in the same
                            // apply().
                            editor.putString("jenis", storeType);
                            editor.apply();//commit changes

                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on every success-branch path, including parse errors, so the dialog
                        // never stays open after a response.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // Error bodies are parsed for a "message" key. Non-JSON error bodies are only
                    // logged.
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called only when no HTTP response arrived, so the toast text is fixed rather
                // than taken from a server message.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toko);

        toolbar = (Toolbar) findViewById(R.id.toolbar_menu);

        nameField = (EditText) findViewById(R.id.edt_nama_toko);
        ownerField = (EditText) findViewById(R.id.edt_namap_toko);
        phoneField = (EditText) findViewById(R.id.edt_telpon_toko);
        locationField = (EditText) findViewById(R.id.edt_lokasi_toko);
        saveButton = (Button) findViewById(R.id.btn_simpan_toko);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(this.getString(R.string.harap_tunggu));

        // Must be assigned before loadStore runs below, or reading the fields would hit a null
        // prefs.
        this.prefs = getSharedPreferences("toko", MODE_PRIVATE);

        saveButton.setOnClickListener(this::onSaveClicked);

        loadStore();

        setSupportActionBar(toolbar);

        setTitle(getString(R.string.edit_profile_toko));

        // Valid only because setSupportActionBar ran first. Without it getSupportActionBar() would
        // return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like back, leaving unsaved edits unsaved.
        onBackPressed();
        return true;
    }
}
