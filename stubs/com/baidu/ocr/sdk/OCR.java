// Plain stand-in for the Baidu OCR SDK (a text recognition service, not served by the registry): there is no
// recognition service, so every call ends in onError.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public final class OCR {

    private static final OCR INSTANCE = new OCR();

    private OCR() {
    }

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        listener.onError(new OCRError(-1, "no OCR service"));
    }

    public void recognizeIDCard(IDCardParams param, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError(-1, "no OCR service"));
    }
}
