package plugin;

/** The caller's storage settings. */
public interface StorageConfig {

    /** Name of the SharedPreferences store that holds the wrapped keys. */
    String preferencesName();
}
