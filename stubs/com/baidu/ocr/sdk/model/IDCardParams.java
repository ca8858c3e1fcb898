// Plain stand-in for the Baidu OCR SDK (a text recognition service, not served by the registry): an identity card
// photo to read; with no service its settings are not kept.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {

    public void setImageFile(File imageFile) {
    }

    public void setIdCardSide(String idCardSide) {
    }

    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageQuality(int imageQuality) {
    }
}
