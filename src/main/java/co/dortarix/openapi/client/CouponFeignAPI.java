/*
 * Feign contract mapping the coupon operations onto HTTP: a JSON POST for sending and a GET for
 * querying.
 */
package co.dortarix.openapi.client;

import co.dortarix.openapi.pojo.Result;
import co.dortarix.openapi.pojo.SendCouponParam;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

import java.util.Map;

public interface CouponFeignAPI {

    /**
     * 下发券
     */
    @RequestLine("POST /v2/coupon/order")
    @Headers("Content-Type: application/json")
    Result<Map<String, Object>> sendCoupon(SendCouponParam sendCouponParam);

    /**
     * 查询券
     */
    @RequestLine("GET /v2/coupon/order?voucherAccountNo={voucherAccountNo}&orderNo={orderNo}")
    Result<Map<String, Object>> queryCoupon(@Param("voucherAccountNo") String voucherAccountNo,
                                            @Param("orderNo") String orderNo);

}
