/*
 * Unchecked exception that wraps either a cause or a message; Assert throws it when a value is
 * null or blank.
 */
package co.dortarix.openapi.excepiton;

public class OpenapiConfigLoadException extends RuntimeException {

    public OpenapiConfigLoadException(Throwable throwable) {
        super(throwable);
    }

    public OpenapiConfigLoadException(String message) {
        super(message);
    }
}
