/*
 * Handles the setup result of the connection opened by SettingsFragment.connectBillingYearly. When
 * setup finishes, it builds a product-details query for the one-year subscription id and sends it
 * through the fragment's client. It then posts a task to the activity's UI thread that refreshes
 * owned subscriptions. A disconnect does nothing.
 */
package app.transaksi;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.List;

import com.android.billingclient.api.BillingClientStateListener;

class YearlyBillingListener implements BillingClientStateListener {

    final SettingsFragment fragment;

    YearlyBillingListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        List products = YearlyConnectQueryList.build(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("premium_product_satu_tahun")
                        .setProductType("subs")
                        .build()
        );

        // Writes the same shared queryParams field as the monthly listener. If both connections
        // finish, the later one's query stays.
        fragment.queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        fragment.billingClient.queryProductDetailsAsync(fragment.queryParams, (billingResult, purchaseList) -> {
        });

        ((Activity) fragment.context).runOnUiThread(() -> {
            try {
                // The one-second wait runs inside the posted task. queryPurchases then re-reads
                // every subs purchase, not only the yearly one.
                Thread.sleep(1000);
                fragment.queryPurchases();
            } catch (Exception ignored) {
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
