// Stand-in for the shop's HTTP backend (api.ApiService), which is not in this project and cannot
// be had: categories, products (with the optional `foto` upload), customers, suppliers, payment
// methods, cash accounts and cash entries of the caller's store.
package server;

import static server.StandInServer.copy;
import static server.StandInServer.delete;
import static server.StandInServer.fail;
import static server.StandInServer.find;
import static server.StandInServer.list;
import static server.StandInServer.need;
import static server.StandInServer.num;
import static server.StandInServer.ok;

import java.util.List;
import java.util.Map;

final class MasterData {
    private MasterData() {
    }

    static final String[] PRODUCT = {"id_kategori", "kode", "nama", "harga", "harga_jual", "stok", "diskon", "satuan", "status"};

    static void register(StandInServer s) {
        for (String t : new String[] {"kategori", "metode_pembayaran", "akun_kas"}) {
            s.route(t + "/ajax_data_add", r -> {
                named(r);
                s.add(r.store, t, "nama", r.p("nama"));
                return ok("Data berhasil disimpan");
            });
            s.route(t + "/ajax_list", r -> ok(list(r, r.store.t(t), "nama")));
            s.route(t + "/ajax_data_delete", r -> delete(r.store, t, r));
        }
        s.route("metode_pembayaran/ajax_data_add_default", r -> {
            if (!r.store.t("metode_pembayaran").isEmpty()) return ok("Metode pembayaran sudah ada");
            s.add(r.store, "metode_pembayaran", "nama", "Tunai");
            s.add(r.store, "metode_pembayaran", "nama", "Transfer");
            return ok("Metode pembayaran default ditambahkan");
        });

        for (String t : new String[] {"pelanggan", "supplier"}) {
            s.route(t + "/ajax_data_add", r -> {
                named(r);
                copy(r, s.add(r.store, t), "nama", "telephone", "alamat");
                return ok("Data berhasil disimpan");
            });
            s.route(t + "/ajax_data_update", r -> {
                named(r);
                copy(r, need(r.store, t, "uid", r.p("uid")), "nama", "telephone", "alamat");
                return ok("Data berhasil diubah");
            });
            s.route(t + "/ajax_list", r -> ok(list(r, r.store.t(t), "nama")));
            s.route(t + "/ajax_data_delete", r -> delete(r.store, t, r));
        }

        s.route("barang/ajax_data_add", r -> {
            named(r);
            Map<String, String> b = s.add(r.store, "barang", "gambar", "");
            product(s, r, b);
            return ok("Data berhasil disimpan");
        });
        s.route("barang/ajax_data_update", r -> {
            named(r);
            product(s, r, need(r.store, "barang", "uid", r.p("uid")));
            return ok("Data berhasil diubah");
        });
        s.route("barang/ajax_data_delete", r -> delete(r.store, "barang", r));
        s.route("barang/ajax_list", r -> {
            List<Map<String, String>> rows = list(r, r.store.t("barang"), "nama", "id_kategori");
            for (Map<String, String> b : rows) {
                long n = 0;
                if (r.has("uuid")) {
                    for (Map<String, String> l : r.store.t("keranjang")) {
                        if (l.get("uuid").equals(r.p("uuid")) && l.get("id_barang").equals(b.get("id"))) n += num(l.get("jumlah"));
                    }
                } else {
                    for (Map<String, String> l : r.store.t("list_transaksi")) {
                        if (l.get("tipe").equals("1") && l.get("id_barang").equals(b.get("id"))) n += num(l.get("jumlah"));
                    }
                }
                shown(r.store, b, String.valueOf(n));
            }
            return ok(rows);
        });

        s.route("kas/ajax_data_add", r -> {
            Map<String, String> akun = account(r, r.p("id_akun_kas"));
            long nominal = positive(r);
            s.add(r.store, "kas", "id_akun_kas", akun.get("id"), "nama", akun.get("nama"),
                    "tanggal", r.has("tanggal") ? r.p("tanggal") : StandInServer.now(), "keterangan", r.p("keterangan"),
                    "nominal", String.valueOf(nominal), "jenis", r.p("jenis").equals("1") ? "1" : "0");
            return ok("Data berhasil disimpan");
        });
        s.route("kas/ajax_data_mutasi", r -> {
            Map<String, String> from = account(r, r.p("id_akun_kas_dari"));
            Map<String, String> to = account(r, r.p("id_akun_kas_ke"));
            if (from == to) throw fail(400, "Akun kas asal dan tujuan sama");
            String nominal = String.valueOf(positive(r));
            String date = r.has("tanggal") ? r.p("tanggal") : StandInServer.now();
            s.add(r.store, "kas", "id_akun_kas", from.get("id"), "nama", from.get("nama"), "tanggal", date,
                    "keterangan", "Mutasi", "nominal", nominal, "jenis", "0");
            s.add(r.store, "kas", "id_akun_kas", to.get("id"), "nama", to.get("nama"), "tanggal", date,
                    "keterangan", "Mutasi", "nominal", nominal, "jenis", "1");
            return ok("Mutasi kas berhasil disimpan");
        });
        s.route("kas/ajax_list", r -> {
            List<Map<String, String>> rows = list(r, r.store.t("kas"), "keterangan", "id_akun_kas");
            for (Map<String, String> k : rows) {
                Map<String, String> akun = find(r.store.t("akun_kas"), "id", k.get("id_akun_kas"));
                if (akun != null) k.put("nama", akun.get("nama"));
            }
            return ok(rows);
        });
        s.route("kas/ajax_data_delete", r -> delete(r.store, "kas", r));
    }

    private static void named(StandInServer.Req r) {
        if (!r.has("nama")) throw fail(400, "Nama harus diisi");
    }

    /** Writes the product fields (numbers "0" when blank) and the uploaded photo, if any. */
    private static void product(StandInServer s, StandInServer.Req r, Map<String, String> b) {
        for (String k : PRODUCT) {
            boolean number = k.startsWith("harga") || k.equals("stok") || k.equals("diskon");
            b.put(k, number && r.p(k).isBlank() ? "0" : r.p(k));
        }
        if (r.file != null && r.fileName != null && !r.fileName.isBlank()) {
            String name = b.get("uid") + "_" + r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            s.photos.put(name, r.file);
            b.put("gambar", s.baseUrl() + "foto/" + name);
        }
    }

    /** Adds the keys a product row is read with: nama_kategori and jumlah. */
    static Map<String, String> shown(StandInServer.Store st, Map<String, String> b, String jumlah) {
        Map<String, String> k = find(st.t("kategori"), "id", b.get("id_kategori"));
        b.put("nama_kategori", k == null ? "" : k.get("nama"));
        b.put("jumlah", jumlah);
        return b;
    }

    private static Map<String, String> account(StandInServer.Req r, String id) {
        Map<String, String> a = find(r.store.t("akun_kas"), "id", id);
        if (a == null) throw fail(404, "Akun kas tidak ditemukan");
        return a;
    }

    private static long positive(StandInServer.Req r) {
        long n = num(r.p("nominal"));
        if (n <= 0) throw fail(400, "Nominal harus lebih dari 0");
        return n;
    }
}
