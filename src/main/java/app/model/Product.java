/*
 * Carries one product as strings that can be passed between Android components as a Parcelable and
 * mapped to JSON by Gson under the keys in each @SerializedName. CREATOR rebuilds an instance
 * through the protected Parcel constructor, which must read fields in exactly the order
 * writeToParcel writes them. The two price getters return the stored text with commas removed; the
 * other getters return fields as stored.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable {

    /**
     * The Parcelable contract needs this static CREATOR; Android uses it to rebuild Product
     * objects and arrays from a Parcel.
     */
    public final static Parcelable.Creator<Product> CREATOR
            = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Expose @SerializedName("id")
    String id;
    @Expose @SerializedName("nama")
    String name;
    @Expose @SerializedName("jumlah")
    String quantity;
    @Expose @SerializedName("modal")
    String costPrice;
    @Expose @SerializedName("stok")
    String stock;
    @Expose @SerializedName("jual")
    String sellPrice;
    @Expose @SerializedName("tipe")
    String type;
    @Expose @SerializedName("asli")
    String originalName;
    @Expose @SerializedName("image")
    String image;

    /**
     * Reads in writeToParcel's order: id, name, quantity, costPrice, stock, sellPrice, type,
     * originalName, image. A new field must go at the same position in both methods, or every
     * later value shifts into the wrong field.
     */
    protected Product(Parcel in) {
        id = in.readString();
        name = in.readString();
        quantity = in.readString();
        costPrice = in.readString();
        stock = in.readString();
        sellPrice = in.readString();
        type = in.readString();
        originalName = in.readString();
        image = in.readString();
    }

    /**
     * Parameter order differs from field and parcel order: originalName comes before sellPrice and
     * type, so positional callers must follow this signature.
     */
    public Product(String id, String name, String quantity, String costPrice, String stock, String originalName, String sellPrice, String type, String image) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.costPrice = costPrice;
        this.stock = stock;
        this.sellPrice = sellPrice;
        this.type = type;
        this.originalName = originalName;
        this.image = image;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strips thousands separators so the text can be parsed as a number, e.g. "12,500" becomes
     * "12500"; a null sellPrice throws NullPointerException.
     */
    public String getSellPrice() {
        return sellPrice.replace(",", "");
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * Same comma stripping as getSellPrice, applied to costPrice.
     */
    public String getCostPrice() {
        return costPrice.replace(",", "");
    }

    public String getName() {
        return name;
    }

    public String getStock() {
        return stock;
    }

    @Override
    public String toString() {
        return "Transaksi{" +
                "id='" + id + '\'' +
                ", nama='" + name + '\'' +
                ", jumlah='" + quantity + '\'' +
                ", modal='" + costPrice + '\'' +
                ", stok='" + stock + '\'' +
                ", jual='" + sellPrice + '\'' +
                ", tipe='" + type + '\'' +
                ", asli='" + originalName + '\'' +
                ", image='" + image + '\'' +
                '}';
    }

    /**
     * This write order defines the parcel layout that the protected constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(quantity);
        dest.writeString(costPrice);
        dest.writeString(stock);
        dest.writeString(sellPrice);
        dest.writeString(type);
        dest.writeString(originalName);
        dest.writeString(image);
    }
}
