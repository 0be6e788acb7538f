/*
 * Checks the JSON helper in three ways: a round trip of a coupon parameter, parsing into a map
 * from a String and from a Reader, and an unchecked failure on malformed input.
 */
package co.dortarix.openapi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import co.dortarix.openapi.pojo.SendCouponParam;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.StringReader;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonUtilTest {

    @Test
    void objectGoesToJsonAndBack() {
        // Fields left unset are null, so the round trip also covers null fields.
        SendCouponParam param = SendCouponParam.builder().voucherAccountNo("u1").orderNo("o1").num(2).build();

        assertEquals(param, JsonUtil.parseJSON(JsonUtil.toJSON(param), SendCouponParam.class));
    }

    @Test
    void jsonObjectParsesIntoMapFromStringAndReader() {
        // The unknown key is kept because the target is a map. The whole number comes back as the
        // Integer 2, which the Map.of value must match.
        String json = "{\"code\":\"000\",\"num\":2,\"unknown\":true}";
        TypeReference<Map<String, Object>> mapType = new TypeReference<Map<String, Object>>() {
        };
        Map<String, Object> expected = Map.of("code", "000", "num", 2, "unknown", true);

        assertEquals(expected, JsonUtil.parseJSON(json, mapType));
        assertEquals(expected, JsonUtil.parseJSON(new StringReader(json), mapType));
    }

    @Test
    void malformedJsonFailsUnchecked() {
        // A parse failure surfaces as an unchecked exception, so callers need no throws clause.
        assertThrows(RuntimeException.class, () -> JsonUtil.parseJSON("{not json", SendCouponParam.class));
    }
}
