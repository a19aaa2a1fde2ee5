/*
 * Holds one payment row of a receivable card as strings, filled only by fromJson. Each row carries
 * the payment's own date, amount and note. It also carries the receivable's total, paid amount,
 * name and quantity, read from the same JSON object.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of list_piutang/ajax_list (a receivable card).
 */
public class PembayaranPiutang {
    String id;
    String uid;
    /**
     * Links this payment to its receivable through the id_piutang key.
     */
    String recordId;
    String date;
    /**
     * amount, read from nilai, is this single payment. total and paid, read from dibayar, come
     * from the same row.
     */
    String amount;
    String note;
    String total;
    String paid;
    String name;
    String quantity;

    /**
     * Package-private, so code in other packages can get instances only from fromJson.
     */
    PembayaranPiutang() {
    }

    /** Keys missing from a row are read as "". */
    public static PembayaranPiutang fromJson(JSONObject json) throws JSONException {
        PembayaranPiutang item = new PembayaranPiutang();
        item.id = json.optString("id");
        item.uid = json.optString("uid");
        item.recordId = json.optString("id_piutang");
        item.date = json.optString("tanggal");
        item.amount = json.optString("nilai");
        item.note = json.optString("keterangan");
        item.total = json.optString("total");
        item.paid = json.optString("dibayar");
        item.name = json.optString("nama");
        item.quantity = json.optString("jumlah");
        return item;
    }

    /** The row's uid: the key its delete call sends. */
    public String getId() {
        return uid;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getNote() {
        return note;
    }

    public String getTotal() {
        return total;
    }

    public String getPaid() {
        return paid;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }
}
