/*
 * Concrete, empty subclass so SignInCallbacksStub's dispatch can be instantiated.
 */
package app.signin;

public class SignInCallbacks extends SignInCallbacksStub {

}
