package co.dortarix.openapi.util;

import java.util.UUID;

public class NonceUtil {

    /**
     * A fresh random string on every call, for the nonce of a signed request.
     */
    public static String generateNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
