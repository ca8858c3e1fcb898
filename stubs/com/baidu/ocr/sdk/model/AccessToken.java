// Plain stand-in for the Baidu OCR SDK (a text recognition service, not served by the registry): a granted access
// token; with no service none is ever made.
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
