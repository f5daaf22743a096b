/*
 * Encrypts and decrypts byte arrays with an AES key that is created once, wrapped by a KeyCipher
 * and stored Base64-encoded in a private shared-preferences file named by StorageConfig. The
 * constructor either generates and stores a new 128-bit key or unwraps the stored one, and sets up
 * the Cipher. encrypt and decrypt then reuse that single Cipher, initialising it with a fresh IV
 * on each call. Mode 0 pairs AES/CBC with a 16-byte IV, and mode 1 pairs AES/GCM with a 12-byte
 * IV. clear deletes the stored key entry for the mode.
 */
package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import plugin.StorageConfig;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SharedPrefsCipher implements StorageCipher {

    /**
     * Every method branches on this value: 0 selects the CBC setup and 1 the GCM setup.
     */
    public final int mode;
    public final String storeName;
    public final SecureRandom random;
    /**
     * encrypt and decrypt share this one Cipher and call init before each doFinal, so no state
     * carries over between calls; two calls must not overlap on one instance.
     */
    public final Cipher cipher;
    public final Key key;

    // Mode 1 sets up AES/GCM, every other mode AES/CBC; the wrapped AES key is kept in shared preferences.
    public SharedPrefsCipher(Context context, KeyCipher keyWrapper, StorageConfig storeNameFactory, int mode) throws Exception {
        this.mode = mode;
        switch (mode) {
            default:
                this.storeName = storeNameFactory.preferencesName();
                this.random = new SecureRandom();
                SharedPreferences prefs = context.getSharedPreferences(this.storeName, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                // A null result means this preferences file holds no key yet, which leads to
                // generating one.
                String privKey = prefs.getString("VGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null);
                this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                if (privKey == null) {
                    // 16 random bytes give an AES-128 key.
                    byte[] keyBytes = new byte[16];
                    this.random.nextBytes(keyBytes);
                    this.key = new SecretKeySpec(keyBytes, "AES");
                    // Only the wrapped form is written. apply writes asynchronously, so the
                    // constructor does not wait for the disk write.
                    edit.putString("VGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", Base64.encodeToString(keyWrapper.wrap(this.key), Base64.DEFAULT));
                    edit.apply();
                    return;
                }
                // A malformed entry or a failing unwrap throws out of the constructor, which
                // declares throws Exception.
                this.key = keyWrapper.unwrap(Base64.decode(privKey, Base64.DEFAULT));
                return;
            case 1:
                this.storeName = storeNameFactory.preferencesName();
                this.random = new SecureRandom();
                SharedPreferences prefs2 = context.getSharedPreferences(this.storeName, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit2 = prefs2.edit();
                // The GCM key uses its own entry name, so CBC and GCM keys in the same file do not
                // overwrite each other.
                String privKey2 = prefs2.getString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null);
                this.cipher = Cipher.getInstance("AES/GCM/NoPadding");
                if (privKey2 == null) {
                    byte[] keyBytes2 = new byte[16];
                    this.random.nextBytes(keyBytes2);
                    this.key = new SecretKeySpec(keyBytes2, "AES");
                    edit2.putString("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", Base64.encodeToString(keyWrapper.wrap(this.key), Base64.DEFAULT));
                    edit2.apply();
                    return;
                }
                this.key = keyWrapper.unwrap(Base64.decode(privKey2, Base64.DEFAULT));
                return;
        }
    }

    // Output is the IV followed by the ciphertext.
    @Override
    public final byte[] encrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        switch (this.mode) {
            case 0:
                byte[] iv = new byte[16];
                this.random.nextBytes(iv);
                IvParameterSpec ivp = new IvParameterSpec(iv);
                // A fresh random IV on each call means equal inputs give different outputs.
                cipher.init(Cipher.ENCRYPT_MODE, key, ivp);
                byte[] encryptedValue = cipher.doFinal(data);
                // Example: 20 bytes of data pad to 32 under PKCS7, giving 16 + 32 = 48 bytes; 32
                // bytes of data get a whole extra padding block, giving 16 + 48 = 64.
                byte[] IVAndResult = new byte[encryptedValue.length + 16];
                System.arraycopy(iv, 0, IVAndResult, 0, 16);
                System.arraycopy(encryptedValue, 0, IVAndResult, 16, encryptedValue.length);
                return IVAndResult;
            default:
                byte[] iv2 = new byte[12];
                this.random.nextBytes(iv2);
                // GCM appends the 16-byte tag to the ciphertext, so 20 bytes of data give 12 + 20
                // + 16 = 48 bytes.
                GCMParameterSpec spec = new GCMParameterSpec(128, iv2);
                cipher.init(Cipher.ENCRYPT_MODE, key, spec);
                byte[] encryptedValue2 = cipher.doFinal(data);
                byte[] IVAndResult2 = new byte[encryptedValue2.length + 12];
                System.arraycopy(iv2, 0, IVAndResult2, 0, 12);
                System.arraycopy(encryptedValue2, 0, IVAndResult2, 12, encryptedValue2.length);
                return IVAndResult2;
        }
    }

    /**
     * Removes only the stored key entry for this mode. This instance keeps its key, but the next
     * constructor call finds no entry and generates a new key, so earlier ciphertext can no longer
     * be decrypted with it.
     */
    @Override
    public final void clear(Context context) {
        switch (this.mode) {
            case 0:
                context.getSharedPreferences(this.storeName, Context.MODE_PRIVATE).edit().remove("VGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK").apply();
                return;
            default:
                context.getSharedPreferences(this.storeName, Context.MODE_PRIVATE).edit().remove("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK").apply();
                return;
        }
    }

    /**
     * Expects encrypt's layout: the first 16 bytes (mode 0) or 12 bytes (other modes) are the IV.
     * Input shorter than the IV makes the first arraycopy throw.
     */
    @Override
    public final byte[] decrypt(byte[] IVAndEncryptedValue) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        switch (this.mode) {
            case 0:
                byte[] iv = new byte[16];
                System.arraycopy(IVAndEncryptedValue, 0, iv, 0, 16);
                IvParameterSpec ivp = new IvParameterSpec(iv);
                byte[] encryptedValue = new byte[IVAndEncryptedValue.length - 16];
                System.arraycopy(IVAndEncryptedValue, 16, encryptedValue, 0, IVAndEncryptedValue.length - 16);
                cipher.init(Cipher.DECRYPT_MODE, key, ivp);
                return cipher.doFinal(encryptedValue);
            default:
                byte[] iv2 = new byte[12];
                System.arraycopy(IVAndEncryptedValue, 0, iv2, 0, 12);
                GCMParameterSpec spec = new GCMParameterSpec(128, iv2);
                byte[] encryptedValue2 = new byte[IVAndEncryptedValue.length - 12];
                System.arraycopy(IVAndEncryptedValue, 12, encryptedValue2, 0, IVAndEncryptedValue.length - 12);
                // doFinal checks the 128-bit tag and throws AEADBadTagException, a
                // BadPaddingException, if any byte was altered or the key differs.
                cipher.init(Cipher.DECRYPT_MODE, key, spec);
                return cipher.doFinal(encryptedValue2);
        }
    }
}
