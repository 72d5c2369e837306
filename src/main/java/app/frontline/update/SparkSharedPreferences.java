/*
 * Singleton over one private SharedPreferences file. Each setter/getter pair stores a String under
 * a Keys label; writes commit synchronously and swallow failures, and reads fall back to the
 * caller's default when the key is absent. The password pair instead stores an AES-GCM blob whose
 * key is created on first use in the Android Keystore, so the plain text never reaches the file.
 * getInstance must run before any other call, because every accessor reads the static handle it
 * sets.
 */
package app.frontline.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class SparkSharedPreferences {

    public static final String TAG = SparkSharedPreferences.class.getName();

    public static final String SHARED_PREF_NAME = "menuhub";

    /**
     * Labels are the literal preference keys, so renaming one strands values already saved under
     * the old name; PASSWORD's label is also the Keystore alias.
     */
    private enum Keys {

        COUNTRY_NAME("country_name"), TOKEN("token"), CHECKID("checkedid"), ISLOGIN("login"),FlAGNAME("flagname"), USERNAME("username"), PASSWORD("password"), IsFirstTime("firstlogin"),URL("url");

        private String label;

        Keys(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public final String ARABIC_FONT_REGULAR = "fonts/arbfonts_ge_ss_two_medium_5.otf";
    public final String ENGLISH_FONT_REGULAR = "fonts/helveticaneueregular.ttf";
    public final String ARABIC_FONT_BOLD = "fonts/ArbFONTS-GE_SS_Two_Bold_4.otf";
    public final String ENGLISH_FONT_BOLD = "fonts/helveticaneuebold.ttf";

    /**
     * Static, so every caller shares the handle opened by the first getInstance call.
     */
    private static SharedPreferences _pref;

    private static SparkSharedPreferences _instance;

    private SparkSharedPreferences() {

    }

    /**
     * Opens the file with the first context given and creates the single instance; contexts passed
     * on later calls are ignored.
     */
    public static SparkSharedPreferences getInstance(Context context) {
        if (_pref == null) {
            _pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        }

        if (_instance == null) {
            _instance = new SparkSharedPreferences();
        }

        return _instance;
    }

    /**
     * Removes every key in the file synchronously; the Keystore key stays, so a password set later
     * reuses it.
     */
    public void clear() {
        Editor editor = _pref.edit();
        editor.clear();
        editor.commit();
    }

    public void setCountryName(String value) {
        setString(Keys.COUNTRY_NAME.getLabel(), value);
    }

    public String getCountryName(String defaultValue) {
        return getString(Keys.COUNTRY_NAME.getLabel(), defaultValue);
    }

    public void setToken(String value) {
        setString(Keys.TOKEN.getLabel(), value);
    }

    public String getToken(String defaultValue) {
        return getString(Keys.TOKEN.getLabel(), defaultValue);
    }

    public void setCheckId(String value) {
        setString(Keys.CHECKID.getLabel(), value);
    }

    public String getCheckId(String defaultValue) {
        return getString(Keys.CHECKID.getLabel(), defaultValue);
    }

    public void setLogin(String value) {
        setString(Keys.ISLOGIN.getLabel(), value);
    }

    public String getLogin(String defaultValue) {
        return getString(Keys.ISLOGIN.getLabel(), defaultValue);
    }  public void setFlagname(String value) {
        setString(Keys.FlAGNAME.getLabel(), value);
    }

    public String getFlagname(String defaultValue) {
        return getString(Keys.FlAGNAME.getLabel(), defaultValue);
    }
  public void setUsername(String value) {
        setString(Keys.USERNAME.getLabel(), value);
    }

    public String getUsername(String defaultValue) {
        return getString(Keys.USERNAME.getLabel(), defaultValue);
    }

    /**
     * The password is stored encrypted with AES-GCM under a key that stays in the Android Keystore,
     * as Base64 of the IV followed by the cipher text. Where it can't be encrypted nothing is stored.
     */
    public void setPassword(String value) {
        // A null value or any cipher failure lands in the empty catch, leaving any previously
        // stored password unchanged.
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            // The IV is taken from the cipher because Keystore keys require randomized encryption
            // by default; getPassword reads it back as the first 12 bytes. Example: "hello" gives
            // 5 cipher bytes plus a 16-byte tag, so 12 + 21 = 33 bytes, or 44 Base64 characters.
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] stored = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, stored, iv.length, sealed.length);
            setString(Keys.PASSWORD.getLabel(), Base64.encodeToString(stored, Base64.NO_WRAP));
        } catch (Exception e) {
        }
    }

    /**
     * Returns the default when nothing is stored or when decoding or authentication fails, for
     * example if the blob was altered or the Keystore key has been replaced.
     */
    public String getPassword(String defaultValue) {
        String stored = getString(Keys.PASSWORD.getLabel(), null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A 128-bit tag and a 12-byte IV at offset 0 match the layout setPassword writes; the
            // remaining bytes are cipher text followed by the tag.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, bytes, 0, 12));
            return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Returns the Keystore key under the password alias and generates an AES key, limited to GCM
     * without padding, on first use; the key material stays inside the Keystore.
     */
    private static SecretKey passwordKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(Keys.PASSWORD.getLabel())) {
            return (SecretKey) keyStore.getKey(Keys.PASSWORD.getLabel(), null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(Keys.PASSWORD.getLabel(),
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    public void setFirstlogin(String value) {
        setString(Keys.IsFirstTime.getLabel(), value);
    }

    public String getFirstlogin(String defaultValue) {
        return getString(Keys.IsFirstTime.getLabel(), defaultValue);
    }

    public void setUrl(String value) {
        setString(Keys.URL.getLabel(), value);
    }

    public String getUrl(String defaultValue) {
        return getString(Keys.URL.getLabel(), defaultValue);
    }
    /**
     * Skips null keys, null values and an unset handle; commit writes synchronously on the calling
     * thread.
     */
    private void setString(String key, String value) {
        try {
            if (key != null && value != null && _pref != null) {
                Editor editor = _pref.edit();
                editor.putString(key, value);
                editor.commit();
            }

        } catch (Exception e) {
        }
    }

    private void setInt(String key, int value) {
        try {
            if (key != null && _pref != null) {
                Editor editor = _pref.edit();
                editor.putInt(key, value);
                editor.commit();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Because of the contains check, the default is returned only for absent keys or an unset
     * handle.
     */
    private String getString(String key, String defaultValue) {
        if (_pref != null && key != null && _pref.contains(key)) {
            return _pref.getString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Same absent-key fallback as getString, for int values.
     */
    private int getInt(String key, int defaultValue) {
        if (_pref != null && key != null && _pref.contains(key)) {
            return _pref.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Same guards and synchronous commit as setString, without a value check since a boolean
     * cannot be null.
     */
    private void setBoolean(String key, boolean value) {
        try {
            if (key != null && _pref != null) {
                Editor editor = _pref.edit();
                editor.putBoolean(key, value);
                editor.commit();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same absent-key fallback as getString, for boolean values.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        if (_pref != null && key != null && _pref.contains(key)) {
            return _pref.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

}
