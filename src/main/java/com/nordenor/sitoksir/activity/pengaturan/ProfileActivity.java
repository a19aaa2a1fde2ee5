/*
 * Lets the user edit their profile. onCreate binds four text fields, fills them from the "user"
 * preferences and wires the save button to saveProfile. saveProfile reads the fields and sends
 * them asynchronously with the stored uid and a token to the update-user call. A successful reply
 * shows the server's "data" text, writes the values back under the same keys loadProfile reads,
 * and closes the screen. An error reply shows the server's "message" text. A failed call shows a
 * fixed connection notice.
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

public class ProfileActivity extends AppCompatActivity {

    Toolbar toolbar;
    private ProgressDialog progressDialog;

    private EditText nameField;
    private EditText emailField;
    private EditText phoneField;
    private EditText addressField;
    private Button saveButton;
    /**
     * Set in onCreate before loadProfile runs. loadProfile and saveProfile both depend on it.
     */
    SharedPreferences prefs;

    /**
     * Captures the activity so the anonymous callback can show toasts and fetch the token through
     * it.
     */
    Context context = this;


    private void onSaveClicked(View view) {
        saveProfile();
    }

    public void loadProfile() {
        // A missing key shows the literal text "null" in the field rather than leaving it empty.
        this.nameField.setText(prefs.getString("nama", "null"));
        this.addressField.setText(prefs.getString("alamat", "null"));
        this.emailField.setText(prefs.getString("email", "null"));
        this.phoneField.setText(prefs.getString("telephone", "null"));
    }

    public void saveProfile() {

        // A missing uid is sent to the server as the string "null".
        final String uid = prefs.getString("uid", "null");
        final String name = this.nameField.getText().toString();
        final String email = this.emailField.getText().toString();
        final String phone = this.phoneField.getText().toString();
        final String address = this.addressField.getText().toString();

        ApiService apiService = ApiClient.createService(ApiService.class, AppUtils.getToken(context));
        // Arguments go in the order uid, name, email, phone, address, which must match the
        // parameter order of updateUser.
        Call<ResponseBody> call = apiService.updateUser(uid, name, email, phone, address);

        // Preferences are written only when response.isSuccessful() is true and the body parses, so any other
        // outcome leaves stored values untouched and the screen open.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    // try-with-resources closes the body once it has been read. body.string()
                    // consumes the stream, so it is read only once.
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // A body without a "data" key throws here. That skips the preference
                            // writes and finish().
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("nama", name);
                            editor.putString("email", email);
                            editor.putString("telephone", phone);
                            editor.putString("alamat", address);
                            editor.apply();//commit changes

                            // Runs only after apply(), so the next screen to read "user" sees the
                            // new values in memory.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Dismisses the dialog on every path through the success branch, including
                        // JSON parse failures.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // Error bodies are expected to be JSON with a "message" key. Anything else is
                    // only logged.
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
                // Called when no HTTP response arrived at all, so a fixed text is shown instead of
                // a server message.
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
        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar_menu);

        nameField = (EditText) findViewById(R.id.edt_nama_profile);
        addressField = (EditText) findViewById(R.id.edt_alamat_profile);
        emailField = (EditText) findViewById(R.id.edt_email_profile);
        phoneField = (EditText) findViewById(R.id.edt_telpon_profile);
        saveButton = (Button) findViewById(R.id.btn_simpan_profile);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(this.getString(R.string.harap_tunggu));

        this.prefs = getSharedPreferences("user", MODE_PRIVATE);

        // Method reference, so onSaveClicked ignores the clicked view and just calls saveProfile.
        saveButton.setOnClickListener(this::onSaveClicked);

        loadProfile();

        setSupportActionBar(toolbar);

        setTitle(getString(R.string.ubah_profile));

        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran just
        // before. Reordering these lines would give a null action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave like the system back button.
        onBackPressed();
        return true;
    }
}
