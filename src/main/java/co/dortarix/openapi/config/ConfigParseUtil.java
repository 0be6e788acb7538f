/*
 * Loads the client's settings from a classpath properties file into an APIConfiguration. The file
 * is opened and loaded inside try-with-resources, then each of the five keys is copied across and
 * checked for being blank right after it is set.
 */
package co.dortarix.openapi.config;

import co.dortarix.openapi.excepiton.OpenapiConfigLoadException;
import co.dortarix.openapi.util.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigParseUtil {

    private static final Logger logger = LoggerFactory.getLogger(ConfigParseUtil.class);

    /**
     * Leading slash makes Class.getResourceAsStream resolve from the classpath root rather than
     * this class's package.
     */
    private static final String CONFIG_FILE_NAME = "/luckin_openapi_config.properties";

    private static final String CONFIG_FILE_NOT_EXIST = "配置文件不存在";

    public static final String OPENAPI_DOMAIN = "openapi.domain";

    public static final String OPENAPI_APPID = "openapi.appid";

    public static final String OPENAPI_ENTNO = "openapi.entno";

    public static final String OPENAPI_ENT_PRIVATEKEY = "openapi.ent.privatekey";

    public static final String OPENAPI_LUCKIN_PUBKEY = "openapi.luckin.pubkey";

    public static APIConfiguration parseConfig() {

        APIConfiguration apiConfiguration = new APIConfiguration();

        Properties prop = new Properties();

        try (InputStream resourceAsStream = ConfigParseUtil.class.getResourceAsStream(CONFIG_FILE_NAME)) {
            // getResourceAsStream returns null when the file is absent, so this check runs before
            // load.
            Assert.notNull(resourceAsStream, CONFIG_FILE_NOT_EXIST);
            prop.load(resourceAsStream);
        } catch (IOException e) {
            logger.error("加载openapi配置异常 {}", ExceptionUtils.getStackTrace(e));
            throw new OpenapiConfigLoadException(e);
        }

        apiConfiguration.setDomain(prop.getProperty(OPENAPI_DOMAIN));
        // Each check passes the property key along as its message text.
        Assert.notBlank(apiConfiguration.getDomain(), OPENAPI_DOMAIN);

        apiConfiguration.setAppId(prop.getProperty(OPENAPI_APPID));
        Assert.notBlank(apiConfiguration.getAppId(), OPENAPI_APPID);

        apiConfiguration.setEntNo(prop.getProperty(OPENAPI_ENTNO));
        Assert.notBlank(apiConfiguration.getEntNo(), OPENAPI_ENTNO);

        apiConfiguration.setRsaPrivateKey(prop.getProperty(OPENAPI_ENT_PRIVATEKEY));
        Assert.notBlank(apiConfiguration.getRsaPrivateKey(), OPENAPI_ENT_PRIVATEKEY);

        apiConfiguration.setLuckinPubKey(prop.getProperty(OPENAPI_LUCKIN_PUBKEY));
        Assert.notBlank(apiConfiguration.getLuckinPubKey(), OPENAPI_LUCKIN_PUBKEY);

        return apiConfiguration;
    }

}
