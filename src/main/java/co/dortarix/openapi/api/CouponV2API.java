/*
 * Declares two coupon operations, sending from a parameter object and querying by voucher account
 * and order number.
 */
package co.dortarix.openapi.api;

import co.dortarix.openapi.pojo.Result;
import co.dortarix.openapi.pojo.SendCouponParam;

import java.util.Map;

public interface CouponV2API {

    Result<Map<String, Object>> sendCoupon(SendCouponParam sendCouponParam);

    Result<Map<String, Object>> queryCoupon(String voucherAccountNo, String orderNo);

}
