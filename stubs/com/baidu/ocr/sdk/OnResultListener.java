// Plain stand-in for the Baidu OCR SDK (a text recognition service, not served by the registry): the answer to a call.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
