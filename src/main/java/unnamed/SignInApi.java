/*
 * Holds the client keys and builders for the public and internal sign-in APIs. At class load each
 * key is paired with its builder in an Api, and profile and email scopes are created alongside.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public final class SignInApi {
    public static final Api.ClientKey<SignInOptions> clientKey = new Api.ClientKey<>();
    public static final Api.ClientKey<SignInOptions> internalClientKey = new Api.ClientKey<>();

    public static final Api.ApiBuilder<SignInOptions, GoogleSignInOptions> apiBuilder = new SignInClientBuilder();

    public static final Api.ApiBuilder<SignInOptions, Object> internalApiBuilder = new SignInInternalClientBuilder();

    static {
        // Constructed for their constructors' effects; no reference is kept.
        new Scope("profile");
        new Scope("email");
        new Api<>("SignIn.API", apiBuilder, clientKey);
        new Api<>("SignIn.INTERNAL_API", internalApiBuilder, internalClientKey);
    }
}
