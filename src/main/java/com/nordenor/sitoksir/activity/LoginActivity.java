/*
 * Signs a user in with either email and password or a Google account (via Firebase), then fetches
 * that user's profile and store record from the backend and caches them in SharedPreferences
 * before opening MenuActivity. Both sign-in paths end in the same chain: loginWithEmail or
 * loginWithUid saves a token under "token" and calls loadUserData, which saves the "user"
 * preferences and calls loadStoreData. loadStoreData saves the "toko" preferences, sets the
 * isLogin flag and leaves for MenuActivity. The Google path runs startGoogleSignIn, then
 * onActivityResult, firebaseAuthWithGoogle and onGoogleSignInComplete before joining that chain.
 * One shared progressDialog is shown at the start of a flow and is meant to stay up across the
 * chained calls until a failure path or the end of loadStoreData dismisses it.
 */
package com.nordenor.sitoksir.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.sitoksir.R;

import okhttp3.ResponseBody;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import app.util.AppUtils;

import app.util.PermissionHelper;

import app.model.User;

import api.ApiClient;
import api.ApiService;

import auth.AuthClientOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Holds the activity itself so the anonymous Retrofit callbacks can get a Context through
     * getAppContext for Toasts and Intents.
     */
    private final Context context = this;
    private Button loginButton;
    private TextView registerText, forgotPasswordText;
    private EditText emailInput, passwordInput;
    private Button googleButton;
    /**
     * Static, and assigned only in onCreate, so the Google sign-in methods depend on onCreate
     * having run first.
     */
    public static FirebaseAuth firebaseAuth;
    ProgressDialog progressDialog;
    private GoogleSignInClient googleSignInClient;
    /**
     * Passed to startActivityForResult in startGoogleSignIn and compared in onActivityResult to
     * recognise the Google sign-in result.
     */
    int requestCode = 20;
    AuthClientOptions authClient;
    private final List<User> pendingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Runs on every launch, including launches that immediately redirect to MenuActivity
        // below.
        PermissionHelper.requestPermissions(LoginActivity.this, LoginActivity.this);

        // Both files are opened with mode 0 (MODE_PRIVATE); missing keys fall back to false, so a
        // fresh install stays in the default orientation and shows the login form.
        SharedPreferences pref = getSharedPreferences("orientasi", 0);
        SharedPreferences isLogin = getSharedPreferences("isLogin", 0);
        Boolean landscape = pref.getBoolean("landscape", false);
        Boolean login = isLogin.getBoolean("isLogin", false);

        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // isLogin is written only by loadStoreData after the whole login chain succeeds. When it
        // is true, no views are bound and no listeners are set, because the method returns here.
        if (login) {
            startActivity(new Intent(this, MenuActivity.class));
            finish();
            return;
        }

        loginButton = findViewById(R.id.btn_login);
        registerText = findViewById(R.id.tx_daftar);
        emailInput = findViewById(R.id.edt_email_login);
        passwordInput = findViewById(R.id.edt_pass_login);
        forgotPasswordText = findViewById(R.id.lupaPassword);
        googleButton = findViewById(R.id.google);

        // Must be set before the getCurrentUser check below and before any Google sign-in, since
        // firebaseAuthWithGoogle and onGoogleSignInComplete read this static field.
        firebaseAuth = FirebaseAuth.getInstance();

        // One dialog serves every network flow in this class; its message comes from the
        // harap_tunggu resource.
        progressDialog = new ProgressDialog(LoginActivity.this, 0);
        progressDialog.setMessage(getString(R.string.harap_tunggu));

        forgotPasswordText.setOnClickListener(this::openResetPassword);
        loginButton.setOnClickListener(this::onLoginClick);
        registerText.setOnClickListener(this::openRegister);
        googleButton.setOnClickListener(this::onGoogleClick);

        // The click listeners above are registered first, but no click can be handled until
        // onCreate returns, so the Google client always exists by the time startGoogleSignIn reads
        // it.
        createGoogleSignInClient();

        // A cached Firebase user also skips the login screen. Unlike the isLogin branch there is
        // no return here, so the network check and the authClient build below still run after
        // finish().
        if (firebaseAuth.getCurrentUser() != null) {
            startActivity(new Intent(this, MenuActivity.class));
            finish();
        }

        // Only warns; the buttons stay usable offline, and a request then ends in the callbacks'
        // onFailure toast.
        if (!ApiClient.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(this, getString(R.string.internet_belum_aktif), Toast.LENGTH_SHORT).show();
        }


        // Built with the same default_web_client_id string that createGoogleSignInClient uses for
        // its ID token request.
        authClient = AuthClientOptions.builder()
                .addOption(AuthClientOptions.Builder.builder().requestEmail(true).requestIdToken(getString(R.string.default_web_client_id)).requestProfile(true).build())
                .build();


    }


    /**
     * The second argument is the access token; null means the credential is built from the Google
     * ID token alone. The Task completes on the main thread, so onGoogleSignInComplete may touch
     * the UI directly.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this::onGoogleSignInComplete);
    }

    /**
     * requestIdToken with the web client id is what makes account.getIdToken() return a token in
     * onActivityResult; without it the later Firebase exchange would get no token.
     */
    private void createGoogleSignInClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * The dialog shown here is expected to stay visible through the Google account picker, the
     * Firebase exchange and the backend calls. A cancelled picker is handled by the catch in
     * onActivityResult, which dismisses it.
     */
    private void startGoogleSignIn() {
        progressDialog.show();
        Intent intent = googleSignInClient.getSignInIntent();
        startActivityForResult(intent, requestCode);
    }

    /**
     * On success the Firebase uid and email go to loginWithUid, which calls show() again on the
     * already-visible dialog; on failure the dialog is dismissed here because no backend call
     * follows.
     */
    private void onGoogleSignInComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // Pengguna berhasil login
            FirebaseUser user = firebaseAuth.getCurrentUser();
            loginWithUid(user.getUid(), user.getEmail());

        } else {
            // Pengguna gagal login
            Toast.makeText(this, "Ada Yang Salah", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    private void openResetPassword(View view) {
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }

    /**
     * AppUtils.anyEmpty decides whether either field counts as empty; once it passes,
     * loginWithEmail reads the EditTexts again directly.
     */
    private void onLoginClick(View view) {

        if (AppUtils.anyEmpty(AppUtils.getText(emailInput), AppUtils.getText(passwordInput))) {
            Toast.makeText(this, getString(R.string.harap_isi_semua_kolom), Toast.LENGTH_SHORT).show();
        } else {
            loginWithEmail();
        }
    }

    /**
     * finish() removes the login screen from the back stack, so pressing back from registration
     * does not return here.
     */
    private void openRegister(View view) {
        startActivity(new Intent(this, RegisterAkunActivity.class));
        finish();
    }

    private void onGoogleClick(View view) {
        startGoogleSignIn();

    }

    /**
     * Static accessor used by the anonymous callbacks; it returns the same object as
     * LoginActivity.this.
     */
    static Context getAppContext(LoginActivity loginActivity) {
        return loginActivity.context;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code pass through to super only.
        if (requestCode == this.requestCode) {
            // Jika request ini adalah hasil dari sign-in Google
            // Ambil hasil sign-in dari Google
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getResult throws ApiException when the user cancels or Google sign-in fails.
            // Catching Throwable also covers anything thrown while starting the Firebase exchange,
            // and in every such case the dialog is dismissed and the exception message is shown.
            try {
                // Ambil token Google
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String idToken = account.getIdToken();

                // Gunakan token Google untuk mendapatkan kredensial Firebase
                firebaseAuthWithGoogle(idToken);
            } catch (Throwable apiException) {
                // Google sign-in failed, update UI appropriately
                apiException.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, apiException.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Last step of the login chain, authenticated with the token returned by
     * AppUtils.getToken(context). Each getString below throws JSONException if its key is missing,
     * and because editor.apply() comes after all of them, a missing field saves nothing. For
     * example, a "data" object without "tipe" reaches the catch, so no store keys are written and
     * isLogin stays false.
     */
    public void loadStoreData(String id_toko) {
        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        Call<ResponseBody> call = service.getStore(id_toko);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonObject = new JSONObject(responseBody.string());

                                // Logs the full store response at error level under the tag
                                // "data".
                                Log.e("data", jsonObject.toString());

                                JSONObject data = jsonObject.getJSONObject("data");

                                SharedPreferences.Editor editor = getSharedPreferences("toko", 0).edit();
                                editor.putString("id", data.getString("id"));
                                editor.putString("uid", data.getString("uid"));
                                editor.putString("nama", data.getString("nama"));
                                editor.putString("nama_pemilik", data.getString("nama_pemilik"));
                                editor.putString("lokasi", data.getString("lokasi"));
                                editor.putString("telephone", data.getString("telephone"));
                                editor.putString("pajak", data.getString("pajak"));
                                editor.putString("diskon", data.getString("diskon"));
                                editor.putString("premium", data.getString("premium"));
                                editor.putString("tanggal_tambah", data.getString("tanggal_tambah"));
                                editor.putString("tipe", data.getString("tipe"));

                                editor.apply();

                                // Set only after the store preferences are applied, so the next
                                // launch skips the login screen only when the user, store and
                                // token data have all been cached.
                                SharedPreferences.Editor loginEditor = getSharedPreferences("isLogin", 0).edit();
                                loginEditor.putBoolean("isLogin", true);
                                loginEditor.apply();

                                startActivity(new Intent(getAppContext(LoginActivity.this), MenuActivity.class));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getAppContext(LoginActivity.this), "Ada Yang Salah", Toast.LENGTH_SHORT).show();
                        }
                    } finally {
                        // This finally closes the whole loading sequence on the success branch:
                        // the dialog goes away whether the store was saved, the body was null or
                        // parsing failed.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }

                } else {
                    // Expects a JSON error body with a "message" key. A non-JSON body or a missing
                    // key is only printed, with no toast, but the finally still dismisses the
                    // dialog.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorObj = new JSONObject(errorBody.string());
                            // Error message will be here
                            Toast.makeText(getAppContext(LoginActivity.this), errorObj.getString("message"), Toast.LENGTH_SHORT).show();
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getAppContext(LoginActivity.this), "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by both login methods after the token is saved. It writes the "user" preferences,
     * then hands data.id_toko to loadStoreData and deliberately leaves the dialog showing so the
     * store request continues under it.
     */
    public void loadUserData(String uid) {
        progressDialog.show();
        ApiService service = ApiClient.createService(ApiService.class, AppUtils.getToken(context));

        Call<ResponseBody> call = service.getUser(uid);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonObject = new JSONObject(responseBody.string());

                                Log.e("data", jsonObject.toString());

                                // A missing "data" object or any missing field throws before
                                // editor.apply(), so in that case no "user" keys are written and
                                // loadStoreData is never called.
                                JSONObject data = jsonObject.getJSONObject("data");

                                SharedPreferences.Editor editor = getSharedPreferences("user", 0).edit();
                                editor.putString("id", data.getString("id"));
                                editor.putString("uid", data.getString("uid"));
                                editor.putString("id_toko", data.getString("id_toko"));
                                editor.putString("nama", data.getString("nama"));
                                editor.putString("email", data.getString("email"));
                                editor.putString("telephone", data.getString("telephone"));
                                editor.putString("alamat", data.getString("alamat"));
                                editor.putString("tipe", data.getString("tipe"));
                                editor.apply();
                                loadStoreData(data.getString("id_toko"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only this parse-failure path and the error and failure paths below
                            // dismiss the dialog, because on success loadStoreData takes over.
                            progressDialog.dismiss();
                            Toast.makeText(getAppContext(LoginActivity.this), "Ada Yang Salah", Toast.LENGTH_SHORT).show();
                        }
                    } finally {

                    }

                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorObj = new JSONObject(errorBody.string());
                            // Error message will be here
                            Toast.makeText(getAppContext(LoginActivity.this), errorObj.getString("message"), Toast.LENGTH_SHORT).show();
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getAppContext(LoginActivity.this), "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reads the fields again rather than reusing the values checked in onLoginClick. An empty
     * token is passed to createService because no token exists before login.
     */
    public void loginWithEmail() {
        progressDialog.show();
        String email, password;
        email = emailInput.getText().toString();
        password = passwordInput.getText().toString();
        ApiService service = ApiClient.createService(ApiService.class, "");

        Call<ResponseBody> call = service.login(email, password);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                // The success body must carry a top-level "token" and a "data"
                                // object holding "uid"; the token is applied before loadUserData
                                // runs, and loadUserData reads it through AppUtils.getToken.
                                JSONObject jsonObject = new JSONObject(responseBody.string());

                                SharedPreferences.Editor editor = getSharedPreferences("token", 0).edit();
                                editor.putString("token", jsonObject.getString("token"));
                                editor.apply();
                                loadUserData(jsonObject.getJSONObject("data").getString("uid"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getAppContext(LoginActivity.this), "Ada Yang Salah", Toast.LENGTH_SHORT).show();
                        }
                    } finally {
                    }

                } else {
                    // The toast is shown before "buat_toko" is read. For example,
                    // {"message":"x","buat_toko":false} shows only the toast, while a body without
                    // "buat_toko" throws after the toast, and that exception is only printed.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorObj = new JSONObject(errorBody.string());
                            // Error message will be here
                            Toast.makeText(getAppContext(LoginActivity.this), errorObj.getString("message"), Toast.LENGTH_SHORT).show();
                            // When the server flags "buat_toko", its "data" object must supply
                            // id_user and id_toko, which are passed as extras to
                            // RegisterTokoActivity. This activity is not finished, and the dialog
                            // is still dismissed in the finally.
                            if (errorObj.getBoolean("buat_toko")) {
                                Intent intent = new Intent(getAppContext(LoginActivity.this), RegisterTokoActivity.class);
                                intent.putExtra("id_user", errorObj.getJSONObject("data").getString("id_user"));
                                intent.putExtra("id_toko", errorObj.getJSONObject("data").getString("id_toko"));
                                startActivity(intent);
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
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getAppContext(LoginActivity.this), "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Backend step for the Google path: it sends the Firebase uid and email without a token, then
     * follows the same token-save and loadUserData chain as loginWithEmail. Error responses only
     * show the server message and have no store-creation redirect.
     */
    public void loginWithUid(String uid, String email) {
        progressDialog.show();
        ApiService service = ApiClient.createService(ApiService.class, "");

        Call<ResponseBody> call = service.loginWithGoogle(uid, email);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonObject = new JSONObject(responseBody.string());

                                SharedPreferences.Editor editor = getSharedPreferences("token", 0).edit();
                                editor.putString("token", jsonObject.getString("token"));
                                editor.apply();
                                loadUserData(jsonObject.getJSONObject("data").getString("uid"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getAppContext(LoginActivity.this), "Ada Yang Salah", Toast.LENGTH_SHORT).show();
                        }
                    } finally {
                    }

                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorObj = new JSONObject(errorBody.string());
                            // Error message will be here
                            Toast.makeText(getAppContext(LoginActivity.this), errorObj.getString("message"), Toast.LENGTH_SHORT).show();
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
                // Unlike the other callbacks, this one shows the toast before dismissing the
                // dialog; the visible result is the same.
                Toast.makeText(getAppContext(LoginActivity.this), "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


}
