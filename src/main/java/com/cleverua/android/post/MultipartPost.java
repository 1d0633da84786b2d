/*
 * Builds a multipart/form-data body from a list of PostParameter values and sends it by HTTP POST,
 * reporting progress to an optional SyncCallback. send first turns every parameter into header,
 * content and line-break byte arrays, so the exact body length is known before anything is
 * written. It then fixes that length on the connection, writes the arrays in chunks while counting
 * bytes, and reads the reply with read.
 */
package com.cleverua.android.post;

import com.selbeto.ascora.ascobjects.ProgressUpdateType;
import com.selbeto.ascora.ascobjects.SyncCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Sends its parameters as one multipart/form-data POST and returns the response body.
 */
public class MultipartPost {
    private static final String CRLF = "\r\n";
    private static final int TIMEOUT = (int) TimeUnit.MINUTES.toMillis(5);
    /**
     * Write size and progress step: a 20000-byte piece goes out as 8192, 8192 and 3616 bytes,
     * giving three progress calls.
     */
    private static final int CHUNK = 8192;

    private final List<PostParameter> params;

    public MultipartPost(List<PostParameter> params) {
        this.params = params;
    }

    /**
     * byte[] parameters go out as files named fileName. While the body is written the callback
     * gets UPDATE with the bytes sent so far and the total, then UPDATE_FINAL once all is sent and
     * the reply is awaited. A reply other than 2xx throws an IOException.
     */
    public String send(String url, SyncCallback callback, String fileName) throws Exception {
        // A random UUID without hyphens makes it unlikely that the boundary also appears inside
        // some part's content.
        String boundary = "----MultipartPost" + UUID.randomUUID().toString().replace("-", "");
        // Each part is its header followed by its content; the bodies are not copied.
        List<byte[]> pieces = new ArrayList<>();
        for (PostParameter param : params) {
            StringBuilder head = new StringBuilder("--").append(boundary).append(CRLF)
                    .append("Content-Disposition: form-data; name=\"").append(quote(param.name)).append('"');
            byte[] content;
            // A byte[] value becomes a file part typed application/octet-stream; anything else is
            // sent as its toString text in UTF-8, and null as an empty field.
            if (param.value instanceof byte[]) {
                head.append("; filename=\"").append(quote(fileName)).append('"').append(CRLF)
                        .append("Content-Type: application/octet-stream");
                content = (byte[]) param.value;
            } else {
                content = (param.value == null ? "" : param.value.toString()).getBytes(StandardCharsets.UTF_8);
            }
            // The blank line ends the part headers; everything after it up to the next boundary
            // line is the content.
            head.append(CRLF).append(CRLF);
            pieces.add(head.toString().getBytes(StandardCharsets.UTF_8));
            pieces.add(content);
            pieces.add(CRLF.getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary carries a trailing -- and is counted in total like every other
        // piece.
        pieces.add(("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8));
        long total = 0;
        for (byte[] piece : pieces) {
            total += piece.length;
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Fixed-length mode streams without buffering the whole body, so exactly total bytes
            // must be written, which the loop below does by writing every piece summed above.
            connection.setFixedLengthStreamingMode(total);

            long sent = 0;
            try (OutputStream out = connection.getOutputStream()) {
                for (byte[] piece : pieces) {
                    for (int offset = 0; offset < piece.length; offset += CHUNK) {
                        int length = Math.min(CHUNK, piece.length - offset);
                        out.write(piece, offset, length);
                        sent += length;
                        if (callback != null) {
                            callback.onProgress(ProgressUpdateType.UPDATE, sent, total);
                        }
                    }
                }
            }
            if (callback != null) {
                callback.onProgress(ProgressUpdateType.UPDATE_FINAL, total, total);
            }

            // Blocks until the reply arrives; a status outside 200 to 299 leads to the IOException
            // below, with the error body in its message.
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            // getErrorStream may return null, which read turns into an empty string.
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            if (!ok) {
                throw new IOException("HTTP " + code + ": " + body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Quotes become %22 and CR and LF are dropped, so a name or file name cannot end the quoted
     * header value or the header line early; null becomes empty.
     */
    private static String quote(String value) {
        return value == null ? "" : value.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    /**
     * Closes the given stream after reading it to the end and decodes the collected bytes as
     * UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
