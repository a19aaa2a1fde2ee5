/*
 * Holds one supplier's id, uid, name, phone and address as strings, built from an org.json object
 * by fromJson or restored from a Parcel through CREATOR. It has no Gson annotations. writeToParcel
 * and the Parcel constructor share the fixed order id, uid, name, phone, address.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Supplier2 implements Parcelable {

    public final static Parcelable.Creator<Supplier2> CREATOR
            = new Parcelable.Creator<Supplier2>() {
        public Supplier2 createFromParcel(Parcel in) {
            return new Supplier2(in);
        }

        public Supplier2[] newArray(int size) {
            return new Supplier2[size];
        }
    };

    String id;
    String uid;
    String name;
    String phone;
    String address;

    /**
     * Must read in writeToParcel's order; a mismatch silently swaps values, such as a phone number
     * landing in name.
     */
    protected Supplier2(Parcel in) {
        id = in.readString();
        uid = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
    }

    public Supplier2(String id, String uid, String name, String phone, String address) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    /**
     * JSON keys differ from the field names: name comes from nama, phone from telephone, address
     * from alamat. getString throws JSONException for a missing key, so a partial supplier object
     * is rejected.
     */
    public static Supplier2 fromJson(JSONObject obj) throws JSONException {
        return new Supplier2(obj.getString("id"),
                obj.getString("uid"),
                obj.getString("nama"),
                obj.getString("telephone"),
                obj.getString("alamat")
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
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "Supplier{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", nama='" + name + '\'' +
                ", telephone='" + phone + '\'' +
                ", alamat='" + address + '\'' +
                '}';
    }

    /**
     * This order is the parcel layout that the protected constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
    }
}
