package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiService;

import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import server.StandInServer;

/**
 * Runs the app's screens as on a phone against the stand-in server: Retrofit delivers its
 * callbacks on the main looper, and a user with a store is logged in as LoginActivity leaves it.
 */
public final class Screens {
    static {
        // Retrofit picks its Android platform (callbacks posted to the main looper) on this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public static StandInServer server;

    private Screens() {
    }

    /** Starts the stand-in server and points ApiClient.baseUrl at it. */
    public static StandInServer startServer() throws Exception {
        server = StandInServer.start();
        ApiClient.baseUrl = server.baseUrl();
        return server;
    }

    public static void stopServer() {
        server.stop();
    }

    /**
     * Registers an owner and a store on the server, logs in and saves the token, user, store and
     * login flag as LoginActivity does. Returns the user row.
     */
    public static JSONObject login(Context context, String email) throws Exception {
        ApiService api = ApiClient.createService(ApiService.class, "");
        String userId = json(api.addMainUser("Budi", email, "0812", "Jl. Mawar 1", "rahasia")).getString("last_id");
        json(api.addStore(userId, "Toko Budi", "Budi", "Bandung", "0812"));
        String token = json(api.login(email, "rahasia")).getString("token");
        context.getSharedPreferences("token", 0).edit().putString("token", token).commit();
        api = ApiClient.createService(ApiService.class, token);
        String uid = json(api.login(email, "rahasia")).getJSONObject("data").getString("uid");
        JSONObject user = json(api.getUser(uid)).getJSONObject("data");
        save(context.getSharedPreferences("user", 0), user);
        save(context.getSharedPreferences("toko", 0), json(api.getStore(user.getString("id_toko"))).getJSONObject("data"));
        context.getSharedPreferences("isLogin", 0).edit().putBoolean("isLogin", true).commit();
        return user;
    }

    /** Makes a call synchronously, as set-up code does, and returns its JSON reply. */
    public static JSONObject json(retrofit2.Call<okhttp3.ResponseBody> call) throws Exception {
        retrofit2.Response<okhttp3.ResponseBody> response = call.execute();
        okhttp3.ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        JSONObject json = new JSONObject(body.string());
        assertTrue(json.toString(), response.isSuccessful());
        return json;
    }

    private static void save(SharedPreferences prefs, JSONObject row) throws Exception {
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, row.getString(key));
        }
        editor.commit();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (a reply came and was shown), 15 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Pulls to refresh (the refresh given) on a list 20 px high, then scrolls before the reply comes. */
    public static void refreshAndScroll(RecyclerView list, Runnable refresh) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20);
        refresh.run();
        list.scrollBy(0, 1000);
    }
}
