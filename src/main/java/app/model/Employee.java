/*
 * Plain employee record filled by fromJson from the keys "id", "uid", "id_toko" and "nama"; its
 * fields carry no Gson annotations.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Employee {
    String id;
    String uid;
    String storeId;
    String name;

    public Employee(String id, String uid, String storeId, String name) {
        this.id = id;
        this.uid = uid;
        this.storeId = storeId;
        this.name = name;
    }

    /**
     * Throws JSONException if any of the four keys is missing.
     */
    public static Employee fromJson(JSONObject jsonObject) throws JSONException {
        return new Employee(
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
