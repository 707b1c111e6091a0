package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralribex.skl.shivkrupalace.skl.utils.ServerConstant;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * What the tests share: waiting on Robolectric's paused main looper for the app's async replies,
 * and talking to the stub server the way the app does.
 */
public final class Shop {
    private Shop() {
    }

    /**
     * Runs the main looper until the condition holds; fails after 15 s.
     */
    public static <T> T idleUntil(Callable<T> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
        return null;
    }

    /**
     * The next screen the activity starts, once it has started one.
     */
    public static Intent nextStarted(final Activity activity) throws Exception {
        return idleUntil(() -> shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Posts a JSON body to one of the API's scripts, as the app does.
     */
    public static JsonObject post(String script, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerConstant.FOLDER_LOCATION + script).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
