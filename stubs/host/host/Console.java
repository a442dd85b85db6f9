// Stand-in for a person at the device: the console that ./start runs (through Start). It reads
// lines from standard input until input ends or the app exits and hands each to the Device: a
// JSON line goes to MainActivity.Function as the Unity game sends it; tap X, type ID TEXT, back,
// wait N, screen and web URL do what a person does. Not a test: the build's test run skips it.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Console {

    /** Where the app's exit status goes for Start, which runs outside Robolectric's class loader. */
    static final String EXIT_STATUS = "host.console.exit";

    private static final String END = new String("end of input");

    @Test
    public void run() throws Exception {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(END);
        }, "console-input");
        reader.setDaemon(true);
        reader.start();

        Device device = Device.start();
        while (!device.exited()) {
            String line = lines.poll(10, TimeUnit.MILLISECONDS);
            if (line == END) {
                device.step();
                break;
            }
            if (line == null) {
                device.step();
            } else if (!line.isBlank()) {
                if (System.console() == null) {
                    System.out.println("> " + line); // a terminal shows what was typed already
                }
                device.command(line);
                device.step();
            }
        }
        device.close();
        System.setProperty(EXIT_STATUS, String.valueOf(device.exited() ? device.exitStatus() : 0));
    }
}
