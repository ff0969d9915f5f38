/*
 * A Volley request that posts form fields and an optional file as multipart/form-data and delivers
 * the reply as a string. The constructor copies the inputs. Volley then reads getBodyContentType
 * and getBody to send the request, parseNetworkResponse decodes the reply bytes, and
 * deliverResponse hands the resulting string to the listener. One random boundary per instance
 * ties the header to every part of the body.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MultipartRequest extends Request<String> {

    private final Response.Listener<String> listener;
    /**
     * A private copy, so later changes to the caller's map do not change the body; HashMap order
     * is unspecified, so text parts may appear in any order.
     */
    private final Map<String, String> params = new HashMap<>();
    private final File file;
    private final String fieldName;
    private final String contentType;
    /**
     * The prefix plus a UUID with its dashes removed (32 hex characters), fixed per request so the
     * header and all parts match; it must not occur inside any field value or file content.
     */
    private final String boundary = "----AndroidFormBoundary" + UUID.randomUUID().toString().replace("-", "");

    public MultipartRequest(String url,
                            Map<String, String> params,
                            String fileFieldName,
                            File file,
                            String fileContentType,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        if (params != null) this.params.putAll(params);
        this.fieldName = fileFieldName;
        this.file = file;
        // A null content type falls back to generic binary.
        this.contentType = (fileContentType != null) ? fileContentType : "application/octet-stream";
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * Builds the whole body in memory, so file size is bounded by heap. Text parts come first,
     * then the file, then the closing boundary with trailing dashes. An IOException returns null
     * rather than a partial body.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // 普通表单字段
            for (Map.Entry<String, String> entry : params.entrySet()) {
                writeTextPart(bos, entry.getKey(), entry.getValue());
            }
            // 文件字段（可选）
            if (file != null && file.exists() && file.isFile()) {
                writeFilePart(bos, fieldName, file, contentType);
            }
            // 终止边界
            bos.write(("--" + boundary + "--\r\n").getBytes());
        } catch (IOException e) {
            return null;
        }
        return bos.toByteArray();
    }

    /**
     * Each part is a boundary line, a disposition naming the field, a UTF-8 text/plain header, a
     * blank line, then the value and CRLF; a null value is written as empty text.
     */
    private void writeTextPart(ByteArrayOutputStream bos, String name, String value) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n");
        sb.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        sb.append(value == null ? "" : value).append("\r\n");
        bos.write(sb.toString().getBytes("UTF-8"));
    }

    /**
     * Uses the same framing as a text part but adds the file's name and the given content type. It
     * then copies the file bytes in 8 KB chunks and ends the part with CRLF.
     */
    private void writeFilePart(ByteArrayOutputStream bos, String name, File file, String fileContentType) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"; filename=\"")
          .append(file.getName()).append("\"\r\n");
        sb.append("Content-Type: ").append(fileContentType).append("\r\n\r\n");
        bos.write(sb.toString().getBytes("UTF-8"));

        // 写入文件内容
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = fis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.write("\r\n".getBytes());
        } finally {
            // Closes the stream even when reading fails, and ignores a close error so it cannot
            // replace the original exception.
            if (fis != null) try { fis.close(); } catch (IOException ignored) {}
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The reply is always decoded as UTF-8, whatever charset the headers declare; cache
            // data comes from the reply headers.
            String dataString = new String(response.data, "utf-8");
            return Response.success(dataString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public boolean useFrameworkEncryption() {
        return false;
    }
}
