// Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential (Firebase is not served
// here). It carries the Google id token GoogleAuthProvider wraps.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
