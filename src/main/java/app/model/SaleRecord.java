/*
 * Sale record built by fromJson from twelve org.json keys, or mapped by Gson through the annotated
 * fields, and read back through getters. Amounts, dates and status are all held as strings.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaleRecord {
    String uid;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("id_toko")
    @Expose
    private String storeId;
    @SerializedName("tanggal")
    @Expose
    private String date;
    @SerializedName("modal")
    @Expose
    private String capital;
    @SerializedName("jual")
    @Expose
    private String sell;
    @SerializedName("jumlah")
    @Expose
    private String quantity;
    @SerializedName("tipe")
    @Expose
    private String type;
    @SerializedName("piutang")
    @Expose
    private String receivable;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("id_metode_pembayaran")
    @Expose
    private String paymentMethodId;
    @SerializedName("nama")
    @Expose
    private String name;

    /**
     * The parameter order differs from the field declaration order (id comes before uid), and
     * fromJson passes its values in this parameter order.
     */
    public SaleRecord(String id, String uid, String storeId, String date, String capital, String sell, String quantity, String type, String receivable, String status, String paymentMethodId, String name) {
        this.id = id;
        this.uid = uid;
        this.storeId = storeId;
        this.date = date;
        this.capital = capital;
        this.sell = sell;
        this.quantity = quantity;
        this.type = type;
        this.receivable = receivable;
        this.status = status;
        this.paymentMethodId = paymentMethodId;
        this.name = name;
    }

    /**
     * All twelve keys are required; a missing one makes getString throw JSONException and no
     * record is created.
     */
    public static SaleRecord fromJson(JSONObject jsonObject) throws JSONException {
        return new SaleRecord(
                jsonObject.getString("id"),
                jsonObject.getString("uid"),
                jsonObject.getString("id_toko"),
                jsonObject.getString("tanggal"),
                jsonObject.getString("modal"),
                jsonObject.getString("jual"),
                jsonObject.getString("jumlah"),
                jsonObject.getString("tipe"),
                jsonObject.getString("piutang"),
                jsonObject.getString("status"),
                jsonObject.getString("id_metode_pembayaran"),
                jsonObject.getString("nama")
        );
    }

    public String getId() {
        return id;
    }

    public String getSell() {
        return sell;
    }

    public String getCapital() {
        return capital;
    }

    public String getName() {
        return name;
    }

    /**
     * Returned exactly as received under "piutang", with no numeric conversion.
     */
    public String getReceivable() {
        return receivable;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }
}
