/*
 * Holds one product or transaction line as strings and fills it in three ways: fromJson for server
 * rows, the two public constructors for building request lines, and the Parcel constructor for
 * passing it between Android components. Gson leaves the transient fields out by default, so
 * request bodies carry only id, code, name, price, sellPrice, image and quantity under their
 * serialized names. All thirteen fields are parcelled, in one fixed order that writeToParcel and
 * the Parcel constructor must share. Many getters are aliases that return the same field.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product row of barang/ajax_list, a line of list_transaksi/ajax_list, and an item of the
 * barangList that sale and order bodies carry (Gson writes the serialized names).
 */
public class Barang implements Parcelable {
    /**
     * Android finds this through the name CREATOR and uses it to rebuild a Barang with the Parcel
     * constructor.
     */
    public static final Creator<Barang> CREATOR = new Creator<Barang>() {
        @Override
        public Barang createFromParcel(Parcel in) {
            return new Barang(in);
        }

        @Override
        public Barang[] newArray(int size) {
            return new Barang[size];
        }
    };
    /**
     * Gson writes this field as id_barang, but fromJson reads it from the key id.
     */
    @SerializedName("id_barang")
    @Expose
    String id;
    /**
     * Marked transient so Gson output leaves it out; it is still written to and read from the
     * Parcel.
     */
    transient String uid;
    transient String categoryId;
    @SerializedName("kode")
    @Expose
    String code;
    @SerializedName("nama_barang")
    @Expose
    String name;
    /**
     * getPrice, getCostPrice and getPurchasePrice all return this field. It is serialized as
     * harga_dasar, but fromJson reads it from harga.
     */
    @SerializedName("harga_dasar")
    @Expose
    String price;
    @SerializedName("harga_jual")
    @Expose
    String sellPrice;
    transient String stock;
    transient String discount;
    transient String unit;
    @SerializedName("gambar")
    @Expose
    String image;
    @SerializedName("jumlah")
    @Expose
    String quantity;
    transient String description;

    /**
     * Leaves every field null until fromJson fills it. Being package-private, it can be called
     * only from inside this package.
     */
    Barang() {
    }

    /**
     * The parameter order differs from the other constructor: here price comes before sellPrice
     * and quantity before name. Every argument is a String, so passing them in the wrong order
     * compiles and silently swaps values.
     */
    public Barang(String id, String price, String sellPrice, String quantity, String name, String image) {
        this.id = id;
        this.price = price;
        this.sellPrice = sellPrice;
        this.quantity = quantity;
        this.name = name;
        this.image = image;
    }

    /**
     * Leaves image, code and every transient field null.
     */
    public Barang(String id, String name, String price, String quantity, String sellPrice) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.sellPrice = sellPrice;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field to only one
     * of the two would shift every value after it.
     */
    protected Barang(Parcel in) {
        id = in.readString();
        uid = in.readString();
        categoryId = in.readString();
        code = in.readString();
        name = in.readString();
        price = in.readString();
        sellPrice = in.readString();
        stock = in.readString();
        discount = in.readString();
        unit = in.readString();
        image = in.readString();
        quantity = in.readString();
        description = in.readString();
    }

    /** Keys missing from a row are read as "". */
    public static Barang fromJson(JSONObject json) throws JSONException {
        Barang item = new Barang();
        item.id = json.optString("id");
        item.uid = json.optString("uid");
        item.categoryId = json.optString("id_kategori");
        item.code = json.optString("kode");
        item.name = json.optString("nama");
        // Note that price is read from harga here, while sellPrice on the next line is read from
        // harga_jual.
        item.price = json.optString("harga");
        item.sellPrice = json.optString("harga_jual");
        item.stock = json.optString("stok");
        item.discount = json.optString("diskon");
        item.unit = json.optString("satuan");
        item.image = json.optString("gambar");
        item.quantity = json.optString("jumlah");
        item.description = json.optString("keterangan");
        return item;
    }

    public String getId() {
        return id;
    }

    public String getIdBarang() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCode() {
        return code;
    }

    public String getKodeBarang() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNamaBarang() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCostPrice() {
        return price;
    }

    public String getPurchasePrice() {
        return price;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getHarga() {
        return sellPrice;
    }

    public String getStock() {
        return stock;
    }

    public String getStok() {
        return stock;
    }

    public String getDiscount() {
        return discount;
    }

    /** The sell price less the discount, read as a percentage ("10" = 10 %), as a number string. */
    public String getDiscountPrice() {
        // Throws NumberFormatException when sellPrice is empty or not numeric, and
        // NullPointerException when it is null. For example, sellPrice "20000" with discount "10"
        // gives 20000 - 20000 * 10 / 100, returned as "18000.0".
        double sell = Double.parseDouble(sellPrice);
        // A null or empty discount counts as 0 %, so the sell price comes back unchanged, for
        // example "15000" becomes "15000.0".
        double percent = discount == null || discount.isEmpty() ? 0 : Double.parseDouble(discount);
        return String.valueOf(sell - sell * percent / 100);
    }

    public String getUnit() {
        return unit;
    }

    public String getSatuan() {
        return unit;
    }

    public String getImage() {
        return image;
    }

    public String getGambar() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getPhotoName() {
        return image;
    }

    public String getQty() {
        return quantity;
    }

    public String getJumlah() {
        return quantity;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and the Parcel constructor reads that null back as null.
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(categoryId);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(sellPrice);
        dest.writeString(stock);
        dest.writeString(discount);
        dest.writeString(unit);
        dest.writeString(image);
        dest.writeString(quantity);
        dest.writeString(description);
    }
}
