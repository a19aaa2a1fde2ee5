/*
 * Request body for a transaction, serialized by Gson: each @Expose field is written under the key
 * in its @SerializedName, and items carries the line items as a list. The two constructors differ
 * only in whether transactionId is set. extra is stored but has no annotation.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionRequest {

    @Expose @SerializedName("modal")
    String modal;
    @Expose @SerializedName("jual")
    String jual;
    @Expose @SerializedName("jumlah")
    String jumlah;
    @Expose @SerializedName("tipe")
    String tipe;
    @Expose @SerializedName("cash")
    String cash;
    @Expose @SerializedName("keterangan")
    String keterangan;
    @Expose @SerializedName("nama_pesanan")
    String orderName;
    @Expose @SerializedName("nama_pemesan")
    String customerName;
    @Expose @SerializedName("meja")
    String table;
    @Expose @SerializedName("orang")
    String peopleCount;
    @Expose @SerializedName("ket")
    String note;
    @Expose @SerializedName("barangList")
    List<Barang> items;
    @Expose @SerializedName("id_metode_pembayaran")
    String paymentMethodId;
    String extra;
    @Expose @SerializedName("id_transaksi")
    String transactionId;

    /**
     * Leaves transactionId null; Gson omits null fields unless serializeNulls is enabled, so by
     * default id_transaksi is absent from the body.
     */
    public TransactionRequest(String modal, String jual, String jumlah, String tipe, String cash, String keterangan, String orderName, String customerName, String table, String peopleCount, String note, List<Barang> items, String paymentMethodId, String extra) {
        this.modal =modal;
        this.jual =jual;
        this.jumlah =jumlah;
        this.tipe =tipe;
        this.cash =cash;
        this.keterangan =keterangan;
        this.orderName =orderName;
        this.customerName =customerName;
        this.table =table;
        this.peopleCount =peopleCount;
        this.note =note;
        // Keeps the caller's list reference, so changes made to that list later show up when the
        // request is serialized.
        this.items =items;
        this.paymentMethodId =paymentMethodId;
        this.extra =extra;
    }

    /**
     * transactionId sits just before paymentMethodId; both are Strings, so swapped arguments still
     * compile and each value goes out under the other's key.
     */
    public TransactionRequest(String modal, String jual, String jumlah, String tipe, String cash, String keterangan, String orderName, String customerName, String table, String peopleCount, String note, List<Barang> items, String transactionId, String paymentMethodId, String extra) {
        this.modal =modal;
        this.jual =jual;
        this.jumlah =jumlah;
        this.tipe =tipe;
        this.cash =cash;
        this.keterangan =keterangan;
        this.orderName =orderName;
        this.customerName =customerName;
        this.table =table;
        this.peopleCount =peopleCount;
        this.note =note;
        this.items =items;
        this.transactionId =transactionId;
        this.paymentMethodId =paymentMethodId;
        this.extra =extra;
    }
}
