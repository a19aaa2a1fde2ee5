/*
 * Declares the server endpoints as a Retrofit interface, which ApiClient.createService turns into
 * a client that resolves each relative path against its base URL and adds the token cookie.
 * addProduct and updateProduct send multipart data with a photo part. addTransaction, addOrder and
 * updateOrder send a JSON body through the Gson converter. The rest post form-encoded string
 * fields. Every call returns the raw ResponseBody for the caller to parse.
 */
package api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import app.model.Invoice;
import app.model.TransactionRequest;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every method is a POST. Each returned Call can run once, through execute or enqueue, so clone it
 * to send the same request again. All values are strings, so the caller must format numbers and
 * dates before the call.
 */
public interface ApiService {

    /**
     * Sends its id as "uid", while deleteCartItemByPhone sends "uuid", so the two methods put the
     * value under different form keys.
     */
    @FormUrlEncoded
    @POST("keranjang/ajax_data_delete")
    Call<ResponseBody> deleteCartItem(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("keranjang/ajax_data_delete_phone")
    Call<ResponseBody> deleteCartItemByPhone(@Field("uuid") String uuid);

    /**
     * Form fields follow the parameter order, search first and then uuid. Retrofit leaves a null
     * argument out of the body instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("keranjang/ajax_list")
    Call<ResponseBody> listCartItems(@Field("search") String search, @Field("uuid") String uuid);

    /**
     * All seven values, prices and quantity included, go as text. For example, a quantity of 3 and
     * a price of 15000 are passed as "3" and "15000". image is a plain string field, not a file.
     */
    @FormUrlEncoded
    @POST("keranjang/ajax_data_add")
    Call<ResponseBody> addCartItem(@Field("uuid") String uuid,
                          @Field("id_barang") String idProduct,
                          @Field("nama_barang") String productName,
                          @Field("jumlah") String quantity,
                          @Field("harga_jual") String sellPrice,
                          @Field("harga_dasar") String costPrice,
                          @Field("gambar") String image);

    /**
     * Parameter order is code, quantity, uuid, unlike addCartItem, where uuid comes first, so
     * positional calls must follow this signature.
     */
    @FormUrlEncoded
    @POST("keranjang/ajax_data_add_barcode")
    Call<ResponseBody> addCartItemByBarcode(@Field("kode") String code,
                                   @Field("jumlah") String quantity,
                                   @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("keranjang/ajax_data_update")
    Call<ResponseBody> updateCartItem(@Field("uid") String uid, @Field("jumlah") String quantity);

    @FormUrlEncoded
    @POST("barang/ajax_list")
    Call<ResponseBody> listProducts(@Field("search") String search,
                           @Field("uuid") String uuid,
                           @Field("id_kategori") String idCategory);

    @FormUrlEncoded
    @POST("keranjang/ajax_data_add_pesanan")
    Call<ResponseBody> addCartItemFromOrder(@Field("id_pesanan") String idOrder,
                                   @Field("uuid") String uuid);

    /**
     * The single argument is named keyword but is sent under the "search" key.
     */
    @FormUrlEncoded
    @POST("metode_pembayaran/ajax_data_add_default")
    Call<ResponseBody> addDefaultPaymentMethods(@Field("search") String keyword);

    /**
     * The debt-payment methods (list, add, delete) tie payments to a debt by "id_hutang" and
     * delete one payment by "uid". The receivable methods below follow the same pattern with
     * "id_piutang".
     */
    @FormUrlEncoded
    @POST("list_hutang/ajax_list")
    Call<ResponseBody> listDebtPayments(@Field("id_hutang") String idDebt,
                               @Field("search") String search);

    @FormUrlEncoded
    @POST("list_hutang/ajax_data_add")
    Call<ResponseBody> addDebtPayment(@Field("id_hutang") String idDebt,
                             @Field("nilai") String value);

    @FormUrlEncoded
    @POST("list_hutang/ajax_data_delete")
    Call<ResponseBody> deleteDebtPayment(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("list_piutang/ajax_data_add")
    Call<ResponseBody> addReceivablePayment(@Field("id_piutang") String idReceivable,
                                   @Field("nilai") String value);

    @FormUrlEncoded
    @POST("list_piutang/ajax_data_delete")
    Call<ResponseBody> deleteReceivablePayment(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("list_piutang/ajax_list")
    Call<ResponseBody> listReceivablePayments(@Field("id_piutang") String idReceivable,
                                     @Field("search") String search);

    @FormUrlEncoded
    @POST("metode_pembayaran/ajax_data_add")
    Call<ResponseBody> addPaymentMethod(@Field("nama") String name);

    @FormUrlEncoded
    @POST("transaksi/ajax_data_delete")
    Call<ResponseBody> deleteTransaction(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("metode_pembayaran/ajax_list")
    Call<ResponseBody> listPaymentMethods(@Field("search") String search);

    @FormUrlEncoded
    @POST("metode_pembayaran/ajax_data_delete")
    Call<ResponseBody> deletePaymentMethod(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("akun_kas/ajax_data_add")
    Call<ResponseBody> addCashAccount(@Field("nama") String accountName);

    @FormUrlEncoded
    @POST("akun_kas/ajax_data_delete")
    Call<ResponseBody> deleteCashAccount(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("akun_kas/ajax_list")
    Call<ResponseBody> listCashAccounts(@Field("search") String search);

    /**
     * Sends five fields. date goes as text in whatever format the caller builds, and type goes
     * under "jenis".
     */
    @FormUrlEncoded
    @POST("kas/ajax_data_add")
    Call<ResponseBody> addCashEntry(@Field("id_akun_kas") String accountId,
                           @Field("nominal") String amount,
                           @Field("tanggal") String date,
                           @Field("keterangan") String description,
                           @Field("jenis") String type);

    @FormUrlEncoded
    @POST("kas/ajax_data_delete")
    Call<ResponseBody> deleteCash(@Field("uid") String uid);

    /**
     * Date, month and year go as three separate fields, so the caller can filter on any of them.
     * The same three fields appear on the receivable, debt and transaction lists.
     */
    @FormUrlEncoded
    @POST("kas/ajax_list")
    Call<ResponseBody> listCash(@Field("search") String search,
                       @Field("id_akun_kas") String accountId,
                       @Field("tanggal") String date,
                       @Field("bulan") String month,
                       @Field("tahun") String year);

    /**
     * Parameter order is amount, date, destination account, source account. For a transfer of
     * 50000 from account A to account B, the call is transferCash("50000", date, B, A).
     */
    @FormUrlEncoded
    @POST("kas/ajax_data_mutasi")
    Call<ResponseBody> transferCash(@Field("nominal") String amount,
                           @Field("tanggal") String date,
                           @Field("id_akun_kas_ke") String toAccountId,
                           @Field("id_akun_kas_dari") String fromAccountId);

    @FormUrlEncoded
    @POST("kategori/ajax_data_add")
    Call<ResponseBody> addCategory(@Field("nama") String name);

    @FormUrlEncoded
    @POST("kategori/ajax_data_delete")
    Call<ResponseBody> deleteCategory(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("kategori/ajax_list")
    Call<ResponseBody> listCategories(@Field("search") String search);

    @POST("barang/ajax_data_add")
    @Multipart
    Call<ResponseBody> addProduct(@Part MultipartBody.Part photo,
                         @Part("id_kategori") RequestBody idCategory,
                         @Part("kode") RequestBody code,
                         @Part("nama") RequestBody name,
                         @Part("harga") RequestBody price,
                         @Part("stok") RequestBody stock,
                         @Part("harga_jual") RequestBody sellingPrice,
                         @Part("diskon") RequestBody discount,
                         @Part("satuan") RequestBody unit,
                         @Part("status") RequestBody status);

    @FormUrlEncoded
    @POST("barang/ajax_data_delete")
    Call<ResponseBody> deleteProduct(@Field("uid") String uid);

    /**
     * Same parts as addProduct, plus "uid" to pick the record. buyingPrice here and price in
     * addProduct both go under the "harga" key.
     */
    @POST("barang/ajax_data_update")
    @Multipart
    Call<ResponseBody> updateProduct(@Part MultipartBody.Part photo,
                            @Part("uid") RequestBody uid,
                            @Part("id_kategori") RequestBody idCategory,
                            @Part("kode") RequestBody code,
                            @Part("nama") RequestBody name,
                            @Part("harga") RequestBody buyingPrice,
                            @Part("stok") RequestBody stock,
                            @Part("harga_jual") RequestBody sellingPrice,
                            @Part("diskon") RequestBody discount,
                            @Part("satuan") RequestBody unit,
                            @Part("status") RequestBody status);

    @FormUrlEncoded
    @POST("pelanggan/ajax_list")
    Call<ResponseBody> listCustomers(@Field("search") String search);

    /**
     * Customers, suppliers and users all use "nama", "telephone" and "alamat" for these three
     * values. Their update methods add "uid" in front.
     */
    @FormUrlEncoded
    @POST("pelanggan/ajax_data_add")
    Call<ResponseBody> addCustomer(@Field("nama") String name,
                          @Field("telephone") String phone,
                          @Field("alamat") String address);

    @FormUrlEncoded
    @POST("pelanggan/ajax_data_delete")
    Call<ResponseBody> deleteCustomer(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("pelanggan/ajax_data_update")
    Call<ResponseBody> updateCustomer(@Field("uid") String uid,
                             @Field("nama") String name,
                             @Field("telephone") String phone,
                             @Field("alamat") String address);

    @FormUrlEncoded
    @POST("supplier/ajax_list")
    Call<ResponseBody> listSuppliers(@Field("search") String search);

    @FormUrlEncoded
    @POST("supplier/ajax_data_add")
    Call<ResponseBody> addSupplier(@Field("nama") String name,
                          @Field("telephone") String phone,
                          @Field("alamat") String address);

    @FormUrlEncoded
    @POST("supplier/ajax_data_update")
    Call<ResponseBody> updateSupplier(@Field("uid") String uid,
                             @Field("nama") String name,
                             @Field("telephone") String phone,
                             @Field("alamat") String address);

    @FormUrlEncoded
    @POST("supplier/ajax_data_delete")
    Call<ResponseBody> deleteSupplier(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("user/ajax_list")
    Call<ResponseBody> listUsers(@Field("search") String search);

    /**
     * Unlike addMainUser, this method also sends a "tipe" field after the password.
     */
    @FormUrlEncoded
    @POST("user/ajax_data_add")
    Call<ResponseBody> addUser(@Field("nama") String name,
                      @Field("email") String email,
                      @Field("telephone") String phone,
                      @Field("alamat") String address,
                      @Field("password") String password,
                      @Field("tipe") String type);

    @FormUrlEncoded
    @POST("user/ajax_data_add_main")
    Call<ResponseBody> addMainUser(@Field("nama") String name,
                          @Field("email") String email,
                          @Field("telephone") String phone,
                          @Field("alamat") String address,
                          @Field("password") String password);

    @FormUrlEncoded
    @POST("user/ajax_data_delete")
    Call<ResponseBody> deleteUser(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("user/ajax_data_update")
    Call<ResponseBody> updateUser(@Field("uid") String uid,
                         @Field("nama") String name,
                         @Field("email") String email,
                         @Field("telephone") String phone,
                         @Field("alamat") String address);

    /**
     * Credentials go as form fields in the request body. The call still passes through the
     * interceptor, so it carries whatever token the service was built with.
     */
    @FormUrlEncoded
    @POST("login/auth")
    Call<ResponseBody> login(@Field("email") String email,
                    @Field("password") String password);

    @FormUrlEncoded
    @POST("login/auth_google")
    Call<ResponseBody> loginWithGoogle(@Field("nama") String name,
                              @Field("email") String email);

    /**
     * The current password goes under "password" and the new one under "password_baru". Swapping
     * the two arguments reverses which one the server receives as new.
     */
    @FormUrlEncoded
    @POST("user/ajax_data_update_password")
    Call<ResponseBody> updateUserPassword(@Field("email") String email,
                                 @Field("password") String oldPassword,
                                 @Field("password_baru") String newPassword);

    /**
     * Fetches one user by "uid", whereas getStore sends its id under "id".
     */
    @FormUrlEncoded
    @POST("user/ajax_data_get")
    Call<ResponseBody> getUser(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("toko/ajax_data_get")
    Call<ResponseBody> getStore(@Field("id") String storeId);

    @FormUrlEncoded
    @POST("toko/ajax_data_add")
    Call<ResponseBody> addStore(@Field("id_user") String userId,
                       @Field("nama") String name,
                       @Field("nama_pemilik") String ownerName,
                       @Field("lokasi") String location,
                       @Field("telephone") String phone);

    @FormUrlEncoded
    @POST("toko/ajax_data_update")
    Call<ResponseBody> updateStore(@Field("uid") String uid,
                          @Field("nama") String name,
                          @Field("nama_pemilik") String ownerName,
                          @Field("lokasi") String location,
                          @Field("telephone") String phone,
                          @Field("tipe") String type);

    @FormUrlEncoded
    @POST("toko/ajax_data_update_dispaj")
    Call<ResponseBody> updateStoreTax(@Field("uid") String uid,
                             @Field("pajak") String tax,
                             @Field("diskon") String discount);

    /**
     * Argument order is premium then uid, the reverse of updateStoreTax, which takes uid first.
     */
    @FormUrlEncoded
    @POST("toko/ajax_data_update_premium")
    Call<ResponseBody> updateStorePremium(@Field("premium") String premium,
                                 @Field("uid") String uid);

    @FormUrlEncoded
    @POST("toko/ajax_data_reset")
    Call<ResponseBody> resetStore(@Field("kosong") String empty);

    @FormUrlEncoded
    @POST("toko/ajax_data_update_1_bulan")
    Call<ResponseBody> updateStoreOneMonth(@Field("kosong") String empty);

    @FormUrlEncoded
    @POST("toko/ajax_data_update_1_tahun")
    Call<ResponseBody> updateStoreOneYear(@Field("kosong") String empty);

    /**
     * The sales and purchase lists both name their parameter keyword but post it as "search".
     */
    @FormUrlEncoded
    @POST("list_transaksi/ajax_list_penjualan")
    Call<ResponseBody> listSales(@Field("search") String keyword);

    @FormUrlEncoded
    @POST("list_transaksi/ajax_list_pembelian")
    Call<ResponseBody> listPurchases(@Field("search") String keyword);

    /**
     * Lists the lines of one transaction by "id_transaksi", narrowed by search.
     */
    @FormUrlEncoded
    @POST("list_transaksi/ajax_list")
    Call<ResponseBody> listTransactionLines(@Field("search") String search,
                                  @Field("id_transaksi") String idTransaction);

    @FormUrlEncoded
    @POST("piutang/ajax_list")
    Call<ResponseBody> listReceivables(@Field("search") String search,
                              @Field("tanggal") String date,
                              @Field("bulan") String month,
                              @Field("tahun") String year);

    @FormUrlEncoded
    @POST("hutang/ajax_list")
    Call<ResponseBody> listDebts(@Field("search") String search,
                        @Field("tanggal") String date,
                        @Field("bulan") String month,
                        @Field("tahun") String year);

    @FormUrlEncoded
    @POST("transaksi/ajax_list")
    Call<ResponseBody> listTransactions(@Field("search") String search,
                               @Field("id_metode_pembayaran") String idPaymentMethod,
                               @Field("tanggal") String date,
                               @Field("bulan") String month,
                               @Field("tahun") String year);

    /**
     * Uses no form encoding. The Gson converter registered in ApiClient serializes the Invoice to
     * JSON, so its field names, or their Gson annotations, set the JSON keys.
     */
    @POST("transaksi/ajax_data_add")
    Call<ResponseBody> addTransaction(@Body Invoice invoice);

    /**
     * Add and update both send a TransactionRequest as the JSON body. No separate id is passed, so
     * the update's target comes from the request's contents.
     */
    @POST("pesanan/ajax_data_add")
    Call<ResponseBody> addOrder(@Body TransactionRequest request);

    @POST("pesanan/ajax_data_update")
    Call<ResponseBody> updateOrder(@Body TransactionRequest request);

    @FormUrlEncoded
    @POST("pesanan/ajax_list")
    Call<ResponseBody> listOrders(@Field("search") String search);

    /**
     * Identifies the order by "id_transaksi" together with "uuid", while getOrder below sends its
     * order id as "uid".
     */
    @FormUrlEncoded
    @POST("pesanan/ajax_data_delete")
    Call<ResponseBody> deleteOrder(@Field("id_transaksi") String idTransaction,
                          @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("pesanan/ajax_data_get")
    Call<ResponseBody> getOrder(@Field("uid") String idOrder);
}
