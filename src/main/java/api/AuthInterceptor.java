package api;

import c9.f0_2;
import c9.y_2;

public class AuthInterceptor implements y_2 {
    //This is a simple interceptor which takes the user token as parameter
    //And sends it as a cookie, along with a JSON content type.

    String token;

    AuthInterceptor(String token) {
        this.token = token;
    }

    @Override
    public f0_2 a(y_2.a_2 chain) {
        return chain.a(chain.b().h()
                .a("Content-Type", "application/json; charset=utf-8")
                .e("Cookie", "token="+this.token)
                .b());
    }
}
