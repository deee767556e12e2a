import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class MidletTest {

    /**
     * Starts the real Midlet in MicroEmulator on a screen of the given size and waits for its text
     * canvas to become current.
     */
    static ScrollingTextCanvas start(int width, int height) throws Exception {
        Headless.main(new String[] {"--appclassloader", "system",
                "--resizableDevice", String.valueOf(width), String.valueOf(height), "Midlet"});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 100; i++) {
            Displayable current = Display.getDisplay(midlet).getCurrent();
            if (current instanceof ScrollingTextCanvas) return (ScrollingTextCanvas) current;
            Thread.sleep(50);
        }
        throw new AssertionError("the text canvas was not shown");
    }

    private static Object field(ScrollingTextCanvas canvas, String name) throws Exception {
        Field field = ScrollingTextCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(canvas);
    }

    private static void assertScreen(int mode, String left, String right) {
        assertEquals(mode, Midlet.mode);
        assertEquals(left, SoftKeyBar.leftLabel);
        assertEquals(right, SoftKeyBar.rightLabel);
    }

    @Test
    public void startShowsMainScreenOverPicture() throws Exception {
        ScrollingTextCanvas canvas = start(176, 220);
        assertScreen(1, "Правила", "Выход");
        assertTrue(((Vector) field(canvas, "lines")).size() > 0);
        assertEquals(176, SplashCanvas.splashImage.getWidth());
    }

    @Test
    public void pictureFollowsScreenWidth() throws Exception {
        start(128, 160);
        assertEquals(128, SplashCanvas.splashImage.getWidth());
        start(240, 320);
        assertEquals(240, SplashCanvas.splashImage.getWidth());
    }

    @Test
    public void leftSoftKeyOpensRulesAndGoesBack() throws Exception {
        ScrollingTextCanvas canvas = start(176, 220);
        canvas.keyPressed(-6);
        assertScreen(2, "Назад", "");
        assertTrue(((Vector) field(canvas, "lines")).size() >= 15);
        canvas.keyPressed(-6);
        assertScreen(1, "Правила", "Выход");
    }

    @Test
    public void rightSoftKeyLeavesProgram() throws Exception {
        ScrollingTextCanvas canvas = start(176, 220);
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        canvas.keyPressed(-7);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void fireStarAndHashActLikeTheSoftKeyOnTheirSide() throws Exception {
        ScrollingTextCanvas canvas = start(176, 220);
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        canvas.keyPressed('1');
        assertScreen(1, "Правила", "Выход");
        canvas.keyPressed('*');
        assertScreen(2, "Назад", "");
        canvas.keyPressed('#');
        assertScreen(2, "Назад", "");
        canvas.keyPressed(-5);
        assertScreen(1, "Правила", "Выход");
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        canvas.keyPressed('#');
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void scrollsALineAKeyAndStopsAtBothEnds() throws Exception {
        ScrollingTextCanvas canvas = start(176, 220);
        canvas.keyPressed(-6);
        int down = canvas.getKeyCode(Canvas.DOWN);
        int up = canvas.getKeyCode(Canvas.UP);
        int lineHeight = ((Integer) field(canvas, "lineHeight")).intValue();

        canvas.keyPressed(up);
        assertEquals(0, field(canvas, "scrollOffset"));
        canvas.keyPressed(down);
        assertEquals(-lineHeight, field(canvas, "scrollOffset"));

        for (int i = 0; i < 50; i++) canvas.keyRepeated(down);
        int end = canvas.getHeight() - ((Integer) field(canvas, "contentHeight")).intValue();
        assertEquals(end, field(canvas, "scrollOffset"));
        canvas.keyPressed(up);
        assertEquals(end + lineHeight, field(canvas, "scrollOffset"));
    }

    @Test
    public void textWrapsToCanvasWidthAndKeepsNewlines() throws Exception {
        ScrollingTextCanvas canvas = start(176, 220);
        String paragraph = "один два три четыре пять шесть семь восемь девять десять";
        canvas.setText("  " + paragraph + "\nконец  ");

        Vector lines = (Vector) field(canvas, "lines");
        Font font = Font.getFont(0, 1, 8);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.size() - 1; i++) {
            String line = (String) lines.elementAt(i);
            assertTrue(line, font.stringWidth(line) <= canvas.getWidth() - 3);
            joined.append(i > 0 ? " " : "").append(line);
        }
        assertTrue(lines.size() > 2);
        assertEquals(paragraph, joined.toString());
        assertEquals("конец", lines.lastElement());
    }
}
