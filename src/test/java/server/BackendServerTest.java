/*
 * Starts a BackendServer on port 0 before each test and stops it after, reaching it through
 * server.port() over real HTTP. Form posts and a multipart upload all go through send, which reads
 * each reply as a JSON object. The single test registers a user with the verification code caught
 * from standard output. It then logs in with the right and a wrong password, creates a crew with a
 * picture, and fetches that picture back from the crew list's path.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Posts forms as the app's screens do: register with the logged code, log in, create a crew and list it. */
public class BackendServerTest {

    private BackendServer server;

    @Before
    public void start() throws IOException {
        server = BackendServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registeredUserLogsInAndListsTheCrewThatTheyCreated() throws IOException {
        // System.out is swapped for a buffer so the code the server prints can be read. The
        // finally block restores it even if the post throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            post("verifyCodeFacade/sendVerifyCode", "phone", "13800000001", "type", "2");
        } finally {
            System.setOut(out);
        }
        // Keeps the six digits after "13800000001: "; (?s) lets .* span lines. With no match, the
        // whole log comes back and the register would get a wrong code.
        String code = log.toString().replaceAll("(?s).*13800000001: (\\d{6}).*", "$1");
        post("userFacade/register", "phone", "13800000001", "verifyCode", code, "password", "e10adc", "realName", "张三", "sex", "1");

        JsonObject user = post("userFacade/login", "phone", "13800000001", "password", "e10adc").getAsJsonObject("data");
        assertEquals("张三", user.get("realName").getAsString());
        // A newly registered user belongs to no crew, so crewId comes back as "".
        assertEquals("", user.get("crewId").getAsString());
        JsonObject wrong = post("userFacade/login", "phone", "13800000001", "password", "123456");
        assertFalse(wrong.get("success").getAsBoolean());
        assertEquals("手机号或密码错误", wrong.get("message").getAsString());

        String userId = user.get("userId").getAsString();
        // Arbitrary bytes, checked only to come back byte for byte.
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 13, 10, 45, 45, 0};
        String crewId = multipart("crewFacade/saveCrewInfo", picture, "userId", userId, "crewName", "长夜", "crewType", "1")
                .getAsJsonObject("data").get("crewId").getAsString();
        JsonObject crew = post("crewFacade/obtainUserCrewList", "userId", userId).getAsJsonObject("data")
                .getAsJsonArray("crewList").get(0).getAsJsonObject();
        assertEquals(crewId, crew.get("crewId").getAsString());
        assertEquals("长夜", crew.get("crewName").getAsString());
        byte[] served = new byte[picture.length];
        // readFully fills exactly picture.length bytes and throws if the server sends fewer.
        new DataInputStream(new URL(crew.get("picPath").getAsString()).openStream()).readFully(served);
        assertArrayEquals(picture, served);
    }

    private JsonObject post(String path, String... keysAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Values are URL-encoded as UTF-8, keys are sent as given, and only pairs after the
            // first get a leading "&".
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        return send(path, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject multipart(String path, byte[] file, String... keysAndValues) throws IOException {
        StringBuilder parts = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // The boundary is the fixed "b". Each field gets its own part, then the file part
            // named "file" is added, and "--b--" closes the body.
            parts.append("--b\r\nContent-Disposition: form-data; name=\"").append(keysAndValues[i]).append("\"\r\n\r\n").append(keysAndValues[i + 1]).append("\r\n");
        }
        parts.append("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n\r\n");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(parts.toString().getBytes(StandardCharsets.UTF_8));
        body.write(file);
        body.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
        return send(path, "multipart/form-data; boundary=b", body.toByteArray());
    }

    private JsonObject send(String path, String type, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/interface/" + path).openConnection();
        // A body makes the request a POST, and getInputStream throws an IOException on an error
        // status, so a failed call fails the test.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(body);
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
