/*
 * Sends one JSON body per call over HttpURLConnection and reads back the whole response as UTF-8
 * text. The caller stays blocked until the reply arrives or a timeout ends the call.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts JSON synchronously, in the caller's thread. */
public class NetworkClient {
    /**
     * Applies separately to connecting and to each read, so a slow reply that keeps trickling in
     * can take longer than this in total.
     */
    private static final int TIMEOUT_MS = 15_000;

    /**
     * Posts the body as JSON and returns the response text.
     *
     * @throws IOException when the connection fails or the status is not 2xx
     */
    public String post(String url, String body, String userAgent) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // Closing the output stream sends the whole body before the status is asked for;
            // getResponseCode then waits for the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any non-2xx status becomes an exception, so callers never receive the text of an
            // error body.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                return buf.toString(StandardCharsets.UTF_8);
            }
        } finally {
            // Releases the connection whether the call returned a result or threw.
            conn.disconnect();
        }
    }
}
