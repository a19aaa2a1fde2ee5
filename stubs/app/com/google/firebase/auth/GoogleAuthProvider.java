// Stand-in for Firebase Auth's com.google.firebase.auth.GoogleAuthProvider (Firebase is not served
// here): turns a Google id token into a credential for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
