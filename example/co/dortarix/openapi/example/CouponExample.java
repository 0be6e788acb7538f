package co.dortarix.openapi.example;

import co.dortarix.openapi.client.CouponV2Client;
import co.dortarix.openapi.pojo.SendCouponParam;

/**
 * Sends a coupon and queries it back, as a user of the library would.
 * Arguments: voucherAccountNo orderNo couponBatchNo num mobile
 */
public class CouponExample {

    public static void main(String[] args) {
        CouponV2Client client = new CouponV2Client();
        SendCouponParam param = SendCouponParam.builder()
                .voucherAccountNo(args[0])
                .orderNo(args[1])
                .couponBatchNo(args[2])
                .num(Integer.valueOf(args[3]))
                .mobile(args[4])
                .build();
        System.out.println("sendCoupon:  " + client.sendCoupon(param));
        System.out.println("queryCoupon: " + client.queryCoupon(args[0], args[1]));
    }
}
