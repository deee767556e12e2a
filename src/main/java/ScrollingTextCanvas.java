import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows text wrapped to the canvas width and scrolled a line at a time. A background thread
 * repaints it every 150 ms, and soft keys are reported to the listener.
 */
public final class ScrollingTextCanvas extends Canvas implements Runnable {

    /**
     * Action codes passed to the listener for the two soft-key groups in keyPressed.
     */
    public static int rightSoftAction = 1;
    public static int leftSoftAction = 2;

    private int unusedOffset = 0;

    private int textMargin = 3;
    private int topInset;
    private int scrollOffset = 0;

    private int thumbHeight = 0;

    private int contentHeight = 0;

    /**
     * These sizes are static and shared by every instance, so paint re-reads them on each frame.
     */
    private static int canvasWidth;
    private static int viewHeight;
    private static int canvasHeight;
    private static int lineHeight;
    private static int softBarHeight;
    private static int labelMargin;
    private static int backgroundColor = 0xFFD8D0;

    private Font lineFont;
    private Font softKeyFont;

    private Image backgroundImage = null;

    private String text;

    private Vector lines;

    private CanvasActionListener listener = null;

    private boolean running = true;

    private Thread repaintThread;

    private static int frameCounter = 0;
    private int scrollPercent = 0;

    private int thumbY = 0;

    public ScrollingTextCanvas() {

        lineFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        softKeyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        // Full-screen mode is switched off and back on, with repaints flushed between steps, so
        // the sizes read below match full-screen mode.
        if (Midlet.canvasMode == 1) {
            setFullScreenMode(false);
            serviceRepaints();
            setFullScreenMode(true);
            serviceRepaints();
        }

        canvasWidth = this.getWidth();
        viewHeight = this.getHeight();
        canvasHeight = this.getHeight();

        if (Midlet.canvasMode == 1)
            softBarHeight = lineFont.getHeight() + 2;
        else
            softBarHeight = 0;

        // Text starts half a soft-bar height down. A 14 px font gives a 16 px bar and an 8 px
        // inset.
        topInset = softBarHeight >> 1;

        viewHeight = canvasHeight - softBarHeight;
        labelMargin = 4;
        lineHeight = lineFont.getHeight();

        text = null;
        lines = new Vector();

        repaintThread = new Thread(this);
        repaintThread.start();
    }

    public final void setListener(CanvasActionListener listener) {
        this.listener = listener;
    }

