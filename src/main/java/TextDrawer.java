import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's strings centred on x, with their top at y. The plain form keeps the colour the
 * caller set; the styled form sets the colour and the font first.
 */
public class TextDrawer {

    static Font titleStyle;
    static Font mapTitleStyle;
    private static Font plainStyle;

    /**
     * Creates the fonts; the MIDlet calls it once before anything is drawn.
     */
    static void init() {
        plainStyle = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        titleStyle = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        mapTitleStyle = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    static void drawText(Graphics g, String text, int x, int y, int anchor) {
        // Passes the current colour back in, so only the font changes.
        drawText(g, text, x, y, anchor, g.getColor(), plainStyle);
    }

    static void drawText(Graphics g, String text, int x, int y, int anchor, int color, Font style) {
        g.setColor(color);
        g.setFont(style);
        // The string is always drawn with its top at y and centred on x, whatever anchor is
        // passed.
        g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
    }
}
