import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

    public static Image splashImage;
    private static int screenWidth;

    /**
     * Width 1–128 loads the 128 image and 129–220 the 176 image. Above 220 it loads the 240 image
     * only with over 1 MB free, and otherwise the 176 image. A failed load leaves splashImage
     * null, so no background is drawn.
     */
    public SplashCanvas() {

        if (Midlet.canvasMode == 1) {
            setFullScreenMode(false);
            serviceRepaints();
            setFullScreenMode(true);
            serviceRepaints();
        }

        // The old image is released and collected before the new one is decoded.
        splashImage = null;
        System.gc();

        screenWidth = getWidth();

        try {
            if (screenWidth > 0 && screenWidth < 129) {
                splashImage = Image.createImage("/image_128.jpg");
            } else if (screenWidth > 128 && screenWidth < 221) {
                splashImage = Image.createImage("/image_176.jpg");
            } else if (screenWidth > 220 && Runtime.getRuntime().freeMemory() > 1048576L) {
                splashImage = Image.createImage("/image_240.jpg");
            } else {
                splashImage = Image.createImage("/image_176.jpg");
            }
        } catch (Exception e) {
        }

        System.gc();
    }

    /**
     * Draws nothing; only the clip is set.
     */
    public final void paint(Graphics g) {
        g.setClip(0, 0, this.getWidth(), this.getHeight());
    }
}
