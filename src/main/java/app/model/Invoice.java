/*
 * Invoice payload whose fields are all annotated for Gson under the key names shown, including a
 * nested list of Barang items. It is filled only through its constructor or by Gson, and has no
 * accessors.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invoice {
    @SerializedName("uuid")
    @Expose
    String uuid;
    @SerializedName("modal")
    @Expose
    String capital;
    @SerializedName("jual")
    @Expose
    String sell;
    @SerializedName("jumlah")
    @Expose
    String quantity;
    @SerializedName("tipe")
    @Expose
    String type;
    @SerializedName("cash")
    @Expose
    String cash;
    @SerializedName("keterangan")
    @Expose
    String note;
    @SerializedName("id_pelanggan")
    @Expose
    String customerId;
    /**
     * Amounts and dates are held as strings; no parsing or validation happens in this class.
     */
    @SerializedName("jatuh_tempo")
    @Expose
    String dueDate;
    @SerializedName("nama_petugas")
    @Expose
    String officerName;
    /**
     * Keeps the reference passed in, so later changes to that list are seen here.
     */
    @SerializedName("barangList")
    @Expose
    List<Barang> itemList;
    @SerializedName("id_metode_pembayaran")
    @Expose
    String paymentMethodId;

    public Invoice(String uuid, String capital, String sell, String quantity, String type, String cash, String note, String customerId, String dueDate, String officerName, List<Barang> itemList, String paymentMethodId) {
        this.uuid = uuid;
        this.capital = capital;
        this.sell = sell;
        this.quantity = quantity;
        this.type = type;
        this.cash = cash;
        this.note = note;
        this.customerId = customerId;
        this.dueDate = dueDate;
        this.officerName = officerName;
        this.itemList = itemList;
        this.paymentMethodId = paymentMethodId;
    }
}
