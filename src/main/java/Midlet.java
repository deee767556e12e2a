import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the program: loads the background picture, then shows the main text with «Правила» and
 * «Выход» on the soft-key bar.
 */
public final class Midlet extends MIDlet implements CanvasActionListener {

    /**
     * 1 is full screen with the drawn soft-key bar.
     */
    public static int canvasMode = 1;

    /**
     * 1 is the main screen (picture behind the text), 2 the rules screen (plain background and the
     * scroll bar).
     */
    public static int mode = 0;

    /**
     * Top of the background picture.
     */
    public static int picY = 0;

    private static final String MAIN_TEXT = "Добро пожаловать!\n"
            + "Левая клавиша «Правила» открывает правила, правая «Выход» закрывает программу.";

    private static final String RULES_TEXT = "Правила\n"
            + "Текст на экране прокручивается клавишами вверх и вниз, по одной строке за нажатие. "
            + "Если удерживать клавишу, текст прокручивается дальше, пока не дойдёт до начала "
            + "или до конца.\n"
            + "Полоса справа показывает, какая часть текста сейчас видна на экране.\n"
            + "Внизу экрана подписаны две программные клавиши. Левая клавиша, а также центральная "
            + "клавиша и «*», выполняет действие, подписанное слева. Правая клавиша и «#» выполняют "
            + "действие, подписанное справа.\n"
            + "На этом экране левая клавиша «Назад» возвращает на главный экран.\n"
            + "На главном экране левая клавиша «Правила» снова открывает этот текст, а правая "
            + "клавиша «Выход» закрывает программу.";

    private ScrollingTextCanvas textCanvas;

    protected void startApp() {
        if (textCanvas != null) return;

        // The splash canvas loads the picture for the screen width, and a current displayable
        // lets the text canvas flush its repaints.
        Display display = Display.getDisplay(this);
        display.setCurrent(new SplashCanvas());

        textCanvas = new ScrollingTextCanvas();
        textCanvas.setListener(this);
        showScreen(1, SoftKeyBar.LABEL_RULES, SoftKeyBar.LABEL_EXIT, MAIN_TEXT);
        display.setCurrent(textCanvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Each soft key acts as the label drawn on its side of the bar.
     */
    public void optionCanvasAction(Canvas canvas, int action) {
        if (action == ScrollingTextCanvas.leftSoftAction) {
            if (mode == 1) {
                showScreen(2, SoftKeyBar.LABEL_BACK, SoftKeyBar.LABEL_NONE, RULES_TEXT);
            } else {
                showScreen(1, SoftKeyBar.LABEL_RULES, SoftKeyBar.LABEL_EXIT, MAIN_TEXT);
            }
        } else if (action == ScrollingTextCanvas.rightSoftAction && mode == 1) {
            notifyDestroyed();
        }
    }

    private void showScreen(int screenMode, int left, int right, String text) {
        mode = screenMode;
        SoftKeyBar.setSoftLabels(left, right);
        textCanvas.setText(text);
    }
}
