/*
 * Holds one cart row as strings, built by fromJson from a server row and passed between Android
 * components as a Parcelable. getId returns uid and not id, so any caller that keys update or
 * delete calls on getId sends the uid. The getters work in alias groups: three return name, three
 * return price (the sell price from harga_jual), and getHargaModal returns costPrice (from
 * harga_dasar). The eight fields go into the Parcel in one fixed order, which the Parcel
 * constructor reads back.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cart row of keranjang/ajax_list.
 */
public class LineItem implements Parcelable {
    /**
     * Android finds this through the name CREATOR and uses it to rebuild a LineItem with the
     * Parcel constructor.
     */
    public static final Creator<LineItem> CREATOR = new Creator<LineItem>() {
        @Override
        public LineItem createFromParcel(Parcel in) {
            return new LineItem(in);
        }

        @Override
        public LineItem[] newArray(int size) {
            return new LineItem[size];
        }
    };
    String id;
    String uid;
    String productId;
    String name;
    String quantity;
    /**
     * price holds harga_jual, the sell price, while costPrice holds harga_dasar.
     */
    String price;
    String costPrice;
    String image;

    /**
     * Package-private, so instances come only from fromJson or the Parcel constructor.
     */
    LineItem() {
    }

    /**
     * Reads the eight fields in the order writeToParcel writes them, so the two methods must
     * change together.
     */
    protected LineItem(Parcel in) {
        id = in.readString();
        uid = in.readString();
        productId = in.readString();
        name = in.readString();
        quantity = in.readString();
        price = in.readString();
        costPrice = in.readString();
        image = in.readString();
    }

    /** Keys missing from a row are read as "". */
    public static LineItem fromJson(JSONObject json) throws JSONException {
        LineItem item = new LineItem();
        item.id = json.optString("id");
        item.uid = json.optString("uid");
        item.productId = json.optString("id_barang");
        item.name = json.optString("nama_barang");
        item.quantity = json.optString("jumlah");
        item.price = json.optString("harga_jual");
        item.costPrice = json.optString("harga_dasar");
        item.image = json.optString("gambar");
        return item;
    }

    /** The row's uid: the key its update and delete calls send. */
    public String getId() {
        return uid;
    }

    public String getUid() {
        return uid;
    }

    public String getIdBarang() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getNama() {
        return name;
    }

    public String getNamaBarang() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getJumlah() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getHarga() {
        return price;
    }

    public String getHargaJual() {
        return price;
    }

    public String getHargaModal() {
        return costPrice;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: id, uid, productId, name, quantity, price,
        // costPrice, image.
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeString(quantity);
        dest.writeString(price);
        dest.writeString(costPrice);
        dest.writeString(image);
    }
}
