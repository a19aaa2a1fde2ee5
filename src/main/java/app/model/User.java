/*
 * Holds one user row as strings; fromJson fills it, and getters read it.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user row of user/ajax_list and user/ajax_data_get.
 */
public class User {
    String id;
    String uid;
    String storeId;
    String name;
    String email;
    String phone;
    String address;
    String role;

    /**
     * Package-private, so code in other packages can get instances only from fromJson.
     */
    User() {
    }

    /** Keys missing from a row are read as "". */
    public static User fromJson(JSONObject json) throws JSONException {
        User item = new User();
        item.id = json.optString("id");
        item.uid = json.optString("uid");
        item.storeId = json.optString("id_toko");
        item.name = json.optString("nama");
        item.email = json.optString("email");
        // phone is read from the telephone key, and role from the tipe key.
        item.phone = json.optString("telephone");
        item.address = json.optString("alamat");
        item.role = json.optString("tipe");
        return item;
    }

    /** The row's uid: the key its delete call sends. */
    public String getId() {
        return uid;
    }

    /**
     * Returns the same value as getId, so either getter gives the uid that the delete call sends.
     */
    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getRole() {
        return role;
    }
}
