package auth;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in options LoginActivity builds: whether to ask for the email, the profile and an id token
 * for a web client id, and a list of such option sets added to one client.
 */
public class AuthClientOptions {

    private final boolean requestEmail;
    private final boolean requestProfile;
    private final String idTokenClientId;
    private final List<AuthClientOptions> options;

    private AuthClientOptions(Builder builder) {
        requestEmail = builder.requestEmail;
        requestProfile = builder.requestProfile;
        idTokenClientId = builder.idTokenClientId;
        options = new ArrayList<>(builder.options);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean requestEmail;
        private boolean requestProfile;
        private String idTokenClientId;
        private final List<AuthClientOptions> options = new ArrayList<>();

        public static Builder builder() {
            return new Builder();
        }

        public Builder requestEmail(boolean requestEmail) {
            this.requestEmail = requestEmail;
            return this;
        }

        public Builder requestProfile(boolean requestProfile) {
            this.requestProfile = requestProfile;
            return this;
        }

        public Builder requestIdToken(String clientId) {
            this.idTokenClientId = clientId;
            return this;
        }

        public Builder addOption(AuthClientOptions option) {
            options.add(option);
            return this;
        }

        public AuthClientOptions build() {
            return new AuthClientOptions(this);
        }
    }
}
