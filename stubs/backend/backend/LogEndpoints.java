// Part of the backend stand-in: the log server (UploadLogApi / LogUploadJobs, "loganServer/logan/").
package backend;

import com.google.gson.JsonObject;

/**
 * Log files the app uploads ("logUploads": the day, who sent it and the multipart body as received).
 * The log server answers in its own format, {"code":200,"msg":...}, not in the app's envelope.
 */
final class LogEndpoints {

    private LogEndpoints() {
    }

    static void register() {
        Backend.register("POST", "loganServer/logan/upload.json", (request, state) -> {
            JsonObject upload = new JsonObject();
            upload.addProperty("fileDate", request.headers.get("filedate"));
            upload.addProperty("unionId", request.headers.get("unionid"));
            upload.addProperty("body", request.body);
            state.add("logUploads", upload);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", request.body.isEmpty() ? 400 : 200);
            answer.addProperty("msg", request.body.isEmpty() ? "no file" : "ok");
            return new Backend.Raw(answer);
        });
    }
}
