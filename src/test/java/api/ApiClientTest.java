/*
 * Checks the Retrofit service built by ApiClient against a local JDK HTTP server. For each request
 * the server records the path, the Cookie header, the Content-Type header list and the body in one
 * string, then answers with an empty JSON data array. The test compares that string for a
 * form-encoded category search and for a JSON transaction post.
 */
package api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import app.model.Barang;
import app.model.Invoice;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Test
    public void callCarriesTokenCookieAndJsonContentType() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        // Port 0 lets the OS pick a free port, which is read back through getAddress for the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mobile/", exchange -> {
            // The four parts are joined with single spaces, so the expected strings read as path,
            // cookie, bracketed header list and body.
            seen.set(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Cookie")
                    + " " + exchange.getRequestHeaders().get("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // baseUrl is a static field, so it has to be set before createService builds the
            // service.
            ApiClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/";
            Response<ResponseBody> response = ApiClient.createService(ApiService.class, "abc").listCategories("kopi").execute();
            assertEquals("{\"data\":[]}", response.body().string());
            // The token given to createService arrives as the cookie "token=abc", and the search
            // term travels form-encoded in the body.
            assertEquals("/mobile/kategori/ajax_list token=abc [application/x-www-form-urlencoded] search=kopi", seen.get());
            Invoice invoice = new Invoice("dev", "1000", "1500", "1", "1", "1", "", "", "", "nama",
                    List.of(new Barang("4", "Kopi", "1000", "1", "1500")), "2");
            ApiClient.createService(ApiService.class, "abc").addTransaction(invoice).execute();
            // The invoice is sent as JSON under its mapped field names, with the Barang list
            // nested as an array of objects; empty strings stay in as "" and are not dropped.
            assertEquals("/mobile/transaksi/ajax_data_add token=abc [application/json; charset=UTF-8] {\"uuid\":\"dev\",\"modal\":\"1000\","
                    + "\"jual\":\"1500\",\"jumlah\":\"1\",\"tipe\":\"1\",\"cash\":\"1\",\"keterangan\":\"\",\"id_pelanggan\":\"\",\"jatuh_tempo\":\"\","
                    + "\"nama_petugas\":\"nama\",\"barangList\":[{\"id_barang\":\"4\",\"nama_barang\":\"Kopi\",\"harga_dasar\":\"1000\","
                    + "\"harga_jual\":\"1500\",\"jumlah\":\"1\"}],\"id_metode_pembayaran\":\"2\"}", seen.get());
        } finally {
            // stop(0) shuts the server down at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
