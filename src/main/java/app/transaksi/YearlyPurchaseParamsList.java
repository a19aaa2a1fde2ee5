package app.transaksi;

import java.util.Collections;
import java.util.List;

/** The one-item list SettingsFragment's billing calls take. */
class YearlyPurchaseParamsList {
    static <T> List<T> build(T item) {
        return Collections.singletonList(item);
    }
}
