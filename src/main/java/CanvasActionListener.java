import javax.microedition.lcdui.Canvas;

/**
 * Receives the soft-key actions and other key codes a canvas reports.
 */
public interface CanvasActionListener {

    void optionCanvasAction(Canvas canvas, int action);
}
