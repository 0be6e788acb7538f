/*
 * Feign request interceptor that signs every outgoing request with the RSA private key from
 * CouponV2Client's shared configuration and attaches the result as an Authorization header. It
 * builds a newline-joined string of method, URL, timestamp, nonce and body, signs its UTF-8 bytes,
 * then formats the credential fields after the auth type.
 */
package co.dortarix.openapi.client;

import co.dortarix.openapi.util.NonceUtil;
import co.dortarix.openapi.util.RsaUtil;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthSignInterceptor implements RequestInterceptor {

    private static final Logger logger = LoggerFactory.getLogger(AuthSignInterceptor.class);

    /**
     * 认证签约消息头 authtype
     */
    public static final String AUTH_TYPE = "LUCKY2-SHA256-RSA2048";

    /**
     * 拦截器
     */
    public void apply(RequestTemplate requestTemplate) {

        long timestamp = System.currentTimeMillis();
        String nonceStr = NonceUtil.generateNonceStr();

        // Each of the five fields ends in a newline, body included; a missing body becomes an
        // empty string, so a GET signs as method, URL, timestamp, nonce, then an empty line.
        String signStr = String.format("%s\n%s\n%s\n%s\n%s\n",
                requestTemplate.method(),
                requestTemplate.url(),
                timestamp,
                nonceStr,
                requestTemplate.body() == null ? "" : new String(requestTemplate.body(), StandardCharsets.UTF_8));

        byte[] signBytes = signStr.getBytes(StandardCharsets.UTF_8);

        String sign = RsaUtil.sign(signBytes,
                CouponV2Client.API_CONFIGURATION.getRsaPrivateKey());

        String authVal = String.format("ent_no=%s,nonce_str=%s,app_id=%s,signature=%s,timestamp=%s",
                CouponV2Client.API_CONFIGURATION.getEntNo(),
                nonceStr,
                CouponV2Client.API_CONFIGURATION.getAppId(),
                sign,
                timestamp);

        logger.debug("auth info: {}", authVal);

        requestTemplate.header("Authorization",
                String.format("%s %s", AUTH_TYPE, authVal));

    }

}
