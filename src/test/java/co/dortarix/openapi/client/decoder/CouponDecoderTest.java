/*
 * Feeds the decoder hand-built Feign responses to check that bad answers become a Result with code
 * 500 and a message instead of an exception. The helper fixes status 200 and a GET request, which
 * the Feign response builder needs. Each test then varies only the headers and the body.
 */
package co.dortarix.openapi.client.decoder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import co.dortarix.openapi.pojo.Result;

import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CouponDecoderTest {

    private final CouponDecoder decoder = new CouponDecoder();

    private static Response.Builder response(Map<String, Collection<String>> headers) {
        return Response.builder()
                .status(200)
                .headers(headers)
                .request(Request.create(Request.HttpMethod.GET, "http://127.0.0.1/v2/coupon/order", Map.of(),
                        null, StandardCharsets.UTF_8, null));
    }

    @Test
    void missingOrEmptyBodyIsNoResponseBody() throws Exception {
        // Covers both ways an answer can lack content: no body set at all, and a body of zero
        // bytes. Each must give the same 500 result.
        for (Response response : List.of(response(Map.of()).build(), response(Map.of()).body(new byte[0]).build())) {
            Result<?> result = (Result<?>) decoder.decode(response, Result.class);
            assertEquals("500", result.getCode());
            assertEquals("no response body", result.getMsg());
        }
    }

    @Test
    void bodyWhoseSignatureDoesNotVerifyIsRejected() throws Exception {
        // The three signature headers are all present and well formed, but the signature is not
        // one made over this body under the configured key. Verification must therefore fail, and
        // the body must not come through as data.
        Response response = response(Map.of(
                "luckytimestamp", List.of("1700000000000"),
                "luckynonce", List.of("nonce"),
                "luckysignature", List.of("c2lnbmF0dXJl")))
                .body("{\"orderNo\":\"o1\"}", StandardCharsets.UTF_8)
                .build();

        Result<?> result = (Result<?>) decoder.decode(response, Result.class);

        assertEquals("500", result.getCode());
        assertEquals("invalid response signature", result.getMsg());
    }
}
