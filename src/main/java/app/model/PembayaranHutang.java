package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment row of list_hutang/ajax_list (a debt card).
 */
public class PembayaranHutang {
    String id;
    String uid;
    String date;
    String amount;
    String description;

    PembayaranHutang() {
    }

    /** Keys missing from a row are read as "". */
    public static PembayaranHutang fromJson(JSONObject json) throws JSONException {
        PembayaranHutang item = new PembayaranHutang();
        item.id = json.optString("id");
        item.uid = json.optString("uid");
        item.date = json.optString("tanggal");
        item.amount = json.optString("nilai");
        item.description = json.optString("keterangan");
        return item;
    }

    /** The row's uid: the key its delete call sends. */
    public String getId() {
        return uid;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }
}
