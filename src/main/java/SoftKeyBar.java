import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SoftKeyBar extends Canvas {

    /**
     * Values index labels. 99 lies outside the array and is handled separately as an empty label.
     */
    public static int LABEL_EXIT = 0;
    public static int LABEL_DOWN = 1;
    public static int LABEL_BACK = 2;
    public static int LABEL_RULES = 3;
    public static int LABEL_NONE = 99;

    /**
     * Stays null until setSoftLabels runs, and the text canvas draws no soft bar until then.
     */
    public static String leftLabel;
    public static String rightLabel = "";

    private static String[] labels = new String[]{
            "Выход",
            "Вниз",
            "Назад",
            "Правила",
            ""};

    /**
     * Indexes other than 0–4 and 99 throw ArrayIndexOutOfBoundsException.
     */
    public static void setSoftLabels(int left, int right) {
        if (left != LABEL_NONE) {
            leftLabel = labels[left];
        } else {
            leftLabel = "";
        }
        if (right != LABEL_NONE) {
            rightLabel = labels[right];
        } else {
            rightLabel = "";
        }
    }

    protected final void paint(Graphics g) {
    }
}
