package app.transaksi;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.List;

import billing.BillingSetupListener;

class YearlyBillingListener implements BillingSetupListener {

    final SettingsFragment fragment;

    YearlyBillingListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        List products = YearlyConnectQueryList.build(
                QueryProductDetailsParams.Product.a()
                        .b("premium_product_satu_tahun")
                        .c("subs")
                        .a()
        );

        fragment.queryParams = QueryProductDetailsParams.a()
                .b(products)
                .a();

        fragment.billingClient.queryProductDetailsAsync(fragment.queryParams, (billingResult, purchaseList) -> {
        });

        ((Activity) fragment.context).runOnUiThread(() -> {
            try {
                Thread.sleep(1000);
                fragment.queryPurchases();
            } catch (Exception ignored) {
            }
        });
    }

    @Override
    public void onServiceDisconnected() {
    }
}
