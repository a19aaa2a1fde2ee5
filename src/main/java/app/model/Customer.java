/*
 * Represents a customer that can be built from JSON, mapped by Gson, and passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel handle the same five
 * strings in the same order: id, uid, name, phone, address.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer implements Parcelable {
    /**
     * Used by the platform to rebuild instances; createFromParcel delegates to the Parcel
     * constructor below.
     */
    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
    @SerializedName("id")
    @Expose
    private String id;
    private String uid;
    @SerializedName("nama")
    @Expose
    private String name;
    @SerializedName("telephone")
    @Expose
    private String phone;
    @SerializedName("alamat")
    @Expose
    private String address;

    /**
     * The read order must match writeToParcel exactly; swapping two reads would put values into
     * the wrong fields without any error.
     */
    protected Customer(Parcel in) {
        id = in.readString();
        uid = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
    }

    public Customer(String id, String uid, String name, String phone, String address) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    /**
     * All five keys must be present or getString throws JSONException; non-string JSON values are
     * converted to their string form.
     */
    public static Customer fromJson(JSONObject jsonObject) throws JSONException {
        return new Customer(
                jsonObject.getString("id"),
                jsonObject.getString("uid"),
                jsonObject.getString("nama"),
                jsonObject.getString("telephone"),
                jsonObject.getString("alamat")
        );
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public String getName () {
        return name;
    }

    public String getPhone () {
        return phone;
    }

    public String getUid () {
        return uid;
    }

    @Override
    public String toString() {
        // Labels use the JSON key names rather than the field names; for example, name prints as
        // nama='...'.
        return "Pelanggan{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", nama='" + name + '\'' +
                ", telephone='" + phone + '\'' +
                ", alamat='" + address + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
    }
}
