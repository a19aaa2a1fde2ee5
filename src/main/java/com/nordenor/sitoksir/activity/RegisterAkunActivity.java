/*
 * Collects a new account's name, email, phone, address and password, checks them on the device,
 * and posts them to the backend through ApiService.addMainUser. submitForm runs the checks in
 * order and, when all pass, shows the progress dialog and calls register. register sends the
 * request, and its callback dismisses that dialog once a response or a failure arrives. On success
 * the server's "last_id" goes to RegisterTokoActivity as "id_user" so sign-up can continue, and
 * this screen finishes.
 */
package com.nordenor.sitoksir.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import api.ApiService;

import app.model.User;

import app.util.AppUtils;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RegisterAkunActivity extends AppCompatActivity {

    private Button registerButton;
    private TextView loginLink;

    private EditText nameInput;
    private EditText emailInput;
    private EditText phoneInput;
    private EditText addressInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;


    Context context = this;
    /**
     * Created once in onCreate and shown by submitForm before each request; both callbacks dismiss
     * it.
     */
    ProgressDialog progressDialog;

    private final List<User> items = new ArrayList<>();

    private void submitForm(View view) {
        // Checks run in order: blank fields first, then the password match, then the email format,
        // so only the first rule that fails is reported.
        if (AppUtils.anyEmpty(
                AppUtils.getText(nameInput),
                AppUtils.getText(emailInput),
                AppUtils.getText(phoneInput),
                AppUtils.getText(addressInput),
                AppUtils.getText(passwordInput),
                AppUtils.getText(confirmPasswordInput)
        )) {
            Toast.makeText(context, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
        } else if (passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            // The email is trimmed before it is tested against Android's EMAIL_ADDRESS pattern; a
            // failure marks the field with an error and focuses it instead of showing a toast.
            String trimmedEmail = emailInput.getText().toString().trim();

            if (!Patterns.EMAIL_ADDRESS.matcher(trimmedEmail).matches()) {
                emailInput.setError(getString(R.string.harap_isi_email_dengan_benar));
                emailInput.requestFocus();
            } else {
                // register does not show the dialog itself; it relies on this call.
                progressDialog.show();
                register();
            }
        } else {
            Toast.makeText(context, getString(R.string.konfirmasi_password_salah), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Goes to the login screen and finishes, so Back does not return to this form.
     */
    private void openLogin(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Sends five fields; the confirmation field is used only for the local match check.
     */
    public void register() {
        String nama = nameInput.getText().toString();
        String email = emailInput.getText().toString();
        String telpon = phoneInput.getText().toString();
        String alamat = addressInput.getText().toString();
        String password = passwordInput.getText().toString();

        // The request is built with the token AppUtils.getToken returns for this context.
        String token = AppUtils.getToken(context);
        ApiService apiService = ApiClient.createService(ApiService.class, token);
        Call<ResponseBody> call = apiService.addMainUser(nama, email, telpon, alamat, password);

        // enqueue runs the call in the background, and Retrofit on Android delivers both callbacks
        // on the main thread, which lets them show toasts and start activities.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // try-with-resources closes the body after reading. A missing "data" or
                        // "last_id" key throws, is printed, and leaves the user on this screen.
                        try (ResponseBody body = response.body()) {
                            if (body != null) {
                                JSONObject jsonObject = new JSONObject(body.string());
                                Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(RegisterAkunActivity.this, RegisterTokoActivity.class);
                                // The new account id from the server is what RegisterTokoActivity
                                // reads as "id_user" to tie the store to this account.
                                intent.putExtra("id_user", jsonObject.getString("last_id"));
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Replies with a non-success status carry the reason in the error body's
                        // "message" field, which is shown as a toast.
                        try (ResponseBody body = response.errorBody()) {
                            if (body != null) {
                                JSONObject jsonObject = new JSONObject(body.string());
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // Runs after both success and error replies, even when parsing threw, so the
                    // dialog does not stay up once a response has arrived.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers requests that got no HTTP response, such as a lost connection
                // or a timeout.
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
        setContentView(R.layout.activity_register);

        // The connectivity check only warns; the form still loads and can be submitted.
        if (!ApiClient.isNetworkConnected(getApplicationContext()))
            Toast.makeText(this, getString(R.string.internet_belum_aktif), Toast.LENGTH_SHORT).show();

        registerButton = findViewById(R.id.btn_regis);
        loginLink = findViewById(R.id.tx_login);

        nameInput = findViewById(R.id.edt_nama_regis);
        emailInput = findViewById(R.id.edt_email_regis);
        phoneInput = findViewById(R.id.edt_telpon_regis);
        addressInput = findViewById(R.id.edt_alamat_regis);
        passwordInput = findViewById(R.id.edt_password_regis);
        confirmPasswordInput = findViewById(R.id.edt_password2_regis);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        registerButton.setOnClickListener(view -> submitForm(view));
        loginLink.setOnClickListener(view -> openLogin(view));
    }
}
