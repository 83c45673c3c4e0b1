/*
 * Runs IDSClient.main with no arguments and checks from captured standard output that it printed a
 * service line and then a disconnect message. System.out is swapped for an in-memory buffer and
 * restored in finally, so a failing main does not leave later tests printing into the buffer.
 */
package etc;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class IDSClientTest {

    @Test
    public void mainConnectsOpensAnIdsClientAndLogsOff() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush pushes each printed line into the buffer at once.
        System.setOut(new PrintStream(printed, true));
        try {
            IDSClient.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("service = "));
        assertTrue(printed.toString().contains("successfully disconnected from TeamForge"));
    }
}
