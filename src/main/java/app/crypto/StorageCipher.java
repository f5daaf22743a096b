/*
 * Interface for encrypting and decrypting stored bytes, and for deleting the key that they use.
 */
package app.crypto;

import android.content.Context;

public interface StorageCipher {

    byte[] encrypt(byte[] input) throws Exception;

    byte[] decrypt(byte[] input) throws Exception;

    /** Removes the stored key. */
    void clear(Context context);
}
