package com.example.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * Runs stubs/ConstellationServer.java, with the given start arguments, on the port that surefire's
 * http proxy setting names, around a test class; and waits for what OkHttp's background calls post
 * to the main looper.
 */
public class StandIn extends ExternalResource {
    private final String[] args;
    private Process process;

    public StandIn(String... args) {
        this.args = args;
    }

    @Override
    protected void before() throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/ConstellationServer.java", System.getProperty("stub.port")));
        command.addAll(Arrays.asList(args));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.contains("listening")) {
            throw new IllegalStateException("stand-in did not start: " + line);
        }
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What the stand-in answers the app for one sign and period, asked the way the app asks. */
    public static JSONObject reading(String sign, String type) throws Exception {
        URL url = new URL("http://web.juhe.cn:8080/constellation/getAll?consName="
                + URLEncoder.encode(sign, "UTF-8") + "&type=" + type + "&key=YOUR_JUHE_API_KEY");
        try (Scanner scanner = new Scanner(url.openStream(), "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** Runs what reaches the main looper until done holds or ten seconds pass; the caller asserts. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Gives a call that should change nothing the time to arrive, then runs what it posted. */
    public static void settle() throws InterruptedException {
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
