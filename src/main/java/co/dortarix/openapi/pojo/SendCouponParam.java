/*
 * Plain parameter holder for sending a coupon, with no logic of its own; Lombok generates
 * accessors, equals, hashCode, toString, a builder and both constructors, and field order sets the
 * all-args constructor's parameter order.
 */
package co.dortarix.openapi.pojo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SendCouponParam {

    /**
     * 领券账号
     */
    private String voucherAccountNo;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 领取优惠券批次号
     */
    private String couponBatchNo;

    /**
     * 每个批次的数量
     */
    private Integer num;

    /**
     * 用户手机号
     */
    private String mobile;

    /**
     * 扩展字段
     */
    private String extend;

}
