/*
 * Checks that configuration loading reads each of the five keys from the properties file on the
 * classpath. It also checks that the assertion helpers used while loading throw
 * OpenapiConfigLoadException with the expected message. The first test loads the same file itself
 * and compares key by key, so it passes for whatever values that file holds.
 */
package co.dortarix.openapi.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import co.dortarix.openapi.excepiton.OpenapiConfigLoadException;
import co.dortarix.openapi.util.Assert;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ConfigParseUtilTest {

    @Test
    void parseConfigReadsEveryKeyOfTheClasspathFile() throws Exception {
        Properties file = new Properties();
        // If the resource is missing, in is null and Properties.load throws, so the test fails
        // here rather than comparing nulls.
        try (InputStream in = getClass().getResourceAsStream("/luckin_openapi_config.properties")) {
            file.load(in);
        }

        APIConfiguration config = ConfigParseUtil.parseConfig();

        assertEquals(file.getProperty(ConfigParseUtil.OPENAPI_DOMAIN), config.getDomain());
        assertEquals(file.getProperty(ConfigParseUtil.OPENAPI_APPID), config.getAppId());
        assertEquals(file.getProperty(ConfigParseUtil.OPENAPI_ENTNO), config.getEntNo());
        assertEquals(file.getProperty(ConfigParseUtil.OPENAPI_ENT_PRIVATEKEY), config.getRsaPrivateKey());
        assertEquals(file.getProperty(ConfigParseUtil.OPENAPI_LUCKIN_PUBKEY), config.getLuckinPubKey());
    }

    @Test
    void missingOrBlankValuesFailWithTheirMessage() {
        assertEquals("no file", assertThrows(OpenapiConfigLoadException.class,
                () -> Assert.notNull(null, "no file")).getMessage());
        // Null, empty and whitespace-only values all count as blank. In every case the message is
        // the key name followed by " is null!".
        for (String blank : new String[] {null, "", "  "}) {
            assertEquals("openapi.appid is null!", assertThrows(OpenapiConfigLoadException.class,
                    () -> Assert.notBlank(blank, ConfigParseUtil.OPENAPI_APPID)).getMessage());
        }
    }
}
