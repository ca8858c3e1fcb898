// Part of the xUtils3 stand-in (org.xutils.x.http()): sends one RequestParams with
// HttpURLConnection and returns the reply as a String, or as the File it was saved to.
package org.xutils.http;

import android.os.Handler;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class HttpTask {

    private HttpTask() {
    }

    /** Runs on a worker thread; progress, when given, is told of a download on main's thread. */
    public static Object send(String method, RequestParams p, final Callback.ProgressCallback<?> progress,
                              Handler main) throws IOException {
        boolean multipart = p.multipart;
        StringBuilder form = new StringBuilder();
        for (Object[] kv : p.params) {
            if (kv[1] instanceof File) {
                multipart = true;
            } else if (kv[1] != null) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode((String) kv[0], "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(kv[1]), "UTF-8"));
            }
        }
        boolean get = "GET".equals(method);
        String url = get && form.length() > 0 ? p.uri + (p.uri.contains("?") ? "&" : "?") + form : p.uri;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(p.connectTimeout);
        conn.setReadTimeout(15 * 1000);
        File save = p.saveFilePath == null ? null : new File(p.saveFilePath);
        long start = save != null && p.autoResume ? save.length() : 0;
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        for (String[] h : p.headers) {
            conn.addRequestProperty(h[0], h[1]);
        }
        if (!get) {
            conn.setDoOutput(true);
            String boundary = "----xutils" + System.nanoTime();
            conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                    : "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            if (!multipart) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                for (Object[] kv : p.params) {
                    if (kv[1] == null) {
                        continue;
                    }
                    StringBuilder head = new StringBuilder("--").append(boundary)
                            .append("\r\nContent-Disposition: form-data; name=\"").append(kv[0]).append('"');
                    if (kv[1] instanceof File) {
                        File f = (File) kv[1];
                        String type = URLConnection.guessContentTypeFromName(f.getName());
                        head.append("; filename=\"").append(f.getName()).append("\"\r\nContent-Type: ")
                                .append(type == null ? "application/octet-stream" : type);
                    }
                    out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                    if (kv[1] instanceof File) {
                        InputStream in = new FileInputStream((File) kv[1]);
                        copy(in, out);
                        in.close();
                    } else {
                        out.write(String.valueOf(kv[1]).getBytes(StandardCharsets.UTF_8));
                    }
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            out.close();
        }
        int code = conn.getResponseCode();
        if (code >= 300) {
            InputStream err = conn.getErrorStream();
            throw new HttpException(code, err == null ? conn.getResponseMessage() : read(err));
        }
        InputStream in = conn.getInputStream();
        if (save == null) {
            return read(in);
        }
        if (code != 206) {
            start = 0;
        }
        final long total = conn.getContentLengthLong() < 0 ? -1 : conn.getContentLengthLong() + start;
        OutputStream out = new FileOutputStream(save, start > 0);
        byte[] buf = new byte[8192];
        long current = start;
        long shown = 0;
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (progress != null && (now - shown >= 300 || current == total)) {
                shown = now;
                final long c = current;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.onLoading(total, c, true);
                    }
                });
            }
        }
        out.close();
        in.close();
        String disposition = conn.getHeaderField("Content-Disposition");
        int at = disposition == null ? -1 : disposition.indexOf("filename=");
        if (p.autoRename && at >= 0) {
            File renamed = new File(save.getParentFile(), disposition.substring(at + 9).replace("\"", "").trim());
            if (save.renameTo(renamed)) {
                return renamed;
            }
        }
        return save;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        in.close();
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }
}
