/*
 * Shows one of two fixed sequences of bundled images, one page at a time, under a header title and
 * above a footer that changes with position. setOverView must be called first: it fills elements
 * with resource paths chosen by type and the layout suffix, sets numPages to the index of the last
 * page, loads the first image into thumb and resets to page 0. Key presses then move curPage
 * through elements, swapping the shown image and footer. Leaving from either end returns the
 * display to the parent's overview list.
 */
package TorvoTo;

import MeltaNia.GForm;
import MeltaNia.GListener;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class overViewForm extends GForm implements GListener {

    /**
     * Index of the last page, not the page count: 9 for the ten Hajj images, 4 for the five Umra
     * images.
     */
    int numPages = 0;
    int curPage = 0;
    /**
     * Type codes accepted by setOverView; the overview list passes its current view, where 0 is
     * Hajj and 1 is Umra.
     */
    final int TYPE_UMRA = 1;
    final int TYPE_HAJJ = 0;
    /**
     * Footer images for the first, middle and last pages, each chosen by the parent's Layout
     * suffix.
     */
    Image footerMid;
    Image footerEnd;
    Image footerStart;
    /**
     * Resource paths of the pages in display order, indexed by curPage.
     */
    Vector elements = new Vector();
    ImanMIDlet parent = null;
    String headerTitle = "";

    public overViewForm(ImanMIDlet parent) throws Exception {
        super(parent.bkGround, parent.Header,
                Image.createImage("/Res/DDF/footer-back+next" + parent.Layout + ".png"),
                null, null);
        this.parent = parent;
        // The start footer is loaded apart from the one given to the superclass so setFooter can
        // restore it after paging.
        footerStart = Image.createImage("/Res/DDF/footer-back+next" + parent.Layout + ".png");
        footerMid = Image.createImage("/Res/DDF/footer-pre+next" + parent.Layout + ".png");
        footerEnd = Image.createImage("/Res/DDF/footer-pre+done" + parent.Layout + ".png");
        System.gc();
        setGListener(this);
    }

    protected void keyPressed(int key) {
        // Sends canvas key events through the same handler the form uses as its own listener.
        GFKeyPressed(key);
    }

    public void GFKeyPressed(int key) {
        if (isRightKey(key)) {
            try {
                // On the last page the next key leaves the form, and curPage is reset so the next
                // visit starts at page 0.
                if (curPage == numPages) {
                    Display.getDisplay(parent).setCurrent(parent.overviewList);
                    curPage = 0;

                    setFooter(footerStart);
                    return;
                }
                removeString();
                curPage++;
                append(null, Image.createImage((String) elements.elementAt(curPage)));
                // Trace with Umra (numPages 4): moving from page 3 to 4 fails 4 < 4, so the done
                // footer appears, and the next right press takes the branch above.
                setFooter(curPage < numPages ? footerMid : footerEnd);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else if (isLeftKey(key)) {
            try {
                // On the first page the back key leaves; curPage is already 0, so only the footer
                // is reset.
                if (curPage == 0) {
                    Display.getDisplay(parent).setCurrent(parent.overviewList);
                    setFooter(footerStart);
                    return;
                }
                removeString();
                curPage--;
                append(null, Image.createImage((String) elements.elementAt(curPage)));
                // Coming back to page 0 restores the start footer, the same state setOverView
                // leaves.
                setFooter(curPage > 0 ? footerMid : footerStart);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        repaint();
    }

    public boolean setOverView(int type) {
        // Clears the previous sequence so paths from an earlier call never mix with the new ones.
        elements.removeAllElements();
        System.gc();
        if (type == TYPE_HAJJ) {
            // The title goes through both ArabicUtils helpers before paint draws it.
            headerTitle = ArabicUtils.ArabicString("نظرة عامة على الحج");
            headerTitle = ArabicUtils.reverseString(headerTitle);
            try {
                elements.addElement("/Res/Data/HajjOverView/Untitled-1" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/HajjOverView/Untitled-2" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/HajjOverView/Untitled-3" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/HajjOverView/Untitled-4" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/HajjOverView/Untitled-5" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/HajjOverView/Untitled-6" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/HajjOverView/Untitled-7" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/HajjOverView/Untitled-8" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/HajjOverView/Untitled-9" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/HajjOverView/Untitled-10" + parent.Layout + ".jpg");
                numPages = 9;
                // Only the first image is loaded here; later pages are loaded from their paths as
                // the keys move.
                thumb = Image.createImage((String) elements.elementAt(0));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else if (type == TYPE_UMRA) {
            headerTitle = ArabicUtils.ArabicString("نظرة عامة على العمرة");
            headerTitle = ArabicUtils.reverseString(headerTitle);
            try {
                elements.addElement("/Res/Data/UmraOverView/Untitled-1" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/UmraOverView/Untitled-2" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/UmraOverView/Untitled-3" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/UmraOverView/Untitled-4" + parent.Layout + ".jpg");
                elements.addElement("/Res/Data/UmraOverView/Untitled-5" + parent.Layout + ".jpg");
                numPages = 4;
                thumb = Image.createImage((String) elements.elementAt(0));
                // Only the Umra branch changes this inherited flag.
                drawArrows =false;
            } catch (IOException ex) {
                ex.printStackTrace();
                elements.removeAllElements();
                System.gc();
                // When an Umra image fails to load, the path list is emptied and false reports
                // that nothing was set up.
                return false;
            }
        }
        // A type other than the two codes leaves elements empty but still resets the page and
        // footer and returns true.
        curPage = 0;
        setFooter(footerStart);
        System.gc();
        return true;
    }

    protected void paint(Graphics g) {

        DrawBG(g);
        DrawHeader(g);
        DrawFooter(g);

        g.setFont(getsmallFont());
        g.setColor(0xf2ffca);

        // Centres the title in the header band: half the header height minus half the font height,
        // drawn from its top.
        g.drawString(headerTitle, getWidth() / 2,
                getHeader().getHeight() / 2 - g.getFont().getHeight() / 2,
                Graphics.HCENTER | Graphics.TOP);

        // thumb is the superclass field set in setOverView; it is centred on the whole canvas, not
        // on the space between header and footer.
        if (thumb != null) {
            g.drawImage(thumb, getWidth() / 2,
                    getHeight() / 2 - thumb.getHeight() / 2,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }
}
