package app.signin;

import android.os.IInterface;

/**
 * Callback interface of the sign-in service, implemented by SignInCallbacksStub and passed by
 * SignInServiceProxy.signIn. Only the response of transaction 8 reaches it; by default it is
 * ignored.
 */
public interface SignInCallbackListener extends IInterface {
    default void onSignInResponse(SignInResponse response) {
    }
}
