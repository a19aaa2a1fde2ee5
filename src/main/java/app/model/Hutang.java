/*
 * Holds one debt row as strings; fromJson fills it, and getters read it.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A debt row of hutang/ajax_list.
 */
public class Hutang {
    String id;
    String uid;
    String date;
    String total;
    String remaining;
    String status;
    /**
     * fromJson fills this field from the nama key, so getDescription returns the row's name.
     */
    String description;
    String dueDate;

    /**
     * Because it is package-private, code in other packages can get instances only from fromJson.
     */
    Hutang() {
    }

    /** Keys missing from a row are read as "". */
    public static Hutang fromJson(JSONObject json) throws JSONException {
        Hutang item = new Hutang();
        item.id = json.optString("id");
        item.uid = json.optString("uid");
        item.date = json.optString("tanggal");
        item.total = json.optString("total");
        item.remaining = json.optString("sisa");
        item.status = json.optString("status");
        item.description = json.optString("nama");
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

    public String getDescription() {
        return description;
    }

    public String getDueDate() {
        return dueDate;
    }
}
