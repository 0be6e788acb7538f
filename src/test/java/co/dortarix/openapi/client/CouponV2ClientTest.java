/*
 * Runs the client end to end against the local coupon server, which is started once for the whole
 * class and stopped after it. One test sends an order and reads it back by account and order
 * number. The other test queries an order that was never sent. The server and its stored orders
 * are static and shared, so an order sent by one test stays visible to the other. The tests use
 * different keys ("u 1"/"o&1" against "u1"/"never-sent"), so neither result depends on which test
 * runs first.
 */
package co.dortarix.openapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import co.dortarix.openapi.pojo.Result;
import co.dortarix.openapi.pojo.SendCouponParam;
import co.dortarix.openapi.stub.CouponApiStub;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sends and queries coupons through the client as a user calls it, against the stand-in API.
 */
class CouponV2ClientTest {

    private static final CouponApiStub STUB = new CouponApiStub();

    private final CouponV2Client client = new CouponV2Client();

    @BeforeAll
    static void startStub() throws Exception {
        STUB.start();
    }

    @AfterAll
    static void stopStub() {
        STUB.stop();
    }

    @Test
    void sentCouponIsAnsweredAndQueriedBack() {
        // The account number holds a space and the order number holds an ampersand, so the later
        // query finds the order only if both survive escaping in the URL and decoding on the
        // server. The Chinese extend value carries non-ASCII text through signing and JSON.
        SendCouponParam param = SendCouponParam.builder().voucherAccountNo("u 1").orderNo("o&1")
                .couponBatchNo("B100").num(2).mobile("13800000000").extend("中").build();
        // The expected data is a plain map because the result's data is the answer's JSON read as
        // a map. num must be the Integer 2 to equal the parsed number.
        Map<String, Object> order = Map.of("voucherAccountNo", "u 1", "orderNo", "o&1", "couponBatchNo", "B100",
                "num", 2, "mobile", "13800000000", "extend", "中");

        Result<Map<String, Object>> sent = client.sendCoupon(param);
        assertEquals("000", sent.getCode());
        assertEquals(order, sent.getData());

        Result<Map<String, Object>> queried = client.queryCoupon("u 1", "o&1");
        assertEquals("000", queried.getCode());
        assertEquals(order, queried.getData());
    }

    @Test
    void queryOfAnOrderNeverSentSaysSo() {
        // The server answers an unknown order with status 200 and a msg map, so the client reports
        // code 000 with that map as its data, not as an error.
        Result<Map<String, Object>> queried = client.queryCoupon("u1", "never-sent");

        assertEquals("000", queried.getCode());
        assertEquals(Map.of("msg", "order not found"), queried.getData());
    }
}
