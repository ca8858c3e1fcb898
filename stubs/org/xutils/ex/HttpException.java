// Stand-in for xUtils3's org.xutils.ex.HttpException: a reply whose HTTP status is not a success.
package org.xutils.ex;

import java.io.IOException;

public class HttpException extends IOException {

    public HttpException(int code, String detailMessage) {
        super(code + " " + detailMessage);
    }
}
