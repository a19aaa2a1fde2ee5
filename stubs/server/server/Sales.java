// Stand-in for the shop's HTTP backend (api.ApiService), which is not in this project and cannot
// be had: the cart per device (keranjang/*), sales and purchases (transaksi/*, list_transaksi/*),
// receivables and debts with their payments (piutang, hutang, list_piutang, list_hutang) and held
// orders (pesanan/*) of the caller's store.
package server;

import static server.StandInServer.delete;
import static server.StandInServer.fail;
import static server.StandInServer.find;
import static server.StandInServer.list;
import static server.StandInServer.need;
import static server.StandInServer.num;
import static server.StandInServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Sales {
    private Sales() {
    }

    static void register(StandInServer s) {
        // ---- cart ----
        s.route("keranjang/ajax_list", r -> ok(list(r, r.store.t("keranjang"), "nama_barang", "uuid")));
        s.route("keranjang/ajax_data_add", r -> {
            Map<String, String> b = need(r.store, "barang", "id", r.p("id_barang"));
            // The app sends the line's count before the tap; each tap adds one.
            toCart(s, r.store, r.p("uuid"), b, r.f, 1);
            return ok("Barang ditambahkan ke keranjang");
        });
        s.route("keranjang/ajax_data_add_barcode", r -> {
            Map<String, String> b = r.has("kode") ? find(r.store.t("barang"), "kode", r.p("kode")) : null;
            if (b == null) throw fail(404, "Barang dengan kode " + r.p("kode") + " tidak ditemukan");
            toCart(s, r.store, r.p("uuid"), b, Map.of(), num(r.p("jumlah")));
            return ok("Barang ditambahkan ke keranjang");
        });
        s.route("keranjang/ajax_data_update", r -> {
            Map<String, String> line = need(r.store, "keranjang", "uid", r.p("uid"));
            long n = num(r.p("jumlah"));
            if (n <= 0) r.store.t("keranjang").remove(line);
            else line.put("jumlah", String.valueOf(n));
            return ok("Data berhasil diubah");
        });
        s.route("keranjang/ajax_data_delete", r -> delete(r.store, "keranjang", r));
        s.route("keranjang/ajax_data_delete_phone", r -> {
            if (!r.has("uuid")) throw fail(400, "Perangkat tidak dikenal");
            emptyCart(r.store, r.p("uuid"));
            return ok("Keranjang dikosongkan");
        });
        s.route("keranjang/ajax_data_add_pesanan", r -> {
            Map<String, String> order = need(r.store, "pesanan", "id", r.p("id_pesanan"));
            emptyCart(r.store, r.p("uuid"));
            for (Map<String, String> l : r.store.t("list_pesanan")) {
                if (!l.get("id_pesanan").equals(order.get("id"))) continue;
                Map<String, String> b = find(r.store.t("barang"), "id", l.get("id_barang"));
                toCart(s, r.store, r.p("uuid"), b == null ? l : b, l, num(l.get("jumlah")));
            }
            return ok("Pesanan dimasukkan ke keranjang");
        });

        // ---- sales and purchases ----
        Function<StandInServer.Req, Map<String, Object>> sale = r -> {
            if (r.items.isEmpty()) throw fail(400, "Tidak ada barang");
            String tipe = r.has("tipe") ? r.p("tipe") : "1";
            boolean purchase = tipe.equals("2");
            boolean credit = r.p("cash").equals("0");
            Map<String, String> party = null;
            if (credit) {
                party = find(r.store.t(purchase ? "supplier" : "pelanggan"), "id", r.p("id_pelanggan"));
                if (party == null) throw fail(400, purchase ? "Pilih supplier untuk hutang" : "Pilih pelanggan untuk piutang");
            }
            List<Map<String, String>> products = new ArrayList<>();
            long modal = 0, jual = 0, qty = 0;
            for (Map<String, String> it : r.items) {
                Map<String, String> b = need(r.store, "barang", "id", it.get("id_barang"));
                products.add(b);
                long n = num(it.getOrDefault("jumlah", "0"));
                modal += n * num(or(it.get("harga_dasar"), b.get("harga")));
                jual += n * num(or(it.get("harga_jual"), b.get("harga_jual")));
                qty += n;
            }
            String date = StandInServer.now();
            Map<String, String> m = find(r.store.t("metode_pembayaran"), "id", r.p("id_metode_pembayaran"));
            Map<String, String> t = s.add(r.store, "transaksi", "tanggal", date,
                    "modal", or(r.p("modal"), String.valueOf(modal)), "jual", or(r.p("jual"), String.valueOf(jual)),
                    "jumlah", or(r.p("jumlah"), String.valueOf(qty)), "tipe", tipe,
                    "piutang", purchase ? "1" : (credit ? "0" : "2"), "status", credit ? "0" : "1",
                    "id_metode_pembayaran", r.p("id_metode_pembayaran"), "nama", m == null ? "" : m.get("nama"),
                    "uuid", r.p("uuid"), "cash", r.p("cash"), "keterangan", r.p("keterangan"),
                    "id_pelanggan", r.p("id_pelanggan"), "jatuh_tempo", r.p("jatuh_tempo"), "nama_petugas", r.p("nama_petugas"));
            for (int i = 0; i < r.items.size(); i++) {
                Map<String, String> it = r.items.get(i), b = products.get(i);
                long n = num(it.getOrDefault("jumlah", "0"));
                s.add(r.store, "list_transaksi", "id_transaksi", t.get("id"), "id_barang", b.get("id"),
                        "kode", or(it.get("kode"), b.get("kode")), "nama", or(it.get("nama_barang"), b.get("nama")),
                        "harga", or(it.get("harga_dasar"), b.get("harga")), "harga_jual", or(it.get("harga_jual"), b.get("harga_jual")),
                        "jumlah", String.valueOf(n), "gambar", or(it.get("gambar"), b.get("gambar")), "tanggal", date, "tipe", tipe);
                b.put("stok", String.valueOf(num(b.get("stok")) + (purchase ? n : -n)));
            }
            if (!purchase && r.has("uuid")) emptyCart(r.store, r.p("uuid"));
            if (credit) {
                String total = purchase ? t.get("modal") : t.get("jual");
                s.add(r.store, purchase ? "hutang" : "piutang", "id_transaksi", t.get("id"),
                        purchase ? "id_supplier" : "id_pelanggan", party.get("id"), "nama", party.get("nama"),
                        "keterangan", party.get("nama"), "tanggal", date, "jatuh_tempo", r.p("jatuh_tempo"),
                        "total", total, "dibayar", "0", "sisa", total, "status", "0");
            }
            return ok("Transaksi berhasil disimpan", "id_transaksi", t.get("id"));
        };
        s.route("transaksi/ajax_data_add", sale);
        s.route("transaksi/ajax_list", r -> ok(list(r, r.store.t("transaksi"), "nama", "id_metode_pembayaran")));
        s.route("transaksi/ajax_data_delete", r -> {
            Map<String, String> t = need(r.store, "transaksi", "uid", r.p("uid"));
            String id = t.get("id");
            boolean purchase = t.get("tipe").equals("2");
            for (Map<String, String> l : r.store.t("list_transaksi")) {
                Map<String, String> b = l.get("id_transaksi").equals(id) ? find(r.store.t("barang"), "id", l.get("id_barang")) : null;
                if (b != null) b.put("stok", String.valueOf(num(b.get("stok")) + (purchase ? -1 : 1) * num(l.get("jumlah"))));
            }
            r.store.t("list_transaksi").removeIf(l -> l.get("id_transaksi").equals(id));
            for (String d : new String[] {"piutang", "hutang"}) {
                for (Map<String, String> debt : new ArrayList<>(r.store.t(d))) {
                    if (!debt.get("id_transaksi").equals(id)) continue;
                    r.store.t("list_" + d).removeIf(p -> p.get("id_" + d).equals(debt.get("id")));
                    r.store.t(d).remove(debt);
                }
            }
            r.store.t("transaksi").remove(t);
            return ok("Data berhasil dihapus");
        });
        s.route("list_transaksi/ajax_list", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> l : list(r, r.store.t("list_transaksi"), "nama", "id_transaksi")) {
                Map<String, String> b = find(r.store.t("barang"), "id", l.get("id_barang"));
                Map<String, String> row = new LinkedHashMap<>();
                for (String k : MasterData.PRODUCT) row.put(k, b == null ? "" : b.get(k));
                row.putAll(l);
                row.put("id", l.get("id_barang"));
                // A line's stok is its quantity: HistoryTransaksiActivity shows Barang.getStock() there.
                row.put("stok", l.get("jumlah"));
                out.add(MasterData.shown(r.store, row, l.get("jumlah")));
            }
            return ok(out);
        });
        s.route("list_transaksi/ajax_list_penjualan", r -> ok(perItem(r, false)));
        s.route("list_transaksi/ajax_list_pembelian", r -> ok(perItem(r, true)));

        // ---- receivables and debts ----
        for (String d : new String[] {"piutang", "hutang"}) {
            String pays = "list_" + d, key = "id_" + d;
            s.route(d + "/ajax_list", r -> ok(list(r, r.store.t(d), "nama")));
            s.route(pays + "/ajax_list", r -> {
                List<Map<String, String>> rows = list(r, r.store.t(pays), "keterangan", key);
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> p : rows) {
                    Map<String, String> debt = find(r.store.t(d), "id", p.get(key));
                    boolean first = out.stream().noneMatch(o -> o.get(key).equals(p.get(key)));
                    p.put("nama", debt == null ? "" : debt.get("nama"));
                    p.put("jumlah", "1");
                    p.put("dibayar", p.get("nilai"));
                    p.put("total", debt != null && first ? debt.get("total") : "0");
                    p.put("sisa", debt == null ? "0" : debt.get("sisa"));
                    out.add(p);
                }
                return ok(out);
            });
            s.route(pays + "/ajax_data_add", r -> {
                Map<String, String> debt = need(r.store, d, "id", r.p(key));
                long n = num(r.p("nilai"));
                if (n <= 0) throw fail(400, "Nominal harus lebih dari 0");
                if (n > num(debt.get("sisa"))) throw fail(400, "Nominal melebihi sisa " + d);
                s.add(r.store, pays, key, debt.get("id"), "tanggal", StandInServer.now(), "nilai", String.valueOf(n),
                        "keterangan", "Pembayaran " + d);
                pay(r.store, debt, n);
                return ok("Pembayaran berhasil disimpan");
            });
            s.route(pays + "/ajax_data_delete", r -> {
                Map<String, String> p = need(r.store, pays, "uid", r.p("uid"));
                Map<String, String> debt = find(r.store.t(d), "id", p.get(key));
                if (debt != null) pay(r.store, debt, -num(p.get("nilai")));
                r.store.t(pays).remove(p);
                return ok("Data berhasil dihapus");
            });
        }

        // ---- held orders ----
        s.route("pesanan/ajax_data_add", r -> {
            if (r.items.isEmpty()) throw fail(400, "Tidak ada barang");
            Map<String, String> o = s.add(r.store, "pesanan", "id_transaksi", s.nextId("transaksi"));
            order(s, r, o);
            return ok("Pesanan berhasil disimpan", "id_transaksi", o.get("id_transaksi"));
        });
        s.route("pesanan/ajax_data_update", r -> {
            if (r.items.isEmpty()) throw fail(400, "Tidak ada barang");
            order(s, r, need(r.store, "pesanan", "id_transaksi", r.p("id_transaksi")));
            return ok("Pesanan berhasil diubah");
        });
        s.route("pesanan/ajax_list", r -> ok(list(r, r.store.t("pesanan"), "nama_pelanggan")));
        s.route("pesanan/ajax_data_get", r -> ok(new LinkedHashMap<>(need(r.store, "pesanan", "uid", r.p("uid")))));
        s.route("pesanan/ajax_data_delete", r -> {
            Map<String, String> o = need(r.store, "pesanan", "id_transaksi", r.p("id_transaksi"));
            r.store.t("list_pesanan").removeIf(l -> l.get("id_pesanan").equals(o.get("id")));
            r.store.t("pesanan").remove(o);
            if (r.has("uuid")) {
                // Paid from the payment screen: the order's lines, now the device's cart, are sold.
                StandInServer.Req paid = new StandInServer.Req();
                paid.store = r.store;
                paid.f.put("uuid", r.p("uuid"));
                paid.f.put("cash", "1");
                paid.f.put("id_metode_pembayaran", o.get("id_metode_pembayaran"));
                for (Map<String, String> l : r.store.t("keranjang")) {
                    if (l.get("uuid").equals(r.p("uuid"))) paid.items.add(new LinkedHashMap<>(l));
                }
                if (!paid.items.isEmpty()) sale.apply(paid);
                emptyCart(r.store, r.p("uuid"));
            }
            return ok("Pesanan berhasil dihapus");
        });
    }

    private static String or(String v, String fallback) {
        return v == null || v.isBlank() || v.equals("null") ? (fallback == null ? "" : fallback) : v;
    }

    private static void emptyCart(StandInServer.Store st, String uuid) {
        st.t("keranjang").removeIf(l -> l.get("uuid").equals(uuid));
    }

    /** Adds n (at least 1) of product b to the device's cart line, taking blank fields from b. */
    private static void toCart(StandInServer s, StandInServer.Store st, String uuid, Map<String, String> b,
                               Map<String, String> given, long n) {
        if (n <= 0) n = 1;
        String id = or(b.get("id_barang"), b.get("id"));
        for (Map<String, String> l : st.t("keranjang")) {
            if (l.get("uuid").equals(uuid) && l.get("id_barang").equals(id)) {
                l.put("jumlah", String.valueOf(num(l.get("jumlah")) + n));
                return;
            }
        }
        String gambar = or(given.get("gambar"), b.get("gambar"));
        if (!gambar.isEmpty() && !gambar.contains("://")) gambar = s.baseUrl() + "foto/" + gambar;
        s.add(st, "keranjang", "uuid", uuid, "id_barang", id,
                "nama_barang", or(given.get("nama_barang"), or(b.get("nama_barang"), b.get("nama"))),
                "jumlah", String.valueOf(n), "harga_jual", or(given.get("harga_jual"), b.get("harga_jual")),
                "harga_dasar", or(given.get("harga_dasar"), or(b.get("harga_dasar"), b.get("harga"))), "gambar", gambar);
    }

    /** Records a payment of n (negative: a payment taken back) on a receivable or debt. */
    private static void pay(StandInServer.Store st, Map<String, String> debt, long n) {
        long sisa = num(debt.get("sisa")) - n;
        debt.put("dibayar", String.valueOf(num(debt.get("dibayar")) + n));
        debt.put("sisa", String.valueOf(sisa));
        debt.put("status", sisa <= 0 ? "1" : "0");
        Map<String, String> t = find(st.t("transaksi"), "id", debt.get("id_transaksi"));
        if (t != null) t.put("status", debt.get("status"));
    }

    /** Sold (or bought) quantity and totals per product, over the sale (purchase) lines. */
    private static List<Map<String, String>> perItem(StandInServer.Req r, boolean purchase) {
        Map<String, Map<String, String>> by = new LinkedHashMap<>();
        for (Map<String, String> l : list(r, r.store.t("list_transaksi"), "nama")) {
            if (l.get("tipe").equals("2") != purchase) continue;
            Map<String, String> row = by.computeIfAbsent(l.get("id_barang"), k -> {
                Map<String, String> m = new LinkedHashMap<>();
                Map<String, String> b = find(r.store.t("barang"), "id", k);
                m.put("id", k);
                m.put("uid", b == null ? "" : b.get("uid"));
                m.put("id_barang", k);
                m.put("jumlah", "0");
                m.put("total", "0");
                return m;
            });
            long n = num(l.get("jumlah"));
            row.put("kode", l.get("kode"));
            row.put("nama", l.get("nama"));
            row.put("tanggal", l.get("tanggal"));
            row.put("harga", l.get("harga"));
            row.put("harga_dasar", l.get("harga"));
            row.put("harga_jual", purchase ? "" : l.get("harga_jual"));
            row.put("jumlah", String.valueOf(num(row.get("jumlah")) + n));
            row.put("total", String.valueOf(num(row.get("total")) + n * num(l.get(purchase ? "harga" : "harga_jual"))));
        }
        return new ArrayList<>(by.values());
    }

    /** Writes a held order's fields and replaces its lines; the device's cart is emptied. */
    private static void order(StandInServer s, StandInServer.Req r, Map<String, String> o) {
        o.put("nama_pesanan", r.p("nama_pesanan"));
        o.put("nama_pelanggan", r.p("nama_pemesan"));
        o.put("meja", r.p("meja"));
        o.put("jumlah_orang", r.p("orang"));
        o.put("keterangan", r.p("ket"));
        for (String k : new String[] {"modal", "jual", "jumlah", "id_metode_pembayaran"}) o.put(k, r.p(k));
        o.put("uuid", r.p("extra"));
        o.put("tanggal", StandInServer.now());
        r.store.t("list_pesanan").removeIf(l -> l.get("id_pesanan").equals(o.get("id")));
        for (Map<String, String> it : r.items) {
            Map<String, String> l = s.add(r.store, "list_pesanan", "id_pesanan", o.get("id"));
            for (String k : new String[] {"id_barang", "nama_barang", "kode", "harga_dasar", "harga_jual", "jumlah", "gambar"}) {
                l.put(k, or(it.get(k), ""));
            }
        }
        if (r.has("extra")) emptyCart(r.store, r.p("extra"));
    }
}
