// The entry of ./start (no stand-in itself): runs Console, the Robolectric-run console, with
// JUnit and ends the JVM with the app's exit status; a crash of the app prints its stack trace.
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) {
            System.err.println("the app crashed:");
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? Integer.parseInt(System.getProperty(Console.EXIT_STATUS, "0")) : 1);
    }
}
