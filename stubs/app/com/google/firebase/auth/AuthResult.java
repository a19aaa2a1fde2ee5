// Stand-in for Firebase Auth's com.google.firebase.auth.AuthResult (Firebase is not served here):
// the result type of FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public interface AuthResult {
}
