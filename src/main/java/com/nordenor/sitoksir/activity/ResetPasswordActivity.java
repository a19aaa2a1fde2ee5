/*
 * Changes a user's password by sending an email, the current password and a new one to the server.
 * If the "user" preferences hold a non-empty email, onCreate hides the header and email field,
 * retitles the toolbar and keeps that stored email in userEmail; otherwise the typed email is
 * used. A click on the reset button checks that all three values are filled, then submitReset
 * sends the request asynchronously and the callback shows the server's text, closing the screen on
 * success and dismissing the progress dialog on every path.
 */
package com.nordenor.sitoksir.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiClient;
import api.ApiService;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;
import com.google.android.material.appbar.MaterialToolbar;

import retrofit2.Response;

import app.util.AppUtils;

import org.json.JSONObject;

public class ResetPasswordActivity extends androidx.appcompat.app.AppCompatActivity {

    Context context = this;
    MaterialToolbar toolbar;
    TextView header;
    EditText email, pass, newpass;
    ProgressDialog progressDialog;
    /**
     * Set only in onCreate when a stored email exists; it stays null otherwise, and is read only
     * while the email field is hidden.
     */
    String userEmail;

    Button resetpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);

        toolbar = findViewById(R.id.appbarLayout);
        header = findViewById(R.id.header);
        email = findViewById(R.id.email);
        pass = findViewById(R.id.password);
        newpass = findViewById(R.id.password_baru);

        resetpass = findViewById(R.id.resetPassword);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        toolbar.setNavigationOnClickListener(this::onBackClicked);
        resetpass.setOnClickListener(this::onResetClicked);

        // Pengguna yang sudah login hanya mengubah sandi untuk email yang tersimpan
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        // A missing key falls back to an empty string, so a screen opened without a stored email
        // keeps the email field visible for the user to type.
        if (!user.getString("email", "").equals("")) {
            toolbar.setTitle("Ubah Sandi");
            header.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
            userEmail = user.getString("email", "null");
        }

    }

    private void onResetClicked(View view) {
        // Whether the email field is hidden decides which email is checked, matching the choice in
        // submitReset, so the blank hidden field never blocks a logged-in user.
        if (AppUtils.anyEmpty(email.getVisibility() == View.GONE ? userEmail : AppUtils.getText(email), AppUtils.getText(pass), AppUtils.getText(newpass))) {
            Toast.makeText(context, context.getResources().getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
            return;
        }

        submitReset();
    }

    private void onBackClicked(View view){
        onBackPressed();
    }

    public void submitReset() {
        progressDialog.show();

        final String email = (this.email.getVisibility() == View.GONE) ? userEmail : this.email.getText().toString();
        final String password = pass.getText().toString();
        final String newpassw = newpass.getText().toString();

        // The service is built with an empty token, whereas the other screens here pass
        // AppUtils.getToken.
        ApiService client = ApiClient.createService(ApiService.class, "");

        client.updateUserPassword(email, password, newpassw).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try(ResponseBody resp = response.body()) {
                        if (resp != null) {
                            JSONObject jsonResponse = new JSONObject(resp.string());

                            Toast.makeText(context, jsonResponse.getString("data"), Toast.LENGTH_SHORT).show();
                            // The screen closes only when a body arrived and its "data" field was
                            // read; a parse error is caught below and leaves it open.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after both success and a caught exception, so the dialog never
                        // stays up once a response has been handled.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } else {
                    try(ResponseBody resp = response.errorBody()) {
                        if (resp != null) {
                            JSONObject jsonResponse = new JSONObject(resp.string());

                            Toast.makeText(context, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // Called when no HTTP response came back, such as on a network error, so there is
                // no server message to show.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

    }

}
