/*
 * Turns every Feign response into a Result after checking the server's RSA signature over it. The
 * body is read fully as text, combined with the timestamp and nonce headers into a newline-joined
 * string, and verified against the configured public key and the signature header; only a verified
 * body is parsed into a map and returned with code 000, while a missing or empty body, a failed
 * check or a runtime error yields code 500.
 */
package co.dortarix.openapi.client.decoder;

import co.dortarix.openapi.client.CouponV2Client;
import co.dortarix.openapi.pojo.Result;
import co.dortarix.openapi.util.JsonUtil;
import co.dortarix.openapi.util.RsaUtil;

import com.fasterxml.jackson.core.type.TypeReference;

import feign.Response;
import feign.jackson.JacksonDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CouponDecoder extends JacksonDecoder {

    @Override
    public Object decode(Response response, Type type) throws IOException {

        //没有响应消息体
        if (response.body() == null) {
            return Result.builder().code("500").msg("no response body").build();
        }

        //读取响应消息体
        Reader reader = response.body().asReader(response.charset());

        //不支持mark时包装为BufferedReader
        if (!reader.markSupported()) {
            // A one-character buffer is enough because only one character is marked and read
            // ahead.
            reader = new BufferedReader(reader, 1);
        }

        try {

            //判断流是否为空
            reader.mark(1);
            // Peeks one character so an empty body is reported without reaching the signature
            // check; reset then puts it back so the full read below starts from the first
            // character.
            if (reader.read() == -1) {
                return Result.builder().code("500").msg("no response body").build();
            }

            reader.reset();
            String targetString = "";
            int intValueOfChar;
            while ((intValueOfChar = reader.read()) != -1) {
                targetString += (char) intValueOfChar;
            }
            // Signed text is timestamp, nonce and body, each followed by a newline, taking any one
            // value when a header repeats.
            String signStr = String.format("%s\n%s\n%s\n", response
                    .headers()
                    .get("luckytimestamp")
                    .stream()
                    .findAny()
                    .get(), response
            .headers()
            .get("luckynonce")
            .stream()
            .findAny()
            .get(), targetString);
            boolean verified = RsaUtil.verify(signStr.getBytes(StandardCharsets.UTF_8),
                    CouponV2Client.API_CONFIGURATION.getLuckinPubKey(),
                    response.headers().get("luckysignature")
                            .stream()
                            .findAny()
                            .get());
            if (!verified) {
                return Result.builder().code("500").msg("invalid response signature").build();
            }

            Map<String, Object> resultMap = JsonUtil.parseJSON(targetString,
                    new TypeReference<Map<String, Object>>() {
                    });
            return Result.builder().code("000").data(resultMap).build();

        } catch (RuntimeException e) {
            // Malformed JSON (wrapped by JsonUtil) and a missing signature header become a Result;
            // IOException from reading propagates.
            return Result.builder().code("500").msg(e.getMessage()).build();
        }
    }
}
