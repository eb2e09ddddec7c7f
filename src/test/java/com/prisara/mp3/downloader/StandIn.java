package com.prisara.mp3.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.prisara.mp3.downloader.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the stand-in server (stubs/StandInServer.java) in its own JVM on a copy of its
 * data that tests may edit, and launches MainActivity against it.
 */
public class StandIn {
    /**
     * The copy tests edit. serve rewrites files here before each launch, and the server reads them
     * again on every request, so new contents take effect without a restart.
     */
    public static final Path DATA = Paths.get("target/standin-data");

    /** Starts the server once per JVM on the given data folder and waits until it answers. */
    public static void start(Path data) throws Exception {
        // Only the first call in a JVM starts anything. Later calls return at once, even with
        // another folder, so the server keeps serving the folder it was first given.
        if (System.getProperty("standin.started") != null) {
            return;
        }
        // Anything already listening would answer the app in place of this data, so stop instead
        // of reusing it.
        if (answers()) {
            throw new IllegalStateException("port 443 is taken: stop the other stand-in server");
        }
        // Runs the single-file source with the java of this JVM. Its output goes to
        // target/standin-server.log.
        Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/StandInServer.java", data.toString())
                .redirectErrorStream(true).redirectOutput(new File("target/standin-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        System.setProperty("standin.started", "true");
        // Waits at most 300 × 100 ms = 30 s. If the server is still silent, start returns anyway
        // and the callers' own waits fail.
        for (int i = 0; i < 300 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * True as soon as anything accepts a TCP connection on port 443. No HTTPS is spoken.
     */
    private static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts the server on a fresh copy of stubs/data, with the version file and chart as given (null: none). */
    public static void serve(String version, String chart) throws Exception {
        // Files from earlier calls stay unless they are overwritten below.
        Files.createDirectories(DATA.resolve("files"));
        for (String name : new String[]{"songs.txt", "files/quiet-morning.mp3", "files/long-evening.mp3"}) {
            Files.copy(Paths.get("stubs/data", name), DATA.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        }
        write("version.json", version);
        write("chart.txt", chart);
        start(DATA);
    }

    /**
     * null deletes the file, so the server's read of it throws and the app gets a 404.
     */
    private static void write(String name, String text) throws IOException {
        Files.deleteIfExists(DATA.resolve(name));
        if (text != null) {
            Files.writeString(DATA.resolve(name), text);
        }
    }

    /**
     * version(14, false, 10012) gives ..."version_code":14,..."is_force":false,"tube_num":10012}.
     */
    public static String version(int versionCode, boolean isForce, int tubeNum) {
        return "{\"app_id\":\"com.prisara.mp3.downloader\",\"app_id_new\":\"com.prisara.mp3.downloader.new\","
                + "\"version_code\":" + versionCode + ",\"version_name\":\"1.5\",\"desc\":\"Update now\","
                + "\"is_force\":" + isForce + ",\"tube_num\":" + tubeNum + "}";
    }

    /** Launches MainActivity as the launcher does, storage permission granted, and waits for the version answer. */
    public static MainActivity launch() {
        // Granted before the activity is created, so the permission holds from its first lifecycle
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> activity.findViewById(R.id.ll_tab_music_jujuhygbvfcdewsxzaq).isShown());
        return activity;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // Measured in wall-clock time because answers arrive on OkHttp's own threads. idle only
        // runs what those threads have already posted to the main looper, and the sleep gives them
        // time to post.
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        // An AssertionError, so callers can catch it and go on, as StartApp does.
        throw new AssertionError("condition not met in 10 s");
    }
}
