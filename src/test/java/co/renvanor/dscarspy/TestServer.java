package co.renvanor.dscarspy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Runs the tracking server stand-in of stubs/server on the port of the server_url setting, once
 * for all tests, over a copy of its sample data that each test resets and may edit.
 */
public class TestServer {
    private static final File SAMPLE = new File("stubs/server/cars.xml");
    private static File data;
    private static Process process;

    public static synchronized void start() throws Exception {
        if (process == null) {
            data = File.createTempFile("cars", ".xml");
            data.deleteOnExit();
            reset();
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/TrackingServer.java", "8099", data.getPath()).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (line == null || !line.startsWith("Tracking server")) {
                throw new IllegalStateException("the server stand-in did not start: " + line);
            }
        }
        reset();
    }

    public static synchronized void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
        process = null;
    }

    public static void reset() throws IOException {
        Files.copy(SAMPLE.toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Replaces the first occurrence of a text in the served data. */
    public static void edit(String from, String to) throws IOException {
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        if (!text.contains(from)) {
            throw new IllegalArgumentException(from);
        }
        Files.write(data.toPath(), text.replaceFirst(java.util.regex.Pattern.quote(from), to).getBytes(StandardCharsets.UTF_8));
    }
}
