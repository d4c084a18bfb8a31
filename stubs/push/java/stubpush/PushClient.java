// Stand-in for a push SDK (not a real one): gives the app a client id and delivers the server's queued messages.
package stubpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.app.App;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A plain push client: its id (kept across starts) is handed to the app as pref "clientid", which
 * the home screen binds to the member; then it pulls the server's messages for that id
 * (GET push/api/pull?cid= at Config.djHost) every few seconds on its own thread, until
 * {@link #stop()}, and hands each to the app as a {@link #ACTION} broadcast with the message JSON
 * in extra "push_message".
 */
public final class PushClient {

    public static final String ACTION = "com.garvoza.client.PUSH_MESSAGE";
    private static final String TAG = "PushClient";
    private static final long PERIOD_SECONDS = 5;
    private static PushClient instance;

    private final Context context;
    private final String clientId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });

    /** Starts the client (stopping one started before). */
    public static synchronized void start(Context context) {
        stop();
        instance = new PushClient(context.getApplicationContext());
    }

    /** The running client, or null. */
    public static synchronized PushClient get() {
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.poller.shutdownNow();
            instance = null;
        }
    }

    private PushClient(Context context) {
        this.context = context;
        SharedPreferences own = context.getSharedPreferences("push_client", Context.MODE_PRIVATE);
        String id = own.getString("cid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            own.edit().putString("cid", id).apply();
        }
        clientId = id;
        App.getPreferencesEditor().putString("clientid", id).apply();
        poller.scheduleWithFixedDelay(this::pull, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    public String clientId() {
        return clientId;
    }

    /** Pulls at once, on the polling thread. */
    public void pullNow() {
        poller.execute(this::pull);
    }

    private void pull() {
        try {
            URL url = new URL(Config.djHost + "push/api/pull?cid=" + clientId);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            JsonObject reply;
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                reply = new JsonParser().parse(in).getAsJsonObject();
            } finally {
                connection.disconnect();
            }
            if (reply.get("code").getAsInt() != 0) {
                Log.w(TAG, "pull refused: " + reply.get("message"));
                return;
            }
            for (JsonElement message : reply.getAsJsonArray("data")) {
                final Intent intent = new Intent(ACTION).setPackage(context.getPackageName())
                        .putExtra("push_message", message.toString());
                main.post(() -> context.sendBroadcast(intent));
            }
        } catch (Exception e) {
            Log.w(TAG, "pull failed: " + e);
        }
    }
}
