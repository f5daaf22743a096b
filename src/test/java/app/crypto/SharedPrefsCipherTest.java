/*
 * Robolectric tests for SharedPrefsCipher in modes 0 and 1, which the test names call CBC and GCM.
 * They check that each mode round-trips a 20-byte value and gives different ciphertext on each
 * call. They check that each mode keeps its own key in the same preferences store and that a new
 * instance reads that key back. Finally, they check that clearing mode 1 leaves mode 0's key alone
 * and that GCM rejects a wrong key or altered bytes.
 */
package app.crypto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import plugin.StorageConfig;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsCipherTest {

    /** The caller's key wrapper; the test's own keeps the key bytes as they are. */
    private static final KeyCipher KEYS = new KeyCipher() {
        // The key is stored unwrapped, so the tests exercise only the cipher and the preference
        // storage.
        @Override
        public byte[] wrap(Key key) {
            return key.getEncoded();
        }

        @Override
        public Key unwrap(byte[] wrappedKey) {
            return new SecretKeySpec(wrappedKey, "AES");
        }
    };
    /**
     * Both modes share this one store name, so the per-mode keys have to be kept apart within a
     * single store.
     */
    private static final StorageConfig STORE = () -> "secure_storage";

    private final Context context = RuntimeEnvironment.getApplication();
    private final byte[] value = "twenty bytes of text".getBytes(UTF_8);

    private SharedPrefsCipher cipher(int mode) throws Exception {
        return new SharedPrefsCipher(context, KEYS, STORE, mode);
    }

    private void assertRoundTrip(int mode) throws Exception {
        SharedPrefsCipher cipher = cipher(mode);
        byte[] encrypted = cipher.encrypt(value);

        // The value is 20 bytes. 48 fits CBC as a 16-byte IV plus 20 bytes padded to 32, and GCM
        // as a 12-byte nonce plus 20 bytes plus a 16-byte tag.
        assertEquals(48, encrypted.length);
        // Encrypting the same value twice must differ, which a repeated IV or nonce would not
        // give.
        assertFalse(Arrays.equals(encrypted, cipher.encrypt(value)));
        assertArrayEquals(value, cipher.decrypt(encrypted));
    }

    @Test
    public void cbcRoundTrip() throws Exception {
        assertRoundTrip(0);
    }

    @Test
    public void gcmRoundTrip() throws Exception {
        assertRoundTrip(1);
    }

    @Test
    public void storedKeysAreKeptPerModeUntilClearedAndAlteredGcmBytesThrow() throws Exception {
        SharedPrefsCipher cbc = cipher(0);
        SharedPrefsCipher gcm = cipher(1);
        byte[] cbcValue = cbc.encrypt(value);
        byte[] gcmValue = gcm.encrypt(value);
        assertNotEquals(cbc.key, gcm.key);
        // Fresh instances decrypt successfully, so the key comes back from storage rather than
        // being made again.
        assertArrayEquals(value, cipher(0).decrypt(cbcValue));
        assertArrayEquals(value, cipher(1).decrypt(gcmValue));

        gcm.clear(context);

        // The CBC value still decrypts after the clear, so clear removed only the mode-1 key.
        assertArrayEquals(value, cipher(0).decrypt(cbcValue));
        SharedPrefsCipher fresh = cipher(1);
        assertNotEquals(gcm.key, fresh.key);
        // Under the new key, GCM's tag check fails instead of returning wrong plaintext.
        assertThrows(AEADBadTagException.class, () -> fresh.decrypt(gcmValue));

        byte[] altered = fresh.encrypt(value);
        // Flipping one bit of the last byte changes the authentication tag, which the JCE's GCM
        // appends to the end of its output.
        altered[altered.length - 1] ^= 1;
        assertThrows(AEADBadTagException.class, () -> fresh.decrypt(altered));
    }
}
