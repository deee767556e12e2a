import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SmsSenderTest {

    /**
     * Runs the sender's worker as a caller would and returns what it printed.
     */
    private static String send(String address, String text, SmsSender sender) throws Exception {
        MidletTest.start(176, 220);
        sender.address = address;
        sender.messageText = text;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Thread worker = new Thread(sender);
            sender.worker = worker;
            worker.start();
            worker.join();
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void sendsTextToAddress() throws Exception {
        SmsSender sender = new SmsSender();
        String printed = send("sms://+79001234567", "Привет", sender);
        assertTrue(printed, printed.contains("SMS to sms://+79001234567: Привет"));
        assertNull(sender.address);
        assertNull(sender.worker);
    }

    @Test
    public void unknownSchemeFailsQuietly() throws Exception {
        SmsSender sender = new SmsSender();
        String printed = send("nosuch://1", "Привет", sender);
        assertFalse(printed, printed.contains("SMS to"));
        assertEquals("nosuch://1", sender.address);
        assertNull(sender.worker);
    }
}
