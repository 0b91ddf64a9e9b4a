/*
 * Wraps HttpURLConnection into one blocking GET that buffers the whole body in memory.
 * BaseCustomAsyncClass calls it from its background thread.
 */
package kids.com.rhyme.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class API {

    /**
     * GETs the url and returns the body, or null on any failure or a non-2xx status.
     */
    public static String makeServiceCall(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // Checked before getInputStream, which throws for error statuses; a 404, for example,
            // returns null here without reading any body.
            if (code < 200 || code >= 300)
                return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return and any exception.
            if (connection != null)
                connection.disconnect();
        }
    }
}
