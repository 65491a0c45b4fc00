package app.ui;

import java.util.Base64;

/**
 * Turns the licence code, as the preferences store it, into the bytes of its signature. The
 * signature is then verified against the public key; a code that does not decode fails.
 */
public class SignatureEncoding {
    public static byte[] decode(String code) {
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // a code stored over several lines still decodes; bad padding throws
        // IllegalArgumentException.
        return Base64.getMimeDecoder().decode(code);
    }
}
