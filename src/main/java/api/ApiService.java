package api;

import c9.a0_2;
import c9.e0_2;
import c9.g0_2;

import app.model.Invoice;
import app.model.TransactionRequest;

import eb.b_2;

import gb.a_2;
import gb.c_2;
import gb.e_2;
import gb.l_2;
import gb.o_2;
import gb.q_2;

public interface ApiService {

    @e_2
    @o_2("keranjang/ajax_data_delete")
    b_2<g0_2> deleteCartItem(@c_2("uid") String uid);

    @e_2
    @o_2("keranjang/ajax_data_delete_phone")
    b_2<g0_2> deleteCartItemByPhone(@c_2("uuid") String uuid);

    @e_2
    @o_2("keranjang/ajax_list")
    b_2<g0_2> listCartItems(@c_2("search") String search, @c_2("uuid") String uuid);

    @e_2
    @o_2("keranjang/ajax_data_add")
    b_2<g0_2> addCartItem(@c_2("uuid") String uuid,
                          @c_2("id_barang") String idProduct,
                          @c_2("nama_barang") String productName,
                          @c_2("jumlah") String quantity,
                          @c_2("harga_jual") String priceBuy,
                          @c_2("harga_dasar") String priceBase,
                          @c_2("gambar") String image);

    @e_2
    @o_2("keranjang/ajax_data_add_barcode")
    b_2<g0_2> addCartItemByBarcode(@c_2("kode") String code,
                                   @c_2("jumlah") String quantity,
                                   @c_2("uuid") String uuid);

    @e_2
    @o_2("keranjang/ajax_data_update")
    b_2<g0_2> updateCartItem(@c_2("uid") String uid, @c_2("jumlah") String quantity);

    @e_2
    @o_2("barang/ajax_list")
    b_2<g0_2> listProducts(@c_2("search") String search,
                           @c_2("uuid") String uuid,
                           @c_2("id_kategori") String idCategory);

    @e_2
    @o_2("keranjang/ajax_data_add_pesanan")
    b_2<g0_2> addCartItemFromOrder(@c_2("id_pesanan") String idOrder,
                                   @c_2("uuid") String uuid);

    @e_2
    @o_2("metode_pembayaran/ajax_data_add_default")
    b_2<g0_2> addDefaultPaymentMethods(@c_2("search") String keyword);

    @e_2
    @o_2("list_hutang/ajax_list")
    b_2<g0_2> listDebtPayments(@c_2("id_hutang") String idDebt,
                               @c_2("search") String search);

    @e_2
    @o_2("list_hutang/ajax_data_add")
    b_2<g0_2> addDebtPayment(@c_2("id_hutang") String idDebt,
                             @c_2("nilai") String value);

    @e_2
    @o_2("list_hutang/ajax_data_delete")
    b_2<g0_2> deleteDebt(@c_2("uid") String uid);

    @e_2
    @o_2("list_piutang/ajax_data_add")
    b_2<g0_2> addReceivablePayment(@c_2("id_piutang") String idReceivable,
                                   @c_2("nilai") String value);

    @e_2
    @o_2("list_piutang/ajax_data_delete")
    b_2<g0_2> deleteReceivable(@c_2("uid") String uid);

    @e_2
    @o_2("list_piutang/ajax_list")
    b_2<g0_2> listReceivablePayments(@c_2("id_piutang") String idReceivable,
                                     @c_2("search") String search);

    @e_2
    @o_2("metode_pembayaran/ajax_data_add")
    b_2<g0_2> addPaymentMethod(@c_2("nama") String name);

    @e_2
    @o_2("transaksi/ajax_data_delete")
    b_2<g0_2> deleteTransaction(@c_2("uid") String uid);

    @e_2
    @o_2("metode_pembayaran/ajax_list")
    b_2<g0_2> listPaymentMethods(@c_2("search") String search);

    @e_2
    @o_2("metode_pembayaran/ajax_data_delete")
    b_2<g0_2> deletePaymentMethod(@c_2("uid") String uid);

    @e_2
    @o_2("akun_kas/ajax_data_add")
    b_2<g0_2> addCashAccount(@c_2("nama") String accountName);

    @e_2
    @o_2("akun_kas/ajax_data_delete")
    b_2<g0_2> deleteCashAccount(@c_2("uid") String uid);

    @e_2
    @o_2("akun_kas/ajax_list")
    b_2<g0_2> listCashAccounts(@c_2("search") String search);

    @e_2
    @o_2("kas/ajax_data_add")
    b_2<g0_2> addCashEntry(@c_2("id_akun_kas") String accountId,
                           @c_2("nominal") String amount,
                           @c_2("tanggal") String date,
                           @c_2("keterangan") String description,
                           @c_2("jenis") String type);

