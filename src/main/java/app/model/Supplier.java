/*
 * Supplier record built from JSON by fromJson, or mapped by Gson through its annotated id, id_toko
 * and nama fields.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Supplier {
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
    public Supplier(String id, String uid, String storeId, String name) {
        this.id = id;
        this.uid = uid;
        this.storeId = storeId;
        this.name = name;
    }

    /**
     * Throws JSONException if any of the four keys is absent.
     */
    public static Supplier fromJson(JSONObject jsonObject) throws JSONException {
        return new Supplier(
                jsonObject.getString("id"),
                jsonObject.getString("uid"),
                jsonObject.getString("id_toko"),
                jsonObject.getString("nama")
        );
    }

    public String getUid() {
        return uid;
    }

    public String getName () {
        return name;
    }

}
