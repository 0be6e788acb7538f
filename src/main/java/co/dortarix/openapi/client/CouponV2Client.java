/*
 * Implements the coupon API by delegating each call to a single Feign proxy built once in static
 * initialisation. The proxy sends over OkHttp, encodes bodies with Jackson, signs through
 * AuthSignInterceptor, decodes through CouponDecoder and logs full request and response traffic.
 */
package co.dortarix.openapi.client;

import co.dortarix.openapi.api.CouponV2API;
import co.dortarix.openapi.client.decoder.CouponDecoder;
import co.dortarix.openapi.config.APIConfiguration;
import co.dortarix.openapi.config.ConfigParseUtil;
import co.dortarix.openapi.pojo.Result;
import co.dortarix.openapi.pojo.SendCouponParam;

import feign.Feign;
import feign.Logger;
import feign.jackson.JacksonEncoder;
import feign.okhttp.OkHttpClient;
import feign.slf4j.Slf4jLogger;

import java.util.Map;

import org.slf4j.LoggerFactory;

public class CouponV2Client implements CouponV2API {

    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(CouponV2Client.class);

    /**
     * Loaded when the class initialises and read by the interceptor and decoder as well; it must
     * be declared before the proxy field, whose builder reads its domain.
     */
    public static final APIConfiguration API_CONFIGURATION = ConfigParseUtil.parseConfig();

    private static CouponFeignAPI couponFeignAPI = Feign.builder()
            .client(new OkHttpClient())
            .encoder(new JacksonEncoder())
            .decoder(new CouponDecoder())
            .requestInterceptor(new AuthSignInterceptor())
            .logger(new Slf4jLogger(CouponV2Client.class))
            .logLevel(Logger.Level.FULL)
            .target(CouponFeignAPI.class, API_CONFIGURATION.getDomain());


    @Override
    public Result<Map<String, Object>> sendCoupon(SendCouponParam sendCouponParam) {

        return couponFeignAPI.sendCoupon(sendCouponParam);
    }

    @Override
    public Result<Map<String, Object>> queryCoupon(String voucherAccountNo, String orderNo) {

        return couponFeignAPI.queryCoupon(voucherAccountNo, orderNo);
    }

}
