/*
 * Shows a full-screen, scrollable list of strings between optional header and footer images. It
 * keeps a window of NumberOfLines visible rows that ends before EndIndex, a highlighted row
 * CurrentSelection inside it and the matching absolute SelectedIndex. Keys are turned into game
 * actions and passed to the GListener first; navigation then moves these values together unless a
 * GSubMenu is open. Pointer drags shift the window, and releases pick a row, fire the highlighted
 * one or act as soft keys. A background thread started by each constructor slides the text of a
 * selected item that is wider than the screen, feeding offset and length to paint.
 */
package MeltaNia;

import TorvoTo.ArabicUtils;
import TorvoTo.ImanMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GList extends Canvas implements Runnable {

    int Width = 0;
    int lineWidth = 0;
    int Height = 0;
    Image BackGround = null;
    Image Header = null;
    Image Footer = null;
    Image TXTBG = null;
    Image upArrowDimmed = null;
    Image downArrowDimmed = null;
    /**
     * Holds the item strings; getTextAt and the drawing code cast each element to String, so only
     * strings belong here.
     */
    protected Vector Element;
    /**
     * Number of rows that fit between header and footer; it stays -1 until init computes it.
     */
    private int NumberOfLines = -1;
    /**
     * Row pitch, taken from the same SelectionHeight used to place the selection image, so
     * highlight and text line up.
     */
    private int LinesHight = ImanMIDlet.SelectionHeight;
    /**
     * Row of the highlight inside the visible window, from 0 to NumberOfLines - 1.
     */
    private int CurrentSelection = 0;
    /**
     * Exclusive end of the visible window; elements EndIndex - NumberOfLines up to EndIndex - 1
     * are drawn.
     */
    int EndIndex = 0;
    /**
     * Absolute index of the selected element, kept equal to EndIndex - NumberOfLines +
     * CurrentSelection by the navigation code.
     */
    private int SelectedIndex = 0;
    boolean sliding = false;
    /**
     * offset and length choose the substring drawn for a sliding item; run updates them and key
     * navigation resets offset to 0.
     */
    int offset;
    int length;
    protected boolean rightAllign;
    /**
     * Y of the current drag anchor, with 0 meaning no anchor yet.
     */
    private int oldY = 0;
    /**
     * Set once a drag has scrolled, so the following release does not also select or fire a row.
     */
    private boolean disableReleaseEffect;

    public Image getBackGround() {
        return BackGround;
    }

    public void setBackGround(Image BackGround) {
        this.BackGround = BackGround;
    }

    public Image getFooter() {
        return Footer;
    }

    /**
     * Hit test for the bottom strip, as tall as the down arrow image, inside a middle x range that
     * leaves out a third of the footer width at each side.
     */
    private boolean isScrollDown(int x, int y) {
        if (x >= Footer.getWidth() / 3 && x < getWidth() - Footer.getWidth() / 3)
            if (y >= getHeight() - downArrowDimmed.getHeight())
                return true;
        return false;
    }

    /**
     * Hit test for the footer band above the bottom strip as tall as the up arrow image, with the
     * same middle x range as isScrollDown.
     */
    private boolean isScrollUp(int x, int y) {
        if (x >= Footer.getWidth() / 3 && x < getWidth() - Footer.getWidth() / 3)
            if (y >= getHeight() - Footer.getHeight() && y < getHeight() - upArrowDimmed.getHeight())
                return true;
        return false;
    }

    public void setFooter(Image Footer) {
        this.Footer = Footer;
    }

    public Image getHeader() {
        return Header;
    }

    public void setHeader(Image Header) {
        this.Header = Header;
    }

    public Image getSelection() {
        return Selection;
    }

    public void setSelection(Image Selection) {
        this.Selection = Selection;
    }

    public Image getTXTBG() {
        return TXTBG;
    }

    public void setTXTBG(Image TXTBG) {
        this.TXTBG = TXTBG;
    }
    GListener glistener;

    public GListener getGlistener() {
        return glistener;
    }

    public void setGListener(GListener glistener) {
        this.glistener = glistener;
    }
    Image Selection = null;

    /**
     * Arrow images load before init, and init must run before the thread starts because run reads
     * Element at once; a missing image resource makes createImage throw and construction fail.
     */
    public GList() throws Exception {
        setFullScreenMode(true);
        BackGround = null;
        Selection = null;
        upArrowDimmed = Image.createImage("/Res/arrows/up-dimmed" + ImanMIDlet.Layout + ".png");
        downArrowDimmed = Image.createImage("/Res/arrows/down-dimmed" + ImanMIDlet.Layout + ".png");
        init();
        new Thread(this).start();
    }

    /**
     * Same sequence as the other constructor with the four skins supplied; painting skips a null
     * Header or Footer, but pointer handling reads both heights, so touch use needs them set.
     */
    public GList(Image BackGround, Image Selection, Image Header, Image Footer) throws Exception {

        setFullScreenMode(true);
        this.BackGround = BackGround;
        this.Selection = Selection;
        this.Header = Header;
        this.Footer = Footer;
        upArrowDimmed = Image.createImage("/Res/arrows/up-dimmed" + ImanMIDlet.Layout + ".png");
        downArrowDimmed = Image.createImage("/Res/arrows/down-dimmed" + ImanMIDlet.Layout + ".png");

        init();
        new Thread(this).start();
    }

    protected void pointerDragged(int x, int y) {


        // The first drag event only records an anchor; later events compare against it.
        if (oldY == 0) {
            oldY = y;
            return;

        }
        // A move of more than 15 pixels upward scrolls the window down one row; clearing the
        // anchor means the next event re-anchors before another row can scroll.
        if (y < oldY - 15) {

            oldY = 0;
            disableReleaseEffect = true;
            // EndIndex + 1 <= size stops the window from passing the last element.
            if (EndIndex + 1 <= Element.size()) {
                EndIndex++;
                // CurrentSelection is left unchanged, so the highlight stays on the same screen
                // row while SelectedIndex follows the shift.
                incSelectedIndex();
                repaint();
            }
        } else if (y > oldY + 15) {
            oldY = 0;
            disableReleaseEffect = true;
            // Dragging down scrolls back one row, but never past the top window where EndIndex
            // equals NumberOfLines.
            if (EndIndex > NumberOfLines) {
                EndIndex--;
                decSelectedIndex();
                repaint();
            }

        }
    }

    protected void pointerReleased(int x, int y) {

        oldY = 0;
        // The left and right quarters of the footer band act as the first left and right soft
        // keys, routed through keyPressed so the listener sees them like key presses.
        if (x < getWidth() / 4 && y > getHeight() - Footer.getHeight())
            keyPressed(GListener.LEFT_KEY[0]);
        else if (x > getWidth() - getWidth() / 4 && y > getHeight() - Footer.getHeight())
            keyPressed(GListener.RIGHT_KEY[0]);
        // After a scrolling drag the release ends here, once the soft-key check has run.
        if (disableReleaseEffect) {
            disableReleaseEffect = false;
            return;
        }
        // The row comes from integer division of the distance below the header by the row pitch,
        // so Math.ceil receives a whole number: with a 30 pixel header and 25 pixel rows, y = 80
        // gives 50 / 25 = row 2. Tapping the highlighted row sends FIRE to the listener; another
        // row inside the element count becomes the highlight.
        if (y > Header.getHeight() && y < getHeight() - Footer.getHeight()) {
            if (CurrentSelection == (int) Math.ceil((y - Header.getHeight()) / LinesHight))
                glistener.GFKeyPressed(FIRE);
            else {
                int selected = (int) Math.ceil((y - Header.getHeight()) / LinesHight);
                setCurrentSelection(selected < Element.size() ? selected : CurrentSelection);
            }
            repaint();
        }
    }

    /**
     * Both helpers clamp SelectedIndex to 0 through size - 1 and leave the window alone.
     */
    public void incSelectedIndex() {
        if (SelectedIndex + 1 < Element.size())
            SelectedIndex++;
    }

    public void decSelectedIndex() {
        if (SelectedIndex > 0)
            SelectedIndex--;
    }

    /**
     * Ignores rows beyond the window and rebuilds SelectedIndex from the window start; with
     * NumberOfLines 5 and EndIndex 8, row 2 gives SelectedIndex 5.
     */
    protected void setCurrentSelection(int selection) {

        if (selection >= NumberOfLines)
            return;

        CurrentSelection = selection;
        SelectedIndex = EndIndex - NumberOfLines + CurrentSelection;
    }

    /**
     * Moves the highlight up one row, shifting the window only when the highlight is already on
     * the top row; SelectedIndex is not changed here.
     */
    private void scrollUp() {
        if (EndIndex > NumberOfLines)
            if (CurrentSelection == 0)
                EndIndex--;
        if (CurrentSelection > 0)
            CurrentSelection--;
        repaint();
    }

    /**
     * Mirror of scrollUp for the bottom row, with the window limited by the element count.
     */
    private void scrollDown() {
        if (Element.size() > EndIndex)
            if (CurrentSelection + 1 == NumberOfLines)
                EndIndex++;
        if (CurrentSelection + 1 < NumberOfLines)
            CurrentSelection++;
        repaint();
    }

    /**
     * Widths of 640 or 800 set mode to land (false), so paint shows only the unsupported notice;
     * any other width restores normal drawing.
     */
    protected void sizeChanged(int w, int h) {
        if (w == 640 || w == 800)

            mode = land;
        else
            mode = Port;
    }
    /**
     * Port and land are the two values mode takes; paint tests mode directly.
     */
    boolean Port = true;
    boolean land = false;
    boolean mode = Port;
    /**
     * Fill colour used by FillDialog when no background image is set.
     */
    int iColor = 0xACC58B;

    /**
     * Drawing order matters: background and skins first, then the text, then the selection image
     * over its row and finally the arrows.
     */
    protected void paint(Graphics g) {
        if (mode) {
            g.setFont(getsmallFont());
            CleanBG(g);
            DrawBG(g);
            DrawHeader(g);
            DrawFooter(g);
            DrawTXT(g);
            DrawSelection(g);
            drawArrows(g);
        } else {
            drawNotSupported(g);
        }
    }

    private void drawNotSupported(Graphics g) {
        g.setColor(0x0);
        g.fillRect(getWidth() / 4, getHeight() / 4, getWidth() / 2, getHeight() / 2);
        g.setColor(0xffffff);
        g.drawString("Not Supported Mode", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }

    private void drawArrows(Graphics g) {

        // Both arrows show when the window is away from the top, has not reached the end and the
        // selection is not the last element. None show when every element fits, only up shows at
        // the end, and only down shows at the top with more below. The up arrow is stacked above
        // the down arrow.
        if (EndIndex > NumberOfLines && EndIndex != Element.size() && SelectedIndex + 1 < Element.size()) {
            g.drawImage(downArrowDimmed, getWidth() / 2, getHeight() - 3, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawImage(upArrowDimmed, getWidth() / 2, getHeight() - downArrowDimmed.getHeight() - 3, Graphics.BOTTOM | Graphics.HCENTER);
        } else if (EndIndex == NumberOfLines && Element.size() <= EndIndex) {
        } else if (EndIndex == Element.size() && EndIndex > NumberOfLines)
            g.drawImage(upArrowDimmed, getWidth() / 2, getHeight() - downArrowDimmed.getHeight() - 3, Graphics.BOTTOM | Graphics.HCENTER);
        else if (EndIndex == NumberOfLines && Element.size() > EndIndex)
            g.drawImage(downArrowDimmed, getWidth() / 2, getHeight() - 3, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * Clears the area measured at init, which can differ from the current canvas size.
     */
    private void CleanBG(Graphics g) {
        int color = g.getColor();
        g.setColor(0xffffff);
        g.fillRect(0, 0, Width, Height);
        g.setColor(color);
    }

    private void DrawBG(Graphics g) {
        if (BackGround != null)
            g.drawImage(BackGround, 0, 0, Graphics.LEFT | Graphics.TOP);
        else
            FillDialog(g);
    }

    private void FillDialog(Graphics g) {
        int prev = g.getColor();
        g.setColor(iColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(prev);
    }

    private void DrawFooter(Graphics g) {
        if (Footer != null) {
            g.drawImage(Footer, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    protected boolean isLeftKey(int key) {
        for (int i = 0; i < GListener.LEFT_KEY.length; i++) {
            if (key == GListener.LEFT_KEY[i])
                return true;
        }
        return false;

    }

    protected boolean isRightKey(int key) {
        for (int i = 0; i < GListener.RIGHT_KEY.length; i++) {
            if (key == GListener.RIGHT_KEY[i])
                return true;
        }
        return false;

    }

    /**
     * Sizes are read once here; with a 320 pixel height, 40 pixel header and footer and 24 pixel
     * rows, NumberOfLines and the first EndIndex are (320 - 80) / 24 = 10.
     */
    private void init() throws Exception {
        Width = getWidth();
        Height = getHeight();
        lineWidth = Width - 20;
        EndIndex = NumberOfLines = (Height - ImanMIDlet.HeaderHeight - ImanMIDlet.FooterHeight) / LinesHight;
        Element = new Vector();
    }

    protected void keyRepeated(int key) {
        keyPressed(key);
    }

    protected void keyPressed(int key) {

        // Keys are replaced by their game action unless they are soft keys without one, so soft
        // keys reach the listener with their raw codes.
        if (!(isLeftKey(key) || isRightKey(key)) || getGameAction(key) != 0)
            key = getGameAction(key);
        // The listener sees every key before the list moves; while a submenu is open, the list
        // itself does not react.
        glistener.GFKeyPressed(key);
        if (GSubMenu.isShown())
            return;
        if (key == UP) {
            // Resetting sliding and offset makes the newly selected item start from its beginning.
            sliding = false;
            offset = 0;
            // The window shifts up only when the highlight is on its top row and the window is not
            // already at the top.
            if ((SelectedIndex - 1) < EndIndex && EndIndex > NumberOfLines && CurrentSelection == 0) {
                EndIndex--;

            }
            if (CurrentSelection > 0) {
                CurrentSelection--;
            }
            if (SelectedIndex > 0) {
                SelectedIndex--;
            }
        } else if (key == DOWN) {
            sliding = false;
            offset = 0;
            // With NumberOfLines 5, EndIndex 5, the highlight on row 4 and 8 elements, DOWN keeps
            // row 4, raises SelectedIndex to 5 and EndIndex to 6, so elements 1 to 5 show with the
            // last one highlighted.
            if ((CurrentSelection < NumberOfLines - 1) && (CurrentSelection < Element.size() - 1)) {
                CurrentSelection++;
            }
            if (SelectedIndex < Element.size() - 1) {
                SelectedIndex++;
            }
            if ((SelectedIndex > EndIndex - 1) && (EndIndex < Element.size())) {
                EndIndex++;
            }
        } else if (key == FIRE) {
            sliding = false;
            offset = 0;
            System.out.println(SelectedIndex);
        }
        repaint();
    }

    private void DrawHeader(Graphics g) {
        if (Header != null) {
            g.drawImage(Header, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * An empty list returns at once, and an index out of range makes Vector throw. When the
     * removed element is at or before a non-zero selection, the selection moves back one: the
     * window shifts if the highlight is on the top row, otherwise the highlight moves up.
     */
    public void remove(int index) {
        if (Element.size() < 1) {
            return;
        }
        Element.removeElementAt(index);
        if (Element.size() > 0) {
            if (SelectedIndex > 0 && index <= SelectedIndex) {
                SelectedIndex--;
                if (CurrentSelection == 0 && EndIndex > NumberOfLines) {
                    EndIndex--;
                } else {
                    CurrentSelection--;
                }
            }
        }
        repaint();
    }

    public void removeAll() {
        Element.removeAllElements();
        resetSelectedIndex();
        repaint();
    }

    public String getTextAt(int index) {
        return (String) Element.elementAt(index);
    }

    public void setTextAt(String text, int index) {
        Element.setElementAt(text, index);
    }

    /**
     * Appending does not move the window or the selection.
     */
    public void append(String txt) {
        Element.addElement(txt);
        repaint();
    }

    /**
     * The highlight position uses the global header and selection heights rather than the header
     * image.
     */
    private void DrawSelection(Graphics g) {
        if (Selection != null) {
            if (Element.size() != 0) {
                g.drawImage(Selection, 0, CurrentSelection * ImanMIDlet.SelectionHeight + ImanMIDlet.HeaderHeight, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    private void DrawTXT(Graphics g) {
        int startx = 2;
        int starty = ImanMIDlet.HeaderHeight;
        int Allignment = Graphics.LEFT | Graphics.TOP;

        g.setFont(getsmallFont());
        if (Element.size() == 0) {
            g.drawString("NO Items", Width / 2, Height / 2, Graphics.TOP | Graphics.HCENTER);

        } else {
            int size = Element.size();
            // The loop covers the window rows but stops at the last element when the list is
            // shorter than the window.
            for (int i = EndIndex - NumberOfLines; i < EndIndex && i <= size - 1; i++) {

                if (sliding && i == SelectedIndex) {
                    try {

                        // length can be left over from a longer item, so it is clamped to the
                        // current string and the slide restarts at offset 0.
                        if (length > ((String) Element.elementAt(i)).length()) {
                            length = ((String) Element.elementAt(i)).length();
                            offset = 0;
                        }
                        // Right-aligned text is shaped and reversed by ArabicUtils, then cut from
                        // its start to length characters and anchored to the right edge.
                        if (rightAllign) {
                            String str = ArabicUtils.ArabicString((String) Element.elementAt(i));
                            str = ArabicUtils.reverseString(str);
                            g.drawSubstring(str, 0, length, getWidth() - startx, starty, Graphics.RIGHT | Graphics.TOP);

                        } else {

                            g.drawSubstring(ArabicUtils.ArabicString((String) Element.elementAt(i)), offset, length, startx, starty, Allignment);
                        }

                    } catch (Exception ex) {
                        // Any drawing error falls back to the whole shaped string at the right
                        // edge.
                        g.drawString(ArabicUtils.ArabicString((String) Element.elementAt(i)), getWidth() - startx, starty, Graphics.RIGHT | Graphics.TOP);
                        ex.printStackTrace();
                    }
                } else if (rightAllign) {
                    String str = ArabicUtils.ArabicString((String) Element.elementAt(i));
                    str = ArabicUtils.reverseString(str);
                    g.drawString(str, getWidth() - startx, starty, Graphics.RIGHT | Graphics.TOP);
                } else {
                    g.drawString((String) Element.elementAt(i), startx, starty, Allignment);
                }
                starty += LinesHight;
            }
        }
    }

    /**
     * Returns the bold, medium system font used both for drawing and for the width checks in run.
     */
    public Font getsmallFont() {
      return Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
    }

    public int getSelectedIndex() {
        return SelectedIndex;
    }

    /**
     * Moves the window just enough to show index: an index past the end lands on the last row, one
     * before the start lands on the first. With NumberOfLines 5, EndIndex 5 and index 7, EndIndex
     * becomes 8 and CurrentSelection 4; the index is not checked against the list size.
     */
    public void setSelectedIndex(int index) {
        SelectedIndex = index;
        if (index >= EndIndex) {
            EndIndex = index + 1;
        } else if (index < EndIndex - NumberOfLines) {
            EndIndex = index + NumberOfLines;
        }
        CurrentSelection = index - EndIndex + NumberOfLines;
    }

    /**
     * Recomputes the top window from the sizes cached at init.
     */
    public void resetSelectedIndex() {
        SelectedIndex = 0;
        CurrentSelection = 0;
        EndIndex = (Height - ImanMIDlet.HeaderHeight - ImanMIDlet.FooterHeight) / LinesHight;
    }

    // Slides the selected item back and forth when it is wider than the screen.
    public void run() {
        // left and right hold the slide direction between iterations.
        boolean left = false;
        boolean right = false;
        while (true) {
            try {
                String s = "";
                // Only lists with more than one element slide.
                if (Element.size() > 1) {
                    s = (String) Element.elementAt(SelectedIndex);
                    // Sliding runs only while the selected string is wider than the screen less 5
                    // pixels and this canvas is on screen.
                    if (ArabicUtils.stringWidth(s, getsmallFont()) > getWidth() - 5 && isShown()) {
                        sliding = true;

                        // Once the text from offset fits, the direction reverses, and reaching
                        // offset 0 turns it forward again, so offset goes 0, 2, 4 and back down by
                        // two characters per second.
                        if (ArabicUtils.stringWidth(s.substring(offset), getsmallFont()) <= getWidth() - 5) {
                            left = false;
                            right = true;
                        }

                        if (offset == 0) {
                            left = true;
                            right = false;
                        }
                        if (left) {
                            offset += 2;
                            length = s.length() - offset;
                        } else if (right) {
                            offset -= 2;
                            length = s.length() - offset;
                        }
                        Thread.sleep(1000);
                        repaint();
                    } else {
                        // Otherwise sliding stops, offset resets and the loop polls every 200 ms.
                        sliding = false;
                        offset = 0;
                        Thread.sleep(200);
                    }
                } else {
                    Thread.sleep(200);
                }
        } catch (Exception ex) {
            // The catch is inside the loop, so an error is printed and the thread keeps running.
            ex.printStackTrace();
        }
    }
}

}
