package app.crypto;

import java.security.Key;

/** Wraps the AES key for storage and unwraps it again; the caller of SharedPrefsCipher provides it. */
public interface KeyCipher {

    /**
     * The returned bytes are what gets stored, and unwrap must turn them back into the same key.
     */
    byte[] wrap(Key key) throws Exception;

    Key unwrap(byte[] wrappedKey) throws Exception;
}
