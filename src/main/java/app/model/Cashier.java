/*
 * Holds a cashier record. It is built either by Gson from the annotated fields or by fromJson from
 * an org.json object with the keys "id", "uid", "id_toko" and "nama".
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cashier {
    @SerializedName("id")
    @Expose
    String id;
    String uid;
    @SerializedName("id_toko")
    @Expose
    String storeId;
    @SerializedName("nama")
    @Expose
    String name;
    public Cashier(String id, String uid, String storeId, String name) {
        this.id = id;
        this.uid = uid;
        this.storeId = storeId;
        this.name = name;
    }

    /**
     * getString throws JSONException if any of the four keys is missing, and no object is created.
     */
    public static Cashier fromJson(JSONObject jsonObject) throws JSONException {
        return new Cashier(
                jsonObject.getString("id"),
                jsonObject.getString("uid"),
                jsonObject.getString("id_toko"),
                jsonObject.getString("nama")
        );
    }

    public String getId() {
        return id;
    }

    public String getName () {
        return name;
    }

    public String getUid() {
        return uid;
    }

}