    /**
     * The sleep happens while holding this canvas's monitor, so other code synchronized on it can
     * wait up to 150 ms.
     */
    public final void run() {
        while (running && repaintThread == Thread.currentThread()) {
            synchronized (this) {
                repaint();
                try {
                    Thread.sleep(150L);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A null text clears the lines but leaves the previous text field as it was.
     */
    public final void setText(String text) {
        if (text == null) {
            lines = new Vector();
        } else {
            this.text = text.trim();
            lines = splitLines(wrapText(this.text, canvasWidth - textMargin, lineFont));
        }

        scrollOffset = 0;

        // With 10 lines, a 14 px font and an 8 px inset, this gives 140 + 8 + 3 + 14 = 165.
        contentHeight = lines.size() * lineFont.getHeight() + topInset + 3;
        contentHeight += lineFont.getHeight();

        try {
            // The thumb is the track length scaled by view over content, in integers. A 160 px
            // track with 320 px of content gives 16000 / 200 = 80. A zero divisor is caught and
            // falls back to half the view.
            thumbHeight = (100 * (viewHeight - 2)) / (100 * contentHeight / (viewHeight - 2));
            if (thumbHeight > viewHeight - 2) thumbHeight = viewHeight - 2;
        } catch (Exception e) {
            thumbHeight = viewHeight >> 1;
        }

        repaint();
    }

    public final void paint(Graphics g) {

        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();

        if (Midlet.canvasMode == 1)
            softBarHeight = lineFont.getHeight() + 2;
        else
            softBarHeight = 0;

        viewHeight = canvasHeight - softBarHeight;

        try {
            g.setClip(0, 0, this.getWidth(), this.getHeight());

            if (Midlet.mode == 1) {
                g.setColor(0);
            } else {
                g.setColor(backgroundColor);
            }

            g.fillRect(0, 0, this.getWidth(), this.getHeight());

            // The scroll bar is drawn only when Midlet.mode is above 1.
            if (Midlet.mode > 1) {
                scrollPercent = 0;
                thumbY = 0;

                if (scrollOffset < 0) {
                    try {
                        // Content 400 and view 160 give 416 per mille; offset -120 gives 49 %.
                        // With an 80 px thumb, thumbY is 8000 * 49 / 10000 = 39. Equal content and
                        // view heights divide by zero, and the catch resets both values to 0.
                        scrollPercent = (100000 / (contentHeight - viewHeight)) * Math.abs(scrollOffset) / 1000;
                        thumbY = (10000 * (viewHeight - thumbHeight) / 100) * scrollPercent / 10000;
                    } catch (Exception e) {
                        scrollPercent = 0;
                        thumbY = 0;
                    }

                    if (scrollPercent > 98) {
                        thumbY = (viewHeight - thumbHeight) - 2;
                    }

                    // Once the thumb reaches the track bottom, the offset is pinned so the content
                    // ends at the view bottom.
                    if (thumbY + thumbHeight >= viewHeight - 3) {
                        scrollOffset = -(contentHeight - viewHeight);
                        thumbY = (viewHeight - thumbHeight) - 2;
                    }
                }

                // The bar is hidden when the thumb would fill the whole track.
                if (thumbHeight + 2 < viewHeight) {
                    g.setColor(0xFF9984);
                    g.fillRect(canvasWidth - 4, 0, 4, viewHeight);
                    g.setColor(0xFF7255);
                    g.fillRect(canvasWidth - 4 + 1, thumbY + 1, 2, thumbHeight);
                }
            }

            g.setClip(0, 0, canvasWidth, canvasHeight);

            int cursor = topInset + scrollOffset;

            if (SplashCanvas.splashImage != null && Midlet.mode == 1) {
                g.drawImage(SplashCanvas.splashImage, this.getWidth() >> 1, Midlet.picY, g.HCENTER | g.TOP);
                // If the image bottom at picY would end above the canvas bottom, a second copy is
                // drawn directly below it.
                if (-Midlet.picY > SplashCanvas.splashImage.getHeight() - canvasHeight) {
                    g.drawImage(SplashCanvas.splashImage, this.getWidth() >> 1, Midlet.picY + SplashCanvas.splashImage.getHeight(), g.HCENTER | g.TOP);
                }
            }

            if (this.lines.size() > 0) {
                g.setFont(lineFont);
                g.setColor(0);
                Enumeration e = lines.elements();
                while (e.hasMoreElements()) {
                    String line = (String) e.nextElement();
                    // Only lines crossing the canvas are drawn, but the cursor advances for every
                    // line.
                    if (cursor + lineFont.getHeight() > 0 && cursor < canvasHeight) {
                        g.drawString(line, this.getWidth() >> 1, cursor, g.HCENTER | g.TOP);
                    }
                    cursor += lineFont.getHeight();
                }
            }

            if (Midlet.canvasMode == 1) {
                // The bar is drawn only after both labels are set. A label of one character or
                // less, such as the empty "none" label, is skipped.
                if (SoftKeyBar.leftLabel != null && SoftKeyBar.rightLabel != null) {
                    g.setClip(0, 0, canvasWidth, canvasHeight);
                    g.setColor(0xF9D2BD);
                    g.fillRect(0, canvasHeight - softBarHeight, canvasWidth, softBarHeight);
                    g.setColor(0xFF7255);
                    g.drawLine(0, canvasHeight - softBarHeight, canvasWidth, canvasHeight - softBarHeight);
                    g.setFont(softKeyFont);
                    g.setColor(0);

                    if (SoftKeyBar.leftLabel.length() > 1) {
                        g.drawString(SoftKeyBar.leftLabel, 0 + labelMargin, canvasHeight - softBarHeight, g.TOP | g.LEFT);
                    }

                    if (SoftKeyBar.rightLabel.length() > 1) {
                        g.drawString(SoftKeyBar.rightLabel, canvasWidth - labelMargin, canvasHeight - softBarHeight, g.TOP | g.RIGHT);
                    }
                }
            }

        } catch (Throwable t) {
        }
    }

    /**
     * Codes in the first group report leftSoftAction and codes in the second report
     * rightSoftAction; neither scrolls. Any other code is passed to the listener unchanged and may
     * then scroll.
     */
    protected final void keyPressed(int keyCode) {
        // device-specific soft key / fire key codes
        if (keyCode == -5 || keyCode == -6 || keyCode == -21 || keyCode == 21
                || keyCode == KEY_STAR) {
            if (listener != null) listener.optionCanvasAction(this, leftSoftAction);
            return;
        } else if (keyCode == -7 || keyCode == -22
                || keyCode == 22 || keyCode == KEY_POUND) {
            if (listener != null) listener.optionCanvasAction(this, rightSoftAction);
            return;
        } else {
            if (listener != null) listener.optionCanvasAction(this, keyCode);
        }

        handleScrollKey(keyCode);
    }

    /**
     * Held keys only scroll and never reach the listener.
     */
    protected final void keyRepeated(int keyCode) {
        handleScrollKey(keyCode);
    }

    /**
     * Full-screen mode is applied again each time the canvas is shown, and a repaint thread ended
     * by hideNotify is started again.
     */
    protected final void showNotify() {
        if (Midlet.canvasMode == 1) setFullScreenMode(true);
        if (!running) {
            running = true;
            repaintThread = new Thread(this);
            repaintThread.start();
        }
        serviceRepaints();
        repaint();
    }

    /**
     * The repaint thread ends while the canvas is hidden.
     */
    protected final void hideNotify() {
        running = false;
    }

    /**
     * Splits the text on spaces and newlines, keeps each newline as its own "\n" token, then fills
     * lines greedily by pixel width. A word wider than the width is never broken.
     */
    private static String wrapText(String text, int width, Font font) {
        int size = text.trim().length();
        int pos;
        int nlPos;
        Vector words = new Vector();

        // Each pass consumes at least one character, so the length bounds the loop.
        for (int i = 0; i < size; i++) {
            pos = text.indexOf(" ");
            nlPos = text.indexOf("\n");

            if (pos < 0) {
                words.addElement(text);
                break;
            }

            if (nlPos < pos && nlPos >= 0) {
                words.addElement(text.substring(0, nlPos));
                words.addElement("\n");
                text = text.substring(nlPos + 1, text.length());
            } else {
                words.addElement(text.substring(0, pos));
                text = text.substring(pos + 1, text.length());
            }
        }

        Enumeration e = words.elements();
        StringBuffer buffer = new StringBuffer("");
        StringBuffer line = new StringBuffer("");

        while (e.hasMoreElements()) {
            String word = (String) e.nextElement();

            if (word.equals("\n")) {
                buffer.append(line.toString().trim());
                buffer.append('\n');
                line.delete(0, line.length());
                continue;
            }

            // The line already ends in a space, so the measured string has two spaces before the
            // word, slightly more than is drawn.
            if (line.length() > 0 && font.stringWidth(line.toString() + ' ' + word) > width) {
                buffer.append(line.toString().trim());
                buffer.append('\n');
                line.delete(0, line.length());
                line.append(word);
                line.append(' ');
            } else {
                line.append(word);
                line.append(' ');
            }
        }

        buffer.append(line.toString().trim());
        return buffer.toString();
    }

    /**
     * Returns one entry per newline-separated segment. Whitespace-only text gives an empty vector.
     */
    private static Vector splitLines(String text) {
        Vector result = new Vector();
        int size = text.trim().length();
        int pos;

        for (int i = 0; i < size; i++) {
            pos = text.indexOf("\n");
            if (pos < 0) {
                result.addElement(text);
                break;
            }

            result.addElement(text.substring(0, pos));
            text = text.substring(pos + 1, text.length());
        }

        return result;
    }

    /**
     * Each press moves one line. DOWN makes the offset more negative.
     */
    private void handleScrollKey(int keyCode) {
        if (getGameAction(keyCode) == DOWN) {
            scrollOffset -= lineHeight;
            clampScroll();
            repaint();
        } else if (getGameAction(keyCode) == UP) {
            scrollOffset += lineHeight;
            clampScroll();
            repaint();
        }
    }

    /**
     * Keeps the offset within -(contentHeight - canvasHeight) to 0, and at 0 when the content
     * fits. Content 400 on a 180 px canvas allows down to -220.
     */
    private void clampScroll() {
        if (contentHeight <= canvasHeight) {
            scrollOffset = 0;
            return;
        }

        if (scrollOffset > 0) scrollOffset = 0;

        if (Math.abs(scrollOffset) > Math.abs(contentHeight - canvasHeight)) {
            scrollOffset = -(contentHeight - canvasHeight);
        }
    }
}
