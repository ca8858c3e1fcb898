// Stand-in for xUtils3's org.xutils.http.RequestParams: the address, parameters, headers and
// options of one x.http() request.
package org.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    final String uri;
    /** name, value pairs in the order they were added; a value may be a File. */
    final List<Object[]> params = new ArrayList<>();
    final List<String[]> headers = new ArrayList<>();
    boolean multipart;
    int connectTimeout = 15 * 1000;
    String saveFilePath;
    boolean autoRename;
    boolean autoResume;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /** Sent in the body of a POST, in the query of a GET. */
    public void addParameter(String name, Object value) {
        params.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, Object value) {
        addParameter(name, value);
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** A multipart body; it is used anyway when a value is a File. */
    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** The reply is saved to this file, which is the result of the request. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** The saved file takes the name that the reply's Content-Disposition gives. */
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    /** A save file that already holds bytes is continued from its end. */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(uri);
        for (Object[] p : params) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(p[0]).append('=').append(p[1]);
        }
        return sb.toString();
    }
}
