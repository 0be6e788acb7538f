/*
 * Precondition checks that signal failure by throwing OpenapiConfigLoadException rather than
 * returning a result.
 */
package co.dortarix.openapi.util;

import co.dortarix.openapi.excepiton.OpenapiConfigLoadException;

import org.apache.commons.lang3.StringUtils;

public class Assert {

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new OpenapiConfigLoadException(message);
        }
    }

    /**
     * Null, empty and whitespace-only input all fail, and the message names the value, so passing
     * "token" gives "token is null!" even for whitespace.
     */
    public static void notBlank(String str, String message) {
        if (StringUtils.isBlank(str)) {
            throw new OpenapiConfigLoadException(String.format("%s is null!", message));
        }
    }
}
