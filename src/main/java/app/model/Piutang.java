package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment row of list_hutang/ajax_list (a debt card).
 */
public class Piutang {
    String id;
    String uid;
    String date;
    String amount;
    String description;

    Piutang() {
    }

    /** Keys missing from a row are read as "". */
    public static Piutang fromJson(JSONObject json) throws JSONException {
        Piutang item = new Piutang();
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
