package server;

/** Uploads a file into an attachment pack of the running stand-in, as the crew office's web side does with a notice. */
public class Attachments {

    /** type 2 is a picture. */
    public static void upload(BackendServer server, String attpackId, String type, String name, byte[] file) {
        BackendServer.Req r = new BackendServer.Req();
        r.baseUrl = "http://127.0.0.1:" + server.port();
        r.form.put("attpackId", attpackId);
        r.form.put("type", type);
        r.files.put("file", file);
        r.fileNames.put("file", name);
        server.routes.get("/interface/attachFacade/uploadAttachment").handle(r);
    }
}
