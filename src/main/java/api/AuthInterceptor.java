package api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
    //This is a simple interceptor which takes the user token as parameter
    //And sends it as a cookie, along with a JSON content type.

    String token;

    AuthInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .header("Cookie", "token="+this.token)
                .build());
    }
}
