package firebase;

/**
 * Stand-in for Firebase's app registry (Firebase is not served here): an instance is one Firebase
 * app, and the process has one default app.
 */
public final class FirebaseAppProvider {

    private static final FirebaseAppProvider DEFAULT_APP = new FirebaseAppProvider();

    private FirebaseAppProvider() {
    }

    public static FirebaseAppProvider defaultApp() {
        return DEFAULT_APP;
    }
}
