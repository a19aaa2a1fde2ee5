// Stand-in for the shop's HTTP backend (api.ApiService), which is not in this project and cannot
// be had: login, users (user/*) and the store (toko/*).
package server;

import static server.StandInServer.copy;
import static server.StandInServer.fail;
import static server.StandInServer.find;
import static server.StandInServer.ok;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {
    private Accounts() {
    }

    static void register(StandInServer s) {
        s.route("login/auth", r -> {
            Map<String, String> u = byEmail(s, r.p("email"));
            if (u == null || u.get("password").isEmpty() || !u.get("password").equals(r.p("password"))) {
                StandInServer.Fail f = fail(401, "Email atau password salah");
                f.extra.put("buat_toko", false);
                throw f;
            }
            return login(s, u);
        });
        s.route("login/auth_google", r -> {
            if (!r.has("email")) throw fail(400, "Email kosong");
            Map<String, String> u = byEmail(s, r.p("email"));
            if (u == null) u = newUser(s, r, "", "1");
            return login(s, u);
        });
        s.route("user/ajax_data_add_main", r -> {
            if (!r.has("nama") || !r.has("email") || !r.has("password")) throw fail(400, "Harap isi semua kolom");
            Map<String, String> u = newUser(s, r, "", "1");
            return ok("Registrasi berhasil", "last_id", u.get("id"));
        });
        s.route("user/ajax_data_update_password", r -> {
            Map<String, String> u = byEmail(s, r.p("email"));
            if (u == null) throw fail(404, "Email tidak terdaftar");
            if (!u.get("password").equals(r.p("password"))) throw fail(400, "Password lama salah");
            if (!r.has("password_baru")) throw fail(400, "Password baru kosong");
            u.put("password", r.p("password_baru"));
            return ok("Password berhasil diubah");
        });
        s.route("user/ajax_list", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> u : StandInServer.list(r, s.users, "nama")) {
                if (u.get("id_toko").equals(r.store.info.get("id"))) out.add(shown(u));
            }
            return ok(out);
        });
        s.route("user/ajax_data_add", r -> {
            if (!r.has("nama") || !r.has("email") || !r.has("password")) throw fail(400, "Harap isi semua kolom");
            newUser(s, r, r.store.info.get("id"), r.has("tipe") ? r.p("tipe") : "2");
            return ok("Data berhasil disimpan");
        });
        s.route("user/ajax_data_delete", r -> {
            Map<String, String> u = ofStore(s, r);
            if (u == r.user) throw fail(400, "Tidak dapat menghapus akun sendiri");
            s.users.remove(u);
            s.tokens.values().removeIf(uid -> uid.equals(u.get("uid")));
            return ok("Data berhasil dihapus");
        });
        s.route("user/ajax_data_update", r -> {
            Map<String, String> u = ofStore(s, r);
            Map<String, String> other = byEmail(s, r.p("email"));
            if (other != null && other != u) throw fail(409, "Email sudah terdaftar");
            copy(r, u, "nama", "email", "telephone", "alamat");
            return ok("Data berhasil diubah");
        });
        s.route("user/ajax_data_get", r -> ok(shown(ofStore(s, r))));

        s.route("toko/ajax_data_add", r -> {
            Map<String, String> u = find(s.users, "id", r.p("id_user"));
            if (u == null) throw fail(404, "User tidak ditemukan");
            if (s.stores.containsKey(u.get("id_toko"))) throw fail(409, "User sudah memiliki toko");
            if (!r.has("nama")) throw fail(400, "Harap isi semua kolom");
            Map<String, String> t = new LinkedHashMap<>();
            t.put("id", s.nextId("toko"));
            t.put("uid", StandInServer.uid());
            t.put("id_user", u.get("id"));
            copy(r, t, "nama", "nama_pemilik", "lokasi", "telephone");
            t.put("tipe", "1");
            t.put("pajak", "0");
            t.put("diskon", "0");
            t.put("premium", "0");
            t.put("tanggal_tambah", LocalDate.now().toString());
            s.stores.put(t.get("id"), new StandInServer.Store(t));
            u.put("id_toko", t.get("id"));
            return ok("Toko berhasil dibuat");
        });
        s.route("toko/ajax_data_get", r -> {
            if (!r.p("id").equals(r.store.info.get("id"))) throw fail(404, "Toko tidak ditemukan");
            return ok(new LinkedHashMap<>(r.store.info));
        });
        s.route("toko/ajax_data_update", r -> {
            Map<String, String> t = own(r);
            copy(r, t, "nama", "nama_pemilik", "lokasi", "telephone");
            if (r.has("tipe")) t.put("tipe", r.p("tipe"));
            return ok("Data berhasil diubah");
        });
        s.route("toko/ajax_data_update_dispaj", r -> {
            Map<String, String> t = own(r);
            t.put("pajak", percent(r.p("pajak")));
            t.put("diskon", percent(r.p("diskon")));
            return ok("Data berhasil diubah");
        });
        s.route("toko/ajax_data_update_premium", r -> {
            own(r).put("premium", r.p("premium"));
            return ok("Data berhasil diubah");
        });
        s.route("toko/ajax_data_update_1_bulan", r -> extend(r, false));
        s.route("toko/ajax_data_update_1_tahun", r -> extend(r, true));
        s.route("toko/ajax_data_reset", r -> {
            r.store.tables.clear();
            return ok("Data toko berhasil dikosongkan");
        });
    }

    private static Map<String, String> byEmail(StandInServer s, String email) {
        for (Map<String, String> u : s.users) if (u.get("email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private static Map<String, String> newUser(StandInServer s, StandInServer.Req r, String idToko, String tipe) {
        if (byEmail(s, r.p("email")) != null) throw fail(409, "Email sudah terdaftar");
        Map<String, String> u = new LinkedHashMap<>();
        u.put("id", s.nextId("user"));
        u.put("uid", StandInServer.uid());
        u.put("id_toko", idToko);
        copy(r, u, "nama", "email", "telephone", "alamat", "password");
        u.put("email", u.get("email").trim());
        u.put("tipe", tipe);
        s.users.add(u);
        return u;
    }

    /** Token for a user with a store; a user with none is told to make one (buat_toko). */
    private static Map<String, Object> login(StandInServer s, Map<String, String> u) {
        if (!s.stores.containsKey(u.get("id_toko"))) {
            StandInServer.Fail f = fail(403, "Akun belum memiliki toko, silakan buat toko");
            f.extra.put("buat_toko", true);
            f.extra.put("data", Map.of("id_user", u.get("id"), "id_toko", u.get("id_toko")));
            throw f;
        }
        String token = StandInServer.uid() + StandInServer.uid();
        s.tokens.put(token, u.get("uid"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("data", Map.of("uid", u.get("uid")));
        return m;
    }

    /** The user named by `uid` in the caller's store. */
    private static Map<String, String> ofStore(StandInServer s, StandInServer.Req r) {
        Map<String, String> u = find(s.users, "uid", r.p("uid"));
        if (u == null || !u.get("id_toko").equals(r.store.info.get("id"))) throw fail(404, "User tidak ditemukan");
        return u;
    }

    private static Map<String, String> shown(Map<String, String> u) {
        Map<String, String> m = new LinkedHashMap<>(u);
        m.remove("password");
        return m;
    }

    /** A percentage as sent, decimals kept ("2.5"); "0" when it is not a number. */
    private static String percent(String s) {
        try {
            return new BigDecimal(s.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** The caller's store, when `uid` names it. */
    private static Map<String, String> own(StandInServer.Req r) {
        if (!r.p("uid").equals(r.store.info.get("uid"))) throw fail(404, "Toko tidak ditemukan");
        return r.store.info;
    }

    /** Premium for a month or a year from the later of today and the current end date. */
    private static Map<String, Object> extend(StandInServer.Req r, boolean year) {
        LocalDate from = LocalDate.now();
        try {
            LocalDate end = LocalDate.parse(r.store.info.get("tanggal_tambah").substring(0, 10));
            if (end.isAfter(from)) from = end;
        } catch (RuntimeException ignored) {
            // no valid end date kept: count from today
        }
        String until = (year ? from.plusYears(1) : from.plusMonths(1)).toString();
        r.store.info.put("tanggal_tambah", until);
        r.store.info.put("premium", "1");
        return ok("Premium aktif sampai " + until, "tanggal", until);
    }
}
