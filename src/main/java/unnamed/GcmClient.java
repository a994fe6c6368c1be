package unnamed;

import android.content.Context;

import com.telnolin.android.internal.utils.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Registers and unregisters the device at the GCM registration server.
 */
public final class GcmClient {

    public static Backoff backoff;

    /**
     * register the Google Cloud Messaging device id together with the device id of the client
     * at the registration server, retrying with an exponential backoff
     *
     * @param context
     * @param gcmDeviceId the deviceId used for google cloud messaging
     * @param torrilixDeviceId the deviceId of the client
     */
    public static void register(final Context context, String gcmDeviceId, String torrilixDeviceId) {
        Log.i("registering device (googleId = " + gcmDeviceId + ")");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("googleId", gcmDeviceId);
        parameters.put("torrilixId", torrilixDeviceId);

        backoff = new Backoff();

        //try registering at most 19 times
        for (int attempt = 1; attempt < 20; ++attempt) {
            Log.i("Attempt #" + attempt + " to register");

            try {
                post("gcm.example", 80,
                        "/register.php",
                        parameters);

                // the communication with the other server succeeded
                // no need to retry
                GcmStorage.GCM_REGISTERED.set(true);
                break;
            } catch (IOException exception) {
                Log.e("Failed to register on attempt " + attempt + ":" + exception);
            }

            // if that is the last retry, we're done
            if (attempt == 19) {
                break;
            }

            try {
                long sleepyTime;

                sleepyTime = Backoff.delayOf(backoff);
                Log.i("Sleeping for " + sleepyTime + " ms before retry");
                Thread.sleep(sleepyTime);
            } catch (InterruptedException e1) {
                Log.i("Thread interrupted: abort remaining retries!");
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    /**
     * inform the registration server that the registration of the given
     * torrilixDeviceId should be removed
     *
     * @param context
     * @param torrilixDeviceId
     */
    public static void unregister(final Context context, String torrilixDeviceId) {
        Log.i("unregistering device (torrilixId = " + torrilixDeviceId + ")");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("torrilixId", torrilixDeviceId);

        try {
            // assume that the unregistration was successful
            GcmStorage.GCM_REGISTERED.set(false);

            post("gcm.example", 80,
                    "/unregister.php",
                    parameters);
        } catch (IOException exception) {
            Log.e("An error occured during unregistration of GCM", exception);
        }
    }

    public static void post(String host, int port, String path, Map<String, String> parameters) throws IOException {
        URL url;

        try {
            url = new URL(ServerSetting.url(new URL("http", host, port, path).toString()));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + host);
        }

        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();

        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }

        String body = bodyBuilder.toString();
        Log.i("Posting '" + body + "' to " + url);
        byte[] bytes = body.getBytes(Charset.forName("UTF-8"));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            //only status 200 means everything went okay
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static class Backoff {
        public final Random random = new SecureRandom();
        public long delayMillis = 2000 + random.nextInt(1000);

        /**
         * Returns the next exponential backoff delay. The initial delay is
         * 2 to 3 seconds, successive delays are twice the previous.
         *
         * @return backoff delay in ms
         */
        public final long nextDelay() {
            long delay = delayMillis;
            delayMillis *= 2;
            return delay;
        }

        public static long delayOf(Backoff backoff) {
            return backoff.nextDelay();
        }
    }

}
