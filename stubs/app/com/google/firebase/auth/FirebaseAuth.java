// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth (Firebase is not served here).
// There is no sign-in service: signInWithCredential fails unless a test's own call to
// registerGoogleUser registered a user for that id token. getCurrentUser() is null until a
// sign-in succeeds; signOut() clears it. Results are play-services-tasks Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> usersByIdToken = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Test hook: the user a Google id token signs in as. Nothing else registers users. */
    public synchronized void registerGoogleUser(String idToken, String uid, String email) {
        usersByIdToken.put(idToken, new FirebaseUser(uid, email));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = credential == null ? null : usersByIdToken.get(credential.idToken);
        if (user == null) {
            return Tasks.forException(new Exception("No user for this credential"));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