    @e_2
    @o_2("kas/ajax_data_delete")
    b_2<g0_2> deleteCash(@c_2("uid") String uid);

    @e_2
    @o_2("kas/ajax_list")
    b_2<g0_2> listCash(@c_2("search") String search,
                       @c_2("id_akun_kas") String accountId,
                       @c_2("tanggal") String date,
                       @c_2("bulan") String month,
                       @c_2("tahun") String year);

    @e_2
    @o_2("kas/ajax_data_mutasi")
    b_2<g0_2> transferCash(@c_2("nominal") String amount,
                           @c_2("tanggal") String date,
                           @c_2("id_akun_kas_ke") String toAccountId,
                           @c_2("id_akun_kas_dari") String fromAccountId);

    @e_2
    @o_2("kategori/ajax_data_add")
    b_2<g0_2> addCategory(@c_2("nama") String name);

    @e_2
    @o_2("kategori/ajax_data_delete")
    b_2<g0_2> deleteCategory(@c_2("uid") String uid);

    @e_2
    @o_2("kategori/ajax_list")
    b_2<g0_2> listCategories(@c_2("search") String search);

    @o_2("barang/ajax_data_add")
    @l_2
    b_2<g0_2> addProduct(@q_2 a0_2.c_2 photo,
                         @q_2("id_kategori") e0_2 idCategory,
                         @q_2("kode") e0_2 code,
                         @q_2("nama") e0_2 name,
                         @q_2("harga") e0_2 price,
                         @q_2("stok") e0_2 stock,
                         @q_2("harga_jual") e0_2 sellingPrice,
                         @q_2("diskon") e0_2 discount,
                         @q_2("satuan") e0_2 unit,
                         @q_2("status") e0_2 status);

    @e_2
    @o_2("barang/ajax_data_delete")
    b_2<g0_2> deleteProduct(@c_2("uid") String uid);

    @o_2("barang/ajax_data_update")
    @l_2
    b_2<g0_2> updateProduct(@q_2 a0_2.c_2 photo,
                            @q_2("uid") e0_2 uid,
                            @q_2("id_kategori") e0_2 idCategory,
                            @q_2("kode") e0_2 code,
                            @q_2("nama") e0_2 name,
                            @q_2("harga") e0_2 buyingPrice,
                            @q_2("stok") e0_2 stock,
                            @q_2("harga_jual") e0_2 sellingPrice,
                            @q_2("diskon") e0_2 discount,
                            @q_2("satuan") e0_2 unit,
                            @q_2("status") e0_2 status);

    @e_2
    @o_2("pelanggan/ajax_list")
    b_2<g0_2> listCustomers(@c_2("search") String search);

    @e_2
    @o_2("pelanggan/ajax_data_add")
    b_2<g0_2> addCustomer(@c_2("nama") String name,
                          @c_2("telephone") String phone,
                          @c_2("alamat") String address);

    @e_2
    @o_2("pelanggan/ajax_data_delete")
    b_2<g0_2> deleteCustomer(@c_2("uid") String uid);

    @e_2
    @o_2("pelanggan/ajax_data_update")
    b_2<g0_2> updateCustomer(@c_2("uid") String uid,
                             @c_2("nama") String name,
                             @c_2("telephone") String phone,
                             @c_2("alamat") String address);

    @e_2
    @o_2("supplier/ajax_list")
    b_2<g0_2> listSuppliers(@c_2("search") String search);

    @e_2
    @o_2("supplier/ajax_data_add")
    b_2<g0_2> addSupplier(@c_2("nama") String name,
                          @c_2("telephone") String phone,
                          @c_2("alamat") String address);

    @e_2
    @o_2("supplier/ajax_data_update")
    b_2<g0_2> updateSupplier(@c_2("uid") String uid,
                             @c_2("nama") String name,
                             @c_2("telephone") String phone,
                             @c_2("alamat") String address);

    @e_2
    @o_2("supplier/ajax_data_delete")
    b_2<g0_2> deleteSupplier(@c_2("uid") String uid);

    @e_2
    @o_2("user/ajax_list")
    b_2<g0_2> listUsers(@c_2("search") String search);

    @e_2
    @o_2("user/ajax_data_add")
    b_2<g0_2> addUser(@c_2("nama") String name,
                      @c_2("email") String email,
                      @c_2("telephone") String phone,
                      @c_2("alamat") String address,
                      @c_2("password") String password,
                      @c_2("tipe") String type);

    @e_2
    @o_2("user/ajax_data_add_main")
    b_2<g0_2> addMainUser(@c_2("nama") String name,
                          @c_2("email") String email,
                          @c_2("telephone") String phone,
                          @c_2("alamat") String address,
                          @c_2("password") String password);

    @e_2
    @o_2("user/ajax_data_delete")
    b_2<g0_2> deleteUser(@c_2("uid") String uid);

