package api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c9.b0_2;

import eb.v_2;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    public static String baseUrl = "https://pos.example/mobile/";
    private static final b0_2.a_2 clientBuilder = new b0_2.a_2();

    public static <S> S createService(Class<S> servicesClass, String token) {
        b0_2.a_2 baseClient = new b0_2.a_2();
        b0_2 client = baseClient
                .c(1, TimeUnit.SECONDS)
                .M(1, TimeUnit.SECONDS)
                .I(1, TimeUnit.MINUTES)
                .b();
        v_2.b_2 retrofitBuilder = new v_2.b_2()
                .c(baseUrl)
                .f(client)
                .a(fb.a_2.f());
        v_2 retrofit = retrofitBuilder.d();

        AuthInterceptor interceptor = new AuthInterceptor(token);

        // Add the token interceptor to the shared client and rebuild with it
        if (!clientBuilder.H().contains(interceptor)) {
            clientBuilder.a(interceptor);

            retrofitBuilder.f(clientBuilder.b());
            retrofit = retrofitBuilder.d();
        }
        return retrofit.b(servicesClass);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                        (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }
}
