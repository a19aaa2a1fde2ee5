/*
 * Holds one row of a per-item sales or purchase report as strings, filled only by fromJson and
 * read through getters.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of the per-item reports list_transaksi/ajax_list_penjualan and _pembelian.
 */
public class LaporanItem {
    String name;
    String date;
    String code;
    String quantity;
    String sellPrice;
    /**
     * costPrice is read from the harga key and sellPrice from harga_jual. Both stay strings, so
     * callers must parse them before doing any arithmetic.
     */
    String costPrice;

    /**
     * Package-private, so code in other packages can get instances only from fromJson.
     */
    LaporanItem() {
    }

    /** Keys missing from a row are read as "". */
    public static LaporanItem fromJson(JSONObject json) throws JSONException {
        LaporanItem item = new LaporanItem();
        item.name = json.optString("nama");
        item.date = json.optString("tanggal");
        item.code = json.optString("kode");
        item.quantity = json.optString("jumlah");
        item.sellPrice = json.optString("harga_jual");
        item.costPrice = json.optString("harga");
        return item;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getCode() {
        return code;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getCostPrice() {
        return costPrice;
    }
}
