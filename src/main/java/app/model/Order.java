/*
 * Holds one order as strings, built from an org.json object by fromJson or by the constructor, and
 * read back through getters. Gson maps seven fields to the JSON keys in their @SerializedName,
 * while fromJson reads nine keys, including uid and id_toko, which have no Gson mapping. The class
 * offers no setters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Order {

    @Expose
    @SerializedName("id")
    private String id;
    private String uid;
    private String storeId;
    @Expose
    @SerializedName("id_transaksi")
    private String transactionId;
    @Expose
    @SerializedName("nama_pesanan")
    private String orderName;
    @Expose
    @SerializedName("nama_pelanggan")
    private String customerName;
    @Expose
    @SerializedName("meja")
    private String table;
    @Expose
    @SerializedName("jumlah_orang")
    private String peopleCount;
    @Expose
    @SerializedName("keterangan")
    private String note;

    /**
     * All nine parameters are Strings, so swapping two, such as table and peopleCount, still
     * compiles; fromJson passes its keys in this same order.
     */
    public Order(String id, String uid, String storeId, String transactionId, String orderName, String customerName, String table, String peopleCount, String note) {
        this.id = id;
        this.uid = uid;
        this.storeId = storeId;
        this.transactionId = transactionId;
        this.orderName = orderName;
        this.customerName = customerName;
        this.table = table;
        this.peopleCount = peopleCount;
        this.note = note;
    }

    /**
     * getString throws JSONException for a missing key, so one absent field such as keterangan
     * rejects the whole object instead of leaving a null.
     */
    public static Order fromJson(JSONObject object) throws JSONException {
        return new Order(
            object.getString("id"),
            object.getString("uid"),
            object.getString("id_toko"),
            object.getString("id_transaksi"),
            object.getString("nama_pesanan"),
            object.getString("nama_pelanggan"),
            object.getString("meja"),
            object.getString("jumlah_orang"),
            object.getString("keterangan")
        );
    }

    public String getId() {
        return id;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public String getNote() {
        return note;
    }

    public String getTable() {
        return table;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // Labels use the JSON key names rather than the Java names, e.g. customerName prints as
        // nama_pelanggan='...', and a null field prints as null.
        return "Pesanan{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", id_toko='" + storeId + '\'' +
                ", id_transaksi='" + transactionId + '\'' +
                ", nama_pesanan='" + orderName + '\'' +
                ", nama_pelanggan='" + customerName + '\'' +
                ", meja='" + table + '\'' +
                ", jumlah_orang='" + peopleCount + '\'' +
                ", keterangan='" + note + '\'' +
                '}';
    }
}
