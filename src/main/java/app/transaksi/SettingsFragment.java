/*
 * Runs a settings screen. onCreateView wires buttons to navigation, to orientation saved in
 * preferences, to a confirmed store reset and to two Play subscription purchases.
 * setupBillingClient builds one BillingClient, and its purchase listener routes to
 * onPurchasesUpdated. The monthly and yearly listener classes connect that client, then call
 * queryPurchases, which reports each owned subscription to the server. The purchase buttons open a
 * fresh connection, query one product and launch its billing flow, and completed purchases return
 * through onPurchasesUpdated to the activate methods. Every server call is an async Retrofit
 * request whose callbacks use the context field and the shared dialog.
 */
package app.transaksi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import api.ApiClient;
import api.ApiService;

import app.util.AppUtils;

import okhttp3.ResponseBody;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.nordenor.sitoksir.R;
import com.nordenor.sitoksir.activity.ResetPasswordActivity;
import com.nordenor.sitoksir.activity.pengaturan.ListUserActivity;
import com.nordenor.sitoksir.activity.pengaturan.PickDeviceActivity;
import com.nordenor.sitoksir.activity.pengaturan.ProfileActivity;
import com.nordenor.sitoksir.activity.pengaturan.TokoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class SettingsFragment extends Fragment {

    // Views
    private Button btnprofile, btntoko, btnstaff, btnResetPassword, btnDeleteAllData, btnprint,
            btnpotrait, btntablet, btnPremium1Bulan, btnPremium1Tahun;
    /**
     * Shared by every server callback. Each one dismisses it in its finally or failure path, and
     * only when it is showing.
     */
    private ProgressDialog progressDialog;

    // SharedPreferences
    SharedPreferences user, toko, orientasi;

    // Billing
    BillingClient billingClient;
    /**
     * Set in setupBillingClient and given to the BillingClient builder. It forwards every purchase
     * update to onPurchasesUpdated.
     */
    PurchasesUpdatedListener kk_purchaseUpdatedListener;
    /**
     * Both listener classes and both purchase flows assign this right before their product query.
     * Whichever assignment runs last is the value left here.
     */
    QueryProductDetailsParams queryParams;

    /**
     * Set in onAttach and replaced by the application context in onDetach. Preferences, strings,
     * Toasts and the Activity casts all use it, and onAttach runs before onCreateView, so it is
     * set when the view is built.
     */
    Context context;



    /** DELETE ALL DATA */
    private void deleteAllData() {
        // Builds a service authorised with the stored token and enqueues the reset request. The
        // callbacks run later, after this method has returned.
        ApiService apiService = ApiClient.createService(ApiService.class,
                AppUtils.getToken(context));

        apiService.resetStore("").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // try-with-resources closes the body after string() reads it. A null body
                        // shows nothing.
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                // On success the body is read as a JSON object and its data field
                                // is shown. A missing field or a non-JSON body throws into the
                                // catch below, so no Toast appears.
                                JSONObject responseJson = new JSONObject(responseBody.string());
                                Toast.makeText(context, responseJson.getString("data"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Non-2xx responses read the error body instead and show its message
                        // field.
                        try (ResponseBody errorBody = response.errorBody()) {
                            if (errorBody != null) {
                                JSONObject errorResponse = new JSONObject(errorBody.string());
                                Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every onResponse path, including a parse failure, so a response of
                    // any shape ends the dialog.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers network errors and failures building the request. HTTP error
                // codes go to onResponse instead.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    // ── Billing Helpers ───────────────────────────────────────────────────────────

    private void applyMonthlyPurchases(BillingResult billingResult, List purchasesList) {
        // Covers every active subscription that queryPurchases returns, not just the monthly one,
        // and sends one status per purchase. An empty list sends nothing, so the server and stored
        // status stay as they were.
        try {
            for (Purchase purchase : (List<Purchase>) purchasesList) {
                // Only the first product id of each purchase is checked.
                String sku = purchase.getProducts().get(0);

                // For example, purchases for premium_product and premium_product_satu_tahun send
                // status 1 twice and relabel both buttons. An unrecognised id sends 0.
                if (sku.equals("premium_product")) {
                    updatePremiumStatus("1");
                    btnPremium1Bulan.setText("Sudah Premium");
                } else if (sku.equals("premium_product_satu_tahun")) {
                    updatePremiumStatus("1");
                    btnPremium1Tahun.setText("Sudah Premium");
                } else {
                    updatePremiumStatus("0");
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Each connect call gives the same BillingClient a new listener. That listener runs the
     * product query and the purchase refresh once setup finishes.
     */
    private void connectBillingMonthly() { billingClient.startConnection(new MonthlyBillingListener(this)); }

    private void connectBillingYearly() { billingClient.startConnection(new YearlyBillingListener(this)); }

    /**
     * Receives every purchase update from the client, including the results of the flows started
     * by launchMonthlyPurchase and launchYearlyPurchase.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List purchasesList) {
        // Response code 0 is the billing library's OK. An OK result with a null list skips this
        // branch and falls to the final else, which shows the debug message.
        if (billingResult.getResponseCode() == 0 && purchasesList != null) {
            try {
                for (Purchase purchase : (List<Purchase>) purchasesList) {
                    String sku = purchase.getProducts().get(0);

                    if (sku.equals("premium_product")) {
                        // New purchases call the one-month or one-year endpoint rather than
                        // updatePremiumStatus. The stored date then comes from that endpoint's
                        // response.
                        activateMonthlyPremium();
                        btnPremium1Bulan.setText("Sudah Premium");
                    } else if (sku.equals("premium_product_satu_tahun")) {
                        activateYearlyPremium();
                        btnPremium1Tahun.setText("Sudah Premium");
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else if (billingResult.getResponseCode() == 7) {
            Toast.makeText(getActivity(), "SUDAH SUBSCR", Toast.LENGTH_SHORT).show();
        } else if (billingResult.getResponseCode() == -2) {
            Toast.makeText(getActivity(), "NOT SUPPORT", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // ── Orientation ───────────────────────────────────────────────────────────────

    private void setPortraitOrientation(View v) {
        // Stores landscape=false in the orientasi file, then requests portrait on the hosting
        // activity. apply queues the disk write without blocking.
        orientasi = context.getSharedPreferences("orientasi", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = orientasi.edit();
        e.putBoolean("landscape", false);
        e.apply();
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Mirrors setPortraitOrientation: it stores true and requests landscape.
     */
    private void setLandscapeOrientation(View v) {
        orientasi = context.getSharedPreferences("orientasi", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = orientasi.edit();
        e.putBoolean("landscape", true);
        e.apply();
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // ── Navigation ────────────────────────────────────────────────────────────────

    private void openProfile(View v) {
        // Each navigation handler starts one activity with a plain Intent and no extras.
        startActivity(new Intent(getActivity(), ProfileActivity.class));
    }

    private void openToko(View v) {
        startActivity(new Intent(getActivity(), TokoActivity.class));
    }

    private void openUserList(View v) {
        startActivity(new Intent(getActivity(), ListUserActivity.class));
    }

    private void openResetPassword(View v) {
        startActivity(new Intent(context, ResetPasswordActivity.class));
    }

    /**
     * The purchase buttons delegate to the public launch methods, and each click opens its own
     * billing connection.
     */
    private void buyMonthlyPremium(View v) { launchMonthlyPurchase(); }

    private void buyYearlyPremium(View v) { launchYearlyPurchase(); }

    /**
     * Builds a yes/no dialog from string resources and passes deleteAllData to
     * AppUtils.showConfirmDialog as its action.
     */
    private void confirmDeleteAllData(View v) {
        AppUtils.showConfirmDialog(
                context.getString(R.string.konfirmasi),
                context.getString(R.string.apakah_anda_yakin_ingin_menghapus_seluruh_data),
                context.getString(R.string.ya),
                context.getString(R.string.tidak),
                context,
                () -> deleteAllData()
        );
    }

    private void openPickDevice(View v) {
        startActivity(new Intent(getActivity(), PickDeviceActivity.class));
    }

    // ── Purchase Flows ────────────────────────────────────────────────────────────

    public void launchMonthlyPurchase() {
        // Calls startConnection again on the shared client for every click. All work happens
        // later, in the anonymous listener, once setup finishes.
        BillingClient bc = billingClient;

        bc.startConnection(new BillingClientStateListener() {

            // Launches one billing flow for each ProductDetails returned. An empty result launches
            // nothing.
            private void launchPurchaseFlows(BillingResult result, List purchases) {
                for (ProductDetails purchase : (List<ProductDetails>) purchases) {

                    // The offer token picks the offer that gets charged. Index 0 takes the first
                    // offer listed for this product.
                    String token = purchase.getSubscriptionOfferDetails().get(0).getOfferToken();
                    BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(purchase)
                            .setOfferToken(token)
                            .build();
                    List productList = MonthlyPurchaseParamsList.build(product);

                    BillingFlowParams build = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productList)
                            .build();

                    // The flow's outcome is not returned here. It reaches onPurchasesUpdated
                    // through the client's purchase listener.
                    billingClient.launchBillingFlow((Activity) getActivity(), build);
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Queries only the monthly id with the subs type, so every flow launched below is
                // for that subscription.
                List products = MonthlyQueryParamsList.build(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("premium_product")
                                .setProductType("subs")
                                .build()
                );

                queryParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();

                // The query result goes straight to launchPurchaseFlows, which runs when the
                // library calls back.
                billingClient.queryProductDetailsAsync(queryParams, (r, l) -> launchPurchaseFlows(r, l));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Same sequence as launchMonthlyPurchase, but for the one-year product id. The yearly button
     * reaches it.
     */
    public void launchYearlyPurchase() {
        BillingClient bc = billingClient;

        bc.startConnection(new BillingClientStateListener() {

            private void launchPurchaseFlows(BillingResult billingResult, List purchaseList) {
                for (ProductDetails purchase : (List<ProductDetails>) purchaseList) {

                    String token = purchase.getSubscriptionOfferDetails().get(0).getOfferToken();
                    BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(purchase)
                            .setOfferToken(token)
                            .build();
                    List paramsList = YearlyPurchaseParamsList.build(productParams);
                    BillingFlowParams builtParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(paramsList)
                            .build();
                    billingClient.launchBillingFlow((Activity) getActivity(), builtParams);
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only the product id differs from the monthly query. This also writes the shared
                // queryParams field.
                List params = YearlyQueryParamsList.build(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("premium_product_satu_tahun")
                                .setProductType("subs")
                                .build()
                );
                queryParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(params)
                        .build();
                billingClient.queryProductDetailsAsync(queryParams, (r, l) -> launchPurchaseFlows(r, l));
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────────

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_pengaturan, container, false);

        btnprofile = view.findViewById(R.id.btn_pprofile);
        btntoko = view.findViewById(R.id.btn_ptoko);
        btnstaff = view.findViewById(R.id.btn_pstaff);
        btnResetPassword = view.findViewById(R.id.btnUbahSandi);
        btnDeleteAllData = view.findViewById(R.id.btn_plainnya);
        btnprint = view.findViewById(R.id.btn_pprint);
        btnpotrait = view.findViewById(R.id.potret);
        btntablet = view.findViewById(R.id.tablet);
        btnPremium1Bulan = view.findViewById(R.id.btn_premium1Bulan);
        btnPremium1Tahun = view.findViewById(R.id.btn_premium1Tahun);

        progressDialog = new ProgressDialog(getActivity());
        // Uses the context set in onAttach.
        progressDialog.setMessage(context.getString(R.string.harap_tunggu));

        // user holds the account type read below. toko holds the uid read by updatePremiumStatus
        // and the premium and tanggal_tambah values the callbacks write.
        user = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        toko = context.getSharedPreferences("toko", Context.MODE_PRIVATE);

        // Orientation buttons
        btnpotrait.setOnClickListener(v -> setPortraitOrientation(v));
        btntablet.setOnClickListener(v -> setLandscapeOrientation(v));

        // Visibility by user type
        String tipe = user.getString("tipe", "null");
        // Types 2 and 3 lose the store, staff and delete-all buttons. A missing tipe falls back to
        // the string null, which matches neither type, so those buttons stay visible.
        if (tipe.equals("2") || tipe.equals("3")) {
            btntoko.setVisibility(View.GONE);
            btnstaff.setVisibility(View.GONE);
            btnDeleteAllData.setVisibility(View.GONE);
        } else {
            btntoko.setVisibility(View.VISIBLE);
            btnstaff.setVisibility(View.VISIBLE);
            btnDeleteAllData.setVisibility(View.VISIBLE);
        }

        // Button listeners
        btnprofile.setOnClickListener(v -> openProfile(v));
        btntoko.setOnClickListener(v -> openToko(v));
        btnstaff.setOnClickListener(v -> openUserList(v));
        btnResetPassword.setOnClickListener(v -> openResetPassword(v));
        btnPremium1Bulan.setOnClickListener(v -> buyMonthlyPremium(v));
        btnPremium1Tahun.setOnClickListener(v -> buyYearlyPremium(v));
        btnDeleteAllData.setOnClickListener(v -> confirmDeleteAllData(v));
        btnprint.setOnClickListener(v -> openPickDevice(v));

        // Order matters: both connect helpers use billingClient, so setupBillingClient must run
        // first. The two connections then start on separate threads and can finish in either
        // order.
        setupBillingClient();
        startMonthlyConnection();
        startYearlyConnection();

        return view;
    }

    /**
     * Calls updateStoreOneMonth with the stored token. On success it shows the data message and
     * saves the returned tanggal as tanggal_tambah in toko.
     */
    public void activateMonthlyPremium() {
        ApiService apiService = ApiClient.createService(ApiService.class,
                AppUtils.getToken(context));

        apiService.updateStoreOneMonth("").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject responseJson = new JSONObject(responseBody.string());
                                Toast.makeText(context, responseJson.getString("data"), Toast.LENGTH_SHORT).show();

                                SharedPreferences.Editor e = toko.edit();
                                // getString throws if tanggal is missing, after the Toast has
                                // already shown. The catch logs it and the preference keeps its
                                // old value.
                                e.putString("tanggal_tambah", responseJson.getString("tanggal"));
                                e.apply();
                            }
                        }
                    } else {
                        try (ResponseBody errorBody = response.errorBody()) {
                            if (errorBody != null) {
                                JSONObject errorResponse = new JSONObject(errorBody.string());
                                Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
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

    /**
     * Same handling as activateMonthlyPremium, but it calls updateStoreOneYear.
     */
    public void activateYearlyPremium() {
        ApiService apiService = ApiClient.createService(ApiService.class,
                AppUtils.getToken(context));

        apiService.updateStoreOneYear("").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject responseJson = new JSONObject(responseBody.string());
                                Toast.makeText(context, responseJson.getString("data"), Toast.LENGTH_SHORT).show();

                                SharedPreferences.Editor e = toko.edit();
                                e.putString("tanggal_tambah", responseJson.getString("tanggal"));
                                e.apply();
                            }
                        }
                    } else {
                        try (ResponseBody errorBody = response.errorBody()) {
                            if (errorBody != null) {
                                JSONObject errorResponse = new JSONObject(errorBody.string());
                                Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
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

    /**
     * Sends the status with the uid stored in toko. applyMonthlyPurchases calls it with 1 or 0 for
     * each owned subscription.
     */
    public void updatePremiumStatus(String status) {
        ApiService apiService = ApiClient.createService(ApiService.class,
                AppUtils.getToken(context));

        apiService.updateStorePremium(status, toko.getString("uid", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                // The body is parsed before the write, so a non-JSON reply throws
                                // into the catch and the local premium value stays unchanged.
                                JSONObject responseJson = new JSONObject(responseBody.string());
                                SharedPreferences.Editor e = toko.edit();
                                // The local premium string changes only after the server accepts
                                // the request. The value stored is exactly the status that was
                                // sent.
                                e.putString("premium", status);
                                e.apply();
                            }
                        }
                    } else {
                        try (ResponseBody errorBody = response.errorBody()) {
                            if (errorBody != null) {
                                JSONObject errorResponse = new JSONObject(errorBody.string());
                                Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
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

    @Override
    public void onDetach() {
        super.onDetach();
        // Retrofit callbacks that finish after detach still use context for Toasts, so it is
        // swapped for the application context, which outlives the activity.
        context = context.getApplicationContext();
    }

    // ── Billing Queries ───────────────────────────────────────────────────────────

    public void queryPurchases() {
        // Reads active subs purchases and hands them to applyMonthlyPurchases, which handles both
        // the monthly and the yearly ids.
        billingClient.queryPurchasesAsync("subs", (r, l) -> applyMonthlyPurchases(r, l));
    }

    // ── Connection Helpers ────────────────────────────────────────────────────────

    public void startMonthlyConnection() {
        // Each call makes a new single-thread executor to call startConnection off the calling
        // thread. startConnection returns at once, and setup completion arrives at
        // MonthlyBillingListener.
        Executors.newSingleThreadExecutor().execute(() -> connectBillingMonthly());
    }

    public void startYearlyConnection() {
        // Same as startMonthlyConnection, with setup completion going to YearlyBillingListener.
        Executors.newSingleThreadExecutor().execute(() -> connectBillingYearly());
    }

    // ── Billing Client Setup ──────────────────────────────────────────────────────

    public void setupBillingClient() {
        // The lambda forwards to onPurchasesUpdated, so purchase results from any flow on this
        // client land there.
        kk_purchaseUpdatedListener = (billingResult, purchaseList) -> onPurchasesUpdated(billingResult, purchaseList);

        // The billing library requires enablePendingPurchases before build. getActivity binds the
        // client to the hosting activity.
        billingClient = BillingClient.newBuilder(getActivity())
                .setListener(kk_purchaseUpdatedListener)
                .enablePendingPurchases().build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here so that onCreateView and all later callbacks can use it. onDetach replaces
        // it.
        this.context = context;
    }
}
