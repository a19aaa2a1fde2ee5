/*
 * Second step of sign-up: collects a store name, company name, location and phone, and posts them
 * through ApiService.addStore together with the user id passed from the previous screen.
 * validateAndSubmit rejects blank fields, then registerStore shows the progress dialog, sends the
 * request, and its callback dismisses the dialog. A successful reply sends the user to
 * LoginActivity and finishes this screen.
 */
package com.nordenor.sitoksir.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiClient;
import api.ApiService;

import app.util.AppUtils;

import okhttp3.ResponseBody;

import com.nordenor.sitoksir.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class RegisterTokoActivity extends AppCompatActivity {

    Button saveButton;

    EditText storeNameInput;
    EditText storeLocationInput;
    EditText companyNameInput;
    EditText storePhoneInput;

    /**
     * id_user comes from the launching intent and is sent with the store; the next five fields are
     * filled only when the intent carries "nama".
     */
    String id_user;
    String nama;
    String email;
    String telpon;
    String alamat;
    String password;
    ProgressDialog progressDialog;
    Context context = this;

    private void validateAndSubmit(View view) {
        // Four store fields are checked, and if AppUtils.anyEmpty flags any of them, nothing is
        // sent.
        if (AppUtils.anyEmpty(
                AppUtils.getText(storeNameInput),
                AppUtils.getText(companyNameInput),
                AppUtils.getText(storeLocationInput),
                AppUtils.getText(storePhoneInput)
        )) {
            Toast.makeText(this, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
        } else {
            registerStore();
        }
    }

    public void registerStore() {
        String namaToko = storeNameInput.getText().toString();
        String telponToko = storePhoneInput.getText().toString();
        String namaPerusahaan = companyNameInput.getText().toString();
        String lokasi = storeLocationInput.getText().toString();

        // Unlike the account form, this method shows the dialog itself before it builds the
        // request.
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, "");
        // The arguments go in the order id, store name, company name, location, phone, which
        // differs from the order in which the fields are read above.
        Call<ResponseBody> call = apiService.addStore(id_user, namaToko, namaPerusahaan, lokasi, telponToko);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // A missing "data" key throws and is printed, so no navigation happens and
                        // the user stays on this form.
                        try (ResponseBody body = response.body()) {
                            if (body != null) {
                                JSONObject jsonObject = new JSONObject(body.string());
                                Toast.makeText(RegisterTokoActivity.this, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                                // Once the store exists the user moves on to log in, and finish()
                                // keeps this form off the back stack.
                                startActivity(new Intent(RegisterTokoActivity.this, LoginActivity.class));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Error replies show the server's "message" field.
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
                    // Dismissed only if showing. registerStore shows it before the request, so
                    // it covers the form while the reply is awaited.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A request with no HTTP response, such as a connection failure, gets a fixed
                // message asking the user to check the connection.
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
        setContentView(R.layout.activity_register_toko);

        saveButton = findViewById(R.id.btn_regist);

        storeNameInput = findViewById(R.id.edt_namat_regis);
        companyNameInput = findViewById(R.id.edt_namapt_regis);
        storeLocationInput = findViewById(R.id.edt_lokasit_regis);
        storePhoneInput = findViewById(R.id.edt_telpont_regis);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        // The extras "nama" through "password" are read only when "nama" is present.
        if (getIntent().hasExtra("nama")) {
            nama = getIntent().getStringExtra("nama");
            email = getIntent().getStringExtra("email");
            telpon = getIntent().getStringExtra("telpon");
            alamat = getIntent().getStringExtra("alamat");
            password = getIntent().getStringExtra("password");
            id_user = getIntent().getStringExtra("id_user");
        }

        // Read separately so that a launch carrying only "id_user", as RegisterAkunActivity sends,
        // still sets it.
        if (getIntent().hasExtra("id_user")) {
            id_user = getIntent().getStringExtra("id_user");
        }

        saveButton.setOnClickListener(view -> validateAndSubmit(view));

    }
}
