// Stand-in for the app's backend, the server at constant.AppRequestUrl.BASEURL, which can't be had.
// It listens on 127.0.0.1 at -Dserver.port (default 8089), keeps what the app posts in memory for
// the run and answers from it in the bean.BaseBean envelope (success, data, status, message).
// Each area's paths are put into routes by that area's class (AccountRoutes: start, account, crew).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** Answers one path: returns the envelope's data (bytes go out as they are), or throws Fail to refuse with a message. */
    interface Handler {
        Object handle(Req r);
    }

    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** One request: its form fields (query string and body), its uploaded files, and this server's address as the app reached it. */
    static class Req {
        final Map<String, String> form = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        /** The uploaded files' own names, by field. */
        final Map<String, String> fileNames = new HashMap<String, String>();
        String baseUrl;

        String get(String name) {
            return form.get(name);
        }
    }

    static class User {
        final String userId = newId();
        String phone, password, realName, sex, age, email, profile, imgUrl, clientToken;
        /** The current crew; "" for none, as the app compares it with "". */
        String crewId = "";
    }

    static class Crew {
        final String crewId = newId();
        final long createTime = System.currentTimeMillis();
        String creator, picPath;
        /** The fields that saveCrewInfo posted, under the app's names. */
        final Map<String, String> info = new HashMap<String, String>();
        /** The crew's scenes, as the web side imports them from the script: fields under the app's names. */
        final List<Map<String, String>> views = new ArrayList<Map<String, String>>();
        /** By userId. */
        final Map<String, Member> members = new LinkedHashMap<String, Member>();
        /** The actor of each role, by role name, as 梳化 saves it. */
        final Map<String, Map<String, String>> actors = new HashMap<String, Map<String, String>>();

        String get(String name) {
            return info.get(name);
        }
    }

    static class Member {
        /** 1 in the crew, 2 applying, 99 frozen, as MyCrewAct reads crewUserStatus. */
        int status = 1;
        String roleIds, roleNames, remark;
        /** Keys of HomePageBean.MobileAuthorityBean that the member holds. */
        final Set<String> auths = new HashSet<String>();
    }

    final Map<String, Handler> routes = new HashMap<String, Handler>();
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Crew> crews = new LinkedHashMap<String, Crew>();
    /** Attachments of every area by attachmentId, in upload order; a pack is those of one attpackId. */
    final Map<String, Map<String, Object>> attachments = new LinkedHashMap<String, Map<String, Object>>();
    /** Uploaded files by address, served at /fileManager/previewAttachment?address=. */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** The roles (viewRoleIds, which are their names, comma-separated) that a user follows, by userId + crewId, as saveFocusRoleInfo keeps them. */
    final Map<String, String> focusRoles = new HashMap<String, String>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    /** Whether a request is being answered, and when the last answer went out. */
    volatile boolean busy;
    volatile long lastAnswer;

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.getInteger("server.port", 8089));
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port());
    }

    /** Starts a server on the port (0 for a free one); requests are handled one at a time. */
    public static BackendServer start(int port) throws IOException {
        final BackendServer s = new BackendServer();
        AccountRoutes.register(s);
        ScreensRoutes.register(s);
        ApprovalRoutes.register(s);
        LodgingRoutes.register(s);
        PlanRoutes.register(s);
        ScheduleRoutes.register(s);
        CommunityRoutes.register(s);
        CrewRoutes.register(s);
        VehicleRoutes.register(s);
        FinanceRoutes.register(s);
        MakeupRoutes.register(s);
        s.routes.put("/interface/attachFacade/uploadAttachment", s::uploadAttachment);
        s.routes.put("/interface/attachFacade/downloadAttachment", r -> {
            s.user(r);
            Map<String, Object> file = s.attachments.get(r.get("attachmentId"));
            if (file == null) {
                throw new Fail("附件不存在");
            }
            return s.uploads.get(file.get("address"));
        });
        s.routes.put("/interface/attachFacade/deleteAttachment", r -> {
            if (s.attachments.remove(r.get("attachmentId")) == null) {
                throw new Fail("附件不存在");
            }
            return null;
        });
        // Payment isn't rebuilt: its page answers unpaid.
        s.routes.put("/wapPayManager/appIndex/toNotifyURLPage", r -> {
            throw new Fail("未支付");
        });
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", ex -> {
            s.busy = true;
            try {
                s.serve(ex);
            } finally {
                ex.close();
                s.lastAnswer = System.currentTimeMillis();
                s.busy = false;
            }
        });
        s.http.start();
        return s;
    }

    /** Whether the server answered nothing for the given time. */
    public boolean quietFor(long millis) {
        return !busy && System.currentTimeMillis() - lastAnswer >= millis;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = read(ex);
        String path = ex.getRequestURI().getPath();
        if (path.equals("/fileManager/previewAttachment")) {
            byte[] file = uploads.get(r.get("address"));
            send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            return;
        }
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        Handler handler = routes.get(path);
        try {
            if (handler == null) {
                throw new Fail("未知的接口: " + path);
            }
            Object data = handler.handle(r);
            if (data instanceof byte[]) {
                // A file, or an answer that the app reads without the envelope.
                send(ex, 200, "application/octet-stream", (byte[]) data);
                return;
            }
            bean.put("success", true);
            bean.put("data", data);
            bean.put("status", "200");
        } catch (Fail f) {
            bean.put("success", false);
            bean.put("status", "400");
            bean.put("message", f.getMessage());
        }
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(bean).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Reads the fields as xUtils RequestParams send them: query string, url-encoded form or multipart. */
    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.baseUrl = "http://" + ex.getRequestHeaders().getFirst("Host");
        readForm(ex.getRequestURI().getRawQuery(), r.form);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
            Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(head < 0 ? "" : part.substring(0, head));
                if (!m.find()) {
                    continue;
                }
                byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                Matcher f = fileName.matcher(part.substring(0, head));
                if (f.find()) {
                    r.files.put(m.group(1), content);
                    r.fileNames.put(m.group(1), new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    r.form.put(m.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        } else {
            readForm(new String(body.toByteArray(), StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void readForm(String s, Map<String, String> form) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Keeps the file in the pack attpackId (a new pack when none is given), with the fields that every area's beans read. */
    private Object uploadAttachment(Req r) {
        byte[] file = r.files.get("file");
        if (file == null) {
            throw new Fail("请选择文件");
        }
        String address = save("attachment", file);
        String id = newId();
        String url = url(r, address);
        String name = r.fileNames.get("file");
        Map<String, Object> a = map("id", id, "attachmentId", id, "attpackId", isEmpty(r.get("attpackId")) ? newId() : r.get("attpackId"),
                "name", name, "suffix", name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')), "size", file.length, "length", file.length,
                "type", num(r.get("type"), 99), "address", address, "hdStorePath", address, "url", url, "sdPreviewUrl", url, "hdPreviewUrl", url);
        a.put("pickUpName", a.get("name"));
        attachments.put(id, a);
        return a;
    }

    void deletePack(Object attpackId) {
        attachments.values().removeIf(a -> a.get("attpackId").equals(attpackId));
    }

    /** The attachments of the pack, in upload order. */
    List<Map<String, Object>> attachments(Object attpackId) {
        List<Map<String, Object>> pack = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : attachments.values()) {
            if (a.get("attpackId").equals(attpackId)) {
                pack.add(a);
            }
        }
        return pack;
    }

    // Helpers that the area classes share.

    User user(Req r) {
        User u = users.get(r.get("userId"));
        if (u == null) {
            throw new Fail("用户不存在，请重新登录");
        }
        return u;
    }

    Crew crew(String crewId) {
        Crew c = crews.get(crewId);
        if (c == null) {
            throw new Fail("剧组不存在");
        }
        return c;
    }

    /** Keeps an uploaded file and returns its address. */
    String save(String folder, byte[] file) {
        String address = folder + "/" + newId() + ".jpg";
        uploads.put(address, file);
        return address;
    }

    /** The full URL of an uploaded file, for fields that the app loads as they are. */
    String url(Req r, String address) {
        return address == null ? null : r.baseUrl + "/fileManager/previewAttachment?address=" + address;
    }

    /** ConcernRoleBean: the roles that the user follows in the crew, as the login and the crew switch answer them. */
    List<Object> focusRoleList(String userId, String crewId) {
        List<Object> list = new ArrayList<Object>();
        for (String role : focusRoles.getOrDefault(userId + crewId, "").split(",")) {
            if (!role.isEmpty()) {
                list.add(map("crewId", crewId, "viewRoleId", role, "viewRoleName", role));
            }
        }
        return list;
    }

    /** One page of a list, as the app asks for it with pageNo and pageSize, with the page count. */
    Map<String, Object> page(List<?> all, Req r, String name) {
        int size = Math.max(1, num(r.get("pageSize"), 10));
        int from = Math.min(all.size(), (Math.max(1, num(r.get("pageNo"), 1)) - 1) * size);
        return map(name, new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))),
                "pageCount", (all.size() + size - 1) / size);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
