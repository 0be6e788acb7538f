/*
 * Holds the five settings read from the properties file; Lombok generates accessors.
 */
package co.dortarix.openapi.config;

import lombok.Data;

@Data
public class APIConfiguration {

    private String appId;

    private String entNo;

    private String domain;

    private String rsaPrivateKey;

    private String luckinPubKey;

}
