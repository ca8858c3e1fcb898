// Plain stand-in for the Baidu OCR SDK (a text recognition service, not served by the registry): what was read from
// an identity card; with no service none is ever made.
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private String name;
    private String gender;
    private String idNumber;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