    @e_2
    @o_2("user/ajax_data_update")
    b_2<g0_2> updateUser(@c_2("uid") String uid,
                         @c_2("nama") String name,
                         @c_2("email") String email,
                         @c_2("telephone") String phone,
                         @c_2("alamat") String address);

    @e_2
    @o_2("login/auth")
    b_2<g0_2> login(@c_2("email") String email,
                    @c_2("password") String password);

    @e_2
    @o_2("login/auth_google")
    b_2<g0_2> loginWithGoogle(@c_2("nama") String name,
                              @c_2("email") String email);

    @e_2
    @o_2("user/ajax_data_update_password")
    b_2<g0_2> updateUserPassword(@c_2("email") String email,
                                 @c_2("password") String oldPassword,
                                 @c_2("password_baru") String newPassword);

    @e_2
    @o_2("user/ajax_data_get")
    b_2<g0_2> getUser(@c_2("uid") String uid);

    @e_2
    @o_2("toko/ajax_data_get")
    b_2<g0_2> getStore(@c_2("id") String storeId);

    @e_2
    @o_2("toko/ajax_data_add")
    b_2<g0_2> addStore(@c_2("id_user") String userId,
                       @c_2("nama") String name,
                       @c_2("nama_pemilik") String ownerName,
                       @c_2("lokasi") String location,
                       @c_2("telephone") String phone);

    @e_2
    @o_2("toko/ajax_data_update")
    b_2<g0_2> updateStore(@c_2("uid") String uid,
                          @c_2("nama") String name,
                          @c_2("nama_pemilik") String ownerName,
                          @c_2("lokasi") String location,
                          @c_2("telephone") String phone,
                          @c_2("tipe") String type);

    @e_2
    @o_2("toko/ajax_data_update_dispaj")
    b_2<g0_2> updateStoreTax(@c_2("uid") String uid,
                             @c_2("pajak") String tax,
                             @c_2("diskon") String discount);

    @e_2
    @o_2("toko/ajax_data_update_premium")
    b_2<g0_2> updateStorePremium(@c_2("premium") String premium,
                                 @c_2("uid") String uid);

    @e_2
    @o_2("toko/ajax_data_reset")
    b_2<g0_2> resetStore(@c_2("kosong") String empty);

    @e_2
    @o_2("toko/ajax_data_update_1_bulan")
    b_2<g0_2> updateStoreOneMonth(@c_2("kosong") String empty);

    @e_2
    @o_2("toko/ajax_data_update_1_tahun")
    b_2<g0_2> updateStoreOneYear(@c_2("kosong") String empty);

    @e_2
    @o_2("list_transaksi/ajax_list_penjualan")
    b_2<g0_2> listSales(@c_2("search") String keyword);

    @e_2
    @o_2("list_transaksi/ajax_list_pembelian")
    b_2<g0_2> listPurchases(@c_2("search") String keyword);

    @e_2
    @o_2("list_transaksi/ajax_list")
    b_2<g0_2> listTransactionById(@c_2("search") String search,
                                  @c_2("id_transaksi") String idTransaction);

    @e_2
    @o_2("piutang/ajax_list")
    b_2<g0_2> listReceivables(@c_2("search") String search,
                              @c_2("tanggal") String date,
                              @c_2("bulan") String month,
                              @c_2("tahun") String year);

    @e_2
    @o_2("hutang/ajax_list")
    b_2<g0_2> listDebts(@c_2("search") String search,
                        @c_2("tanggal") String date,
                        @c_2("bulan") String month,
                        @c_2("tahun") String year);

    @e_2
    @o_2("transaksi/ajax_list")
    b_2<g0_2> listTransactions(@c_2("search") String search,
                               @c_2("id_metode_pembayaran") String idPaymentMethod,
                               @c_2("tanggal") String date,
                               @c_2("bulan") String month,
                               @c_2("tahun") String year);

    @o_2("transaksi/ajax_data_add")
    b_2<g0_2> addTransaction(@a_2 Invoice invoice);

    @o_2("pesanan/ajax_data_add")
    b_2<g0_2> addOrder(@a_2 TransactionRequest request);

    @o_2("pesanan/ajax_data_update")
    b_2<g0_2> updateOrder(@a_2 TransactionRequest request);

    @e_2
    @o_2("pesanan/ajax_list")
    b_2<g0_2> listOrders(@c_2("search") String search);

    @e_2
    @o_2("pesanan/ajax_data_delete")
    b_2<g0_2> deleteOrder(@c_2("id_transaksi") String idTransaction,
                          @c_2("uuid") String uuid);

    @e_2
    @o_2("pesanan/ajax_data_get")
    b_2<g0_2> getOrder(@c_2("uid") String idOrder);
}
