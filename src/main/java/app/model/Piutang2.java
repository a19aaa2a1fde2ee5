/*
 * Holds one receivable row as strings; fromJson fills it, and getters read it.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A receivable row of piutang/ajax_list.
 */
public class Piutang2 {
    String id;
    String uid;
    String date;
    String total;
    String remaining;
    String status;
    /**
     * fromJson reads this field from the nama key, so getNote returns the row's name.
     */
    String note;
    String dueDate;

    /**
     * Package-private, so code in other packages can get instances only from fromJson.
     */
    Piutang2() {
    }

    /** Keys missing from a row are read as "". */
    public static Piutang2 fromJson(JSONObject json) throws JSONException {
        Piutang2 item = new Piutang2();
        item.id = json.optString("id");
        item.uid = json.optString("uid");
        item.date = json.optString("tanggal");
        item.total = json.optString("total");
        item.remaining = json.optString("sisa");
        item.status = json.optString("status");
        item.note = json.optString("nama");
        item.dueDate = json.optString("jatuh_tempo");
        return item;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }

    public String getNote() {
        return note;
    }

    public String getDueDate() {
        return dueDate;
    }
}
