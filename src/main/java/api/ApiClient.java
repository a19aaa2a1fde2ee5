/*
 * Builds Retrofit services that send the token cookie, and reports whether a mobile or Wi-Fi
 * network is connected. Each createService call makes its own OkHttpClient and Retrofit, so
 * services share only the static baseUrl, which is read at build time.
 */
package api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    /**
     * Read only when a service is created, so changing it affects later services only. Retrofit
     * rejects a base URL whose path does not end in a slash.
     */
    public static String baseUrl = "https://pos.example/mobile/";

    public static <S> S createService(Class<S> servicesClass, String token) {
        // Connecting and writing give up after one second each, while reading a response may take
        // up to a minute.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.SECONDS)
                .writeTimeout(1, TimeUnit.SECONDS)
                .readTimeout(1, TimeUnit.MINUTES)
                // The token interceptor goes on this call's own client.
                .addInterceptor(new AuthInterceptor(token))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(servicesClass);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only these two transports count, so any other kind of connected network yields false.
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                        (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }
}
