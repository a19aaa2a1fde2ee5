package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cash entry row of kas/ajax_list: jenis "1" is money in, else out.
 */
public class Kas {
    String id;
    String uid;
    String accountId;
    String name;
    String date;
    String description;
    String value;
    String flag;

    Kas() {
    }

    /** Keys missing from a row are read as "". */
    public static Kas fromJson(JSONObject json) throws JSONException {
        Kas item = new Kas();
        item.id = json.optString("id");
        item.uid = json.optString("uid");
        item.accountId = json.optString("id_akun_kas");
        item.name = json.optString("nama");
        item.date = json.optString("tanggal");
        item.description = json.optString("keterangan");
        item.value = json.optString("nominal");
        item.flag = json.optString("jenis");
        return item;
    }

    /** The row's uid: the key its delete call sends. */
    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public String getFlag() {
        return flag;
    }
}
