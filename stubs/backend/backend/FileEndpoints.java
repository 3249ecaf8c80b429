// Part of the backend stand-in: the storage service's uploads (token, form upload) and the pictures it draws.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Uploads as the storage service (Qiniu) takes them: the app asks for a token of a model code
 * (an image code and the domain its file will show under, kept in "uploadTokens"), then posts the file
 * with that token and key as a form to {@link #UPLOAD_PATH} (the upload host the UploadZone setting names);
 * the file is kept and served at domain + key. Also draws the PNGs other endpoints serve (plain
 * pictures, QR codes) and gives seeded picture paths as addresses.
 */
final class FileEndpoints {

    /** Where the form uploads go (the storage service's upload host on this server). */
    static final String UPLOAD_PATH = "qiniu/up";
    /** Where uploaded files show (the token's domain). */
    static final String FILE_PATH = "qiniu/file/";

    private FileEndpoints() {
    }

    static void register() {
        // UploadTokenApi.fetchUploadToken / QiniuApi.getUploadToken: form modelCode; {token, imageCode, domain}
        Backend.register("POST", "base/api/image/getUptoken", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String modelCode = request.param("modelCode");
            if (modelCode == null || modelCode.isEmpty()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "modelCode missing");
            }
            String imageCode = modelCode + "/" + doctor.get("id").getAsString() + "/" + (state.list("uploadTokens").size() + 1) + ".jpg";
            // the service's token form: access key, signature, URL-safe Base64 of the put policy
            String policy = "{\"scope\":\"standin:" + imageCode + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            JsonObject token = new JsonObject();
            token.addProperty("token", "standin:" + imageCode.hashCode() + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)));
            token.addProperty("imageCode", imageCode);
            token.addProperty("domain", url(FILE_PATH));
            state.add("uploadTokens", token);
            return token;
        });

        // the form upload (multipart token, key, file), answered as the storage service does: {key, hash}
        Backend.register("POST", UPLOAD_PATH, (request, state) -> {
            String token = text(request.part("token"));
            String key = text(request.part("key"));
            byte[] file = request.part("file");
            JsonObject issued = token == null ? null : state.find("uploadTokens", "token", token);
            if (issued == null || !issued.get("imageCode").getAsString().equals(key) || file == null) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "invalid token or key");
            }
            state.putFile(FILE_PATH + key, file);
            CRC32 crc = new CRC32();
            crc.update(file);
            JsonObject reply = new JsonObject();
            reply.addProperty("key", key);
            reply.addProperty("hash", Long.toHexString(crc.getValue()));
            return new Backend.Raw(reply);
        });
    }

    /** The address on this server of a path. */
    static String url(String path) {
        return Backend.baseUrl() + Backend.trim(path);
    }

    /** A copy of seeded data whose imageUrl fields hold addresses on this server (the seed keeps their paths). */
    static JsonElement addressed(JsonElement seeded) {
        JsonElement copy = seeded == null ? JsonNull.INSTANCE : seeded.deepCopy();
        if (copy.isJsonArray()) {
            JsonArray array = new JsonArray();
            copy.getAsJsonArray().forEach(item -> array.add(addressed(item)));
            return array;
        }
        if (copy.isJsonObject()) {
            JsonObject object = copy.getAsJsonObject();
            for (String field : object.keySet().toArray(new String[0])) {
                JsonElement value = object.get(field);
                if ("imageUrl".equals(field) && value.isJsonPrimitive() && !value.getAsString().isEmpty()
                        && !value.getAsString().startsWith("http")) {
                    object.addProperty(field, url(value.getAsString()));
                } else if (!value.isJsonPrimitive()) {
                    object.add(field, addressed(value));
                }
            }
        }
        return copy;
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    /** A QR code of the content, black on white, as a PNG. */
    static byte[] qr(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
            return png(matrix.getWidth(), matrix.getHeight(), (x, y) -> matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        } catch (WriterException e) {
            throw new IllegalArgumentException("no QR code for " + content, e);
        }
    }

    /** A PNG (8-bit RGB) of the given size, each pixel's colour 0xRRGGBB from rgb(x, y). */
    static byte[] png(int width, int height, IntBinaryOperator rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflated = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    deflated.write(0); // no filter
                    for (int x = 0; x < width; x++) {
                        int colour = rgb.applyAsInt(x, y);
                        deflated.write(new byte[]{(byte) (colour >> 16), (byte) (colour >> 8), (byte) colour});
                    }
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0}); // depth 8, RGB, deflate, no filter, no interlace
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream chunk = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        chunk.writeInt(data.length);
        chunk.write(name);
        chunk.write(data);
        chunk.writeInt((int) crc.getValue());
    }
}
