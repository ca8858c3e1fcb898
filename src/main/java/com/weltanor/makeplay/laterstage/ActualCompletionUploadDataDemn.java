/*
 * Holds one flag; success stays false unless the reply sets it.
 */
package com.weltanor.makeplay.laterstage;

/**
 * 附件上传的返回，只看是否成功。
 */
public class ActualCompletionUploadDataDemn {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
