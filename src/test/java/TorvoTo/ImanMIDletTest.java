/*
 * Runs the whole MIDlet through Phone's emulator helpers. boot() starts it once for the whole
 * class and waits until the splash has given way to the main screen and the help has loaded.
 * home() then brings every test back to the main screen, with its menu closed and its first button
 * selected. Each test presses keys or taps through the host's event queue, then reads screen
 * state, much of it private fields read by reflection, and compares it with the loaded data
 * decoded from Windows-1256. The static helpers turn that state into arrays and indices the
 * assertions can compare.
 */
package TorvoTo;

import static TorvoTo.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import MeltaNia.GForm;
import MeltaNia.GList;
import MeltaNia.GSubMenu;
import MeltaNia.LineEnumeration;

/* One test a job, each through the MIDlet as MicroEmulator runs it. */
public class ImanMIDletTest {

    /**
     * One MIDlet is shared by every test, so any state that home() does not reset carries over
     * from one test to the next.
     */
    static ImanMIDlet midlet;
    /**
     * The splash shows only once, at start, so boot() records it here for the first test to check.
     */
    static boolean splashShown;

    @BeforeClass
    public static void boot() throws Exception {
        midlet = start();
        // await returns the first non-null screen, which is the first one shown after start.
        splashShown = await(() -> current()) instanceof splashScreen;
        // Waiting for both conditions means the data is loaded and the splash has gone before any
        // test runs.
        await(() -> midlet.help != null && current() == midlet.mainScr);
    }

    @Before
    public void home() throws Exception {
        midlet.mainScr.drawSubMenu = false;
        // setField looks only in the runtime class's own declared fields, so selIndex must be
        // declared in mainScr's own class, not inherited.
        setField(midlet.mainScr, "selIndex", 0);
        display().setCurrent(midlet.mainScr);
        awaitScreen(midlet.mainScr);
    }

    static String[] entries(GList list) throws Exception {
        // field() also searches superclasses, so Element may be declared in GList or in a
        // subclass; copyInto needs every element to be a String.
        Vector element = (Vector) field(list, "Element");
        String[] entries = new String[element.size()];
        element.copyInto(entries);
        return entries;
    }

    static String[] lines(GForm form) throws Exception {
        return (String[]) field(form, "MyStringWrabbed");
    }

    static String text(Item item) {
        // Item content is turned back into bytes and decoded as Windows-1256 to give the Arabic
        // text.
        return Windows1256.resolve(item.content.getBytes());
    }

    @Test
    public void startShowsTheSplashThenTheMainScreenWithTheDataLoaded() throws Exception {
        assertTrue(splashShown);
        // Expects three categories and four help topics from the data files.
        assertEquals(3, ImanMIDlet.dataVector.size());
        assertEquals("الحج", Windows1256.resolve(((Categorie) ImanMIDlet.dataVector.elementAt(0)).getTitle().getBytes()));
        assertEquals("الفضائل", Windows1256.resolve(((Categorie) ImanMIDlet.dataVector.elementAt(2)).getTitle().getBytes()));
        assertEquals(4, ImanMIDlet.helpVector.size());
        assertEquals("QVGA", ImanMIDlet.Layout);
    }

    @Test
    public void mainScreenUpAndDownStopAtEitherEnd() throws Exception {
        press(key(Canvas.DOWN));
        assertEquals(1, field(midlet.mainScr, "selIndex"));
        // Two more DOWN presses from index 1 stop at 2, and three UP presses stop at 0: the main
        // buttons do not wrap, unlike the options menu.
        press(key(Canvas.DOWN), key(Canvas.DOWN));
        assertEquals(2, field(midlet.mainScr, "selIndex"));
        press(key(Canvas.UP), key(Canvas.UP), key(Canvas.UP));
        assertEquals(0, field(midlet.mainScr, "selIndex"));
    }

    /* The index of the item under the selection bar. */
    static int underBar(GList list) throws Exception {
        int row = (Integer) field(list, "CurrentSelection"), rows = (Integer) field(list, "NumberOfLines");
        assertTrue(row >= 0 && row < rows);
        // The window's rows end just before EndIndex, so the item under the bar is EndIndex − rows
        // + row; with EndIndex 11, 7 rows and row 6, that gives 10.
        return (Integer) field(list, "EndIndex") - rows + row;
    }

    @Test
    public void hajjListsTheOverviewThenHajjsTitles() throws Exception {
        press(key(Canvas.FIRE));
        awaitScreen(midlet.overviewList);
        String[] entries = entries(midlet.overviewList);
        // The overview entry comes first, then Hajj's ten titles.
        assertEquals(11, entries.length);
        assertEquals("نظرة عامة", entries[0]);
        assertEquals("الإحرام", entries[1]);
        assertEquals("الوقوف بعرفة", entries[4]);
        assertEquals("طواف الوداع", entries[10]);

        overViewList list = midlet.overviewList;
        // Jumping to the end, one step back, to the start and then to the middle makes the window
        // scroll both ways.
        for (int index : new int[] { 10, 9, 0, 4 }) {
            list.setSelectedIndex(index);
            assertEquals(index, underBar(list));
        }
        String selected = entries(list)[4];
        // Removing an entry after the selection leaves the selected index as it was.
        list.remove(6);
        assertEquals(selected, entries(list)[list.getSelectedIndex()]);
        // Removing an entry before it must move the selection down one index, so the same entry
        // stays selected and the bar follows it.
        list.remove(1);
        assertEquals(selected, entries(list)[list.getSelectedIndex()]);
        assertEquals(list.getSelectedIndex(), underBar(list));

        list.setSelectedIndex(8);
        list.show(1); // Umra's list is shorter than the one selected in
        // The selection falls back to the first entry instead of keeping index 8.
        assertEquals(0, list.getSelectedIndex());
        assertEquals(0, underBar(list));
        press(RIGHT);
        awaitScreen(midlet.mainScr);

        // A GList made directly, without the MIDlet's setup, must still paint; twenty items are
        // more than one screen holds.
        GList plain = new GList();
        for (int i = 0; i < 20; i++)
            plain.append("item " + i);
        display().setCurrent(plain);
        awaitScreen(plain);
        assertEquals(0x808080, pixel(paint(), 120, 312)); // the down arrow
    }

    @Test
    public void umraListsTheOverviewThenUmrasTitles() throws Exception {
        press(key(Canvas.DOWN), key(Canvas.FIRE));
        awaitScreen(midlet.overviewList);
        // The main screen's second button opens Umra's list: the overview and five titles.
        assertArrayEquals(new String[] { "نظرة عامة", "الإحرام", "التلبية", "الطواف", "السعي", "الحلق أو التقصير" },
                entries(midlet.overviewList));
        press(RIGHT);
        awaitScreen(midlet.mainScr);
    }

    /* Pages through an overview from its first page until the list returns, and counts the pages. */
    static int overviewPages() throws Exception {
        // The first FIRE opens the list for the selected main button, and the second opens entry
        // 0, the overview.
        press(key(Canvas.FIRE));
        awaitScreen(midlet.overviewList);
        press(key(Canvas.FIRE));
        awaitScreen(midlet.overviewForm);
        int pages = 0;
        do {
            // The post-increment checks that each page index equals the number of pages seen so
            // far.
            assertEquals(pages++, midlet.overviewForm.curPage);
            assertNotNull(midlet.overviewForm.thumb);
            press(RIGHT);
        } while (midlet.overviewForm.curPage != 0 && pages < 20);
        awaitScreen(midlet.overviewList);
        press(RIGHT);
        awaitScreen(midlet.mainScr);
        return pages;
    }

    @Test
    public void overviewPagesForwardAndBackThenReturnsToTheList() throws Exception {
        // No home() runs between the calls, so after Hajj's ten pages DOWN moves the still-shown
        // main screen to Umra, which has five.
        assertEquals(10, overviewPages());
        press(key(Canvas.DOWN));
        assertEquals(5, overviewPages());

        press(key(Canvas.FIRE));
        awaitScreen(midlet.overviewList);
        press(key(Canvas.FIRE));
        awaitScreen(midlet.overviewForm);
        // The first page's image is kept so it can be compared after paging back.
        Image first = midlet.overviewForm.thumb;
        call(midlet.overviewForm, "pointerDragged", 120, 200); // a drag on a page, which has no text
        // The drags must leave the page at 0, because RIGHT is then expected to land on page 1.
        call(midlet.overviewForm, "pointerDragged", 120, 150);
        press(RIGHT);
        assertEquals(1, midlet.overviewForm.curPage);
        assertSame(midlet.overviewForm.footerMid, midlet.overviewForm.getFooter());
        press(LEFT);
        assertEquals(0, midlet.overviewForm.curPage);
        // Paging back gives page 0 a new image object rather than the one shown first.
        assertNotSame(first, midlet.overviewForm.thumb);
        assertSame(midlet.overviewForm.footerStart, midlet.overviewForm.getFooter());
        press(LEFT);
        awaitScreen(midlet.overviewList);
    }

    @Test
    public void readingAnItemShowsItsWrappedTextAndScrollsToItsEnd() throws Exception {
        press(key(Canvas.FIRE));
        awaitScreen(midlet.overviewList);
        // Entry 4 is the fourth title, so its text is the category's item 3, one lower, because
        // entry 0 is the overview.
        press(key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.FIRE));
        awaitScreen(midlet.disp);
        String[] lines = lines(midlet.disp);
        String arafa = text(((Categorie) ImanMIDlet.dataVector.elementAt(0)).getItem(3));
        assertTrue(lines[0].startsWith("في اليوم التاسع"));
        // Joining the lines with single spaces must give the text with its line breaks made
        // spaces: each break drops exactly one space or line break and loses no other character.
        assertEquals(arafa.replace('\n', ' '), String.join(" ", lines));
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // The width check assumes the reader wraps in the bold large system font at 200 pixels.
        for (String line : lines)
            assertTrue(line, font.stringWidth(line) <= 200);

        int shown = (Integer) field(midlet.disp, "NumberOfLines");
        assertTrue(lines.length > shown);
        press(key(Canvas.DOWN));
        // One DOWN press scrolls by exactly one line.
        assertEquals(1, midlet.disp.getCurrentLine());
        for (int i = 0; i < lines.length; i++)
            press(key(Canvas.DOWN));
        // More DOWN presses than there are lines stop at the last full page; with 30 lines and 8
        // shown it stops at 22.
        assertEquals(lines.length - shown, midlet.disp.getCurrentLine());

        midlet.disp.removeString();
        press(key(Canvas.DOWN));
        // With the text removed, DOWN has nothing to scroll and the line stays at 0.
        assertEquals(0, midlet.disp.getCurrentLine());
        press(RIGHT);
        awaitScreen(midlet.overviewList);
        // This press is not awaited, because the next test's home() shows the main screen anyway.
        press(RIGHT);
    }

    @Test
    public void virtuesShowsItsTextAndReturnsToTheMainScreen() throws Exception {
        // The third button opens its text straight into the reader, with no list before it.
        press(key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.FIRE));
        awaitScreen(midlet.disp);
        String[] lines = lines(midlet.disp);
        assertTrue(lines[0].startsWith("قال رسول الله"));
        // The item's text is trimmed before comparing, so whitespace at its start or end is not
        // expected among the lines.
        assertEquals(text(((Categorie) ImanMIDlet.dataVector.elementAt(2)).getItem(0)).trim().replace('\n', ' '),
                String.join(" ", lines));
        press(RIGHT);
        awaitScreen(midlet.mainScr);
    }

    @Test
    public void optionsMenuWrapsOpensTheChosenSectionAndCloses() throws Exception {
        press(LEFT);
        assertTrue(midlet.mainScr.drawSubMenu);
        assertEquals(0, midlet.mainScr.menu.getSelectedIndex());
        press(key(Canvas.UP));
        // UP from the first entry wraps round to the fifth.
        assertEquals(4, midlet.mainScr.menu.getSelectedIndex());
        // Two DOWN presses go 4, 0, 1, and entry 1 opens the list in Umra's view.
        press(key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.FIRE));
        awaitScreen(midlet.overviewList);
        assertEquals(1, midlet.overviewList.curView);
        press(RIGHT);
        awaitScreen(midlet.mainScr);
        // Going back from a section leaves the menu closed.
        assertFalse(midlet.mainScr.drawSubMenu);

        press(LEFT);
        assertTrue(midlet.mainScr.drawSubMenu);
        assertEquals(0, midlet.mainScr.menu.getSelectedIndex());
        // RIGHT closes an open menu without leaving the main screen.
        press(RIGHT);
        assertFalse(midlet.mainScr.drawSubMenu);
        assertSame(midlet.mainScr, current());

        GSubMenu plain = new GSubMenu(); // no selection image
        plain.addCommand(Image.createImage(120, 25));
        plain.paint(Image.createImage(240, 320).getGraphics(), 240, 320);
        // Painting records each command's rectangle in MenuScreenLocations, and its width comes
        // from the command image, 120 here.
        assertEquals(120, ((Rectangle) plain.MenuScreenLocations.elementAt(0)).WIDTH);
    }

    @Test
    public void helpListsItsTopicsAndShowsTheChosenOne() throws Exception {
        // LEFT opens the menu, and three DOWN presses select entry 3, the help.
        press(LEFT, key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.DOWN), key(Canvas.FIRE));
        awaitScreen(midlet.help);
        assertArrayEquals(new String[] { "الشاشة الرئيسية", "القائمة", "القراءة", "نظرة عامة" }, entries(midlet.help));
        press(key(Canvas.DOWN), key(Canvas.FIRE));
        awaitScreen(midlet.help.form);
        assertTrue(String.join(" ", lines(midlet.help.form)).startsWith("اضغط المفتاح الأيسر لفتح القائمة"));
        paint();
        String title = midlet.help.form.Title;
        // A second paint must leave the title unchanged, so painting does not shape the already
        // shaped title again.
        paint();
        assertEquals(title, midlet.help.form.Title);
        // The title is stored shaped and reversed, as the screen draws it.
        assertEquals(ArabicUtils.reverseString(ArabicUtils.ArabicString("القائمة")), title);
        press(RIGHT);
        awaitScreen(midlet.help);
        press(RIGHT);
        awaitScreen(midlet.mainScr);
    }

    @Test
    public void aboutShowsTheVersionAndBuildFromTheMidletVersion() throws Exception {
        // UP from the menu's first entry wraps to the last, the about screen.
        press(LEFT, key(Canvas.UP), key(Canvas.FIRE));
        awaitScreen(midlet.aboutForm);
        // The version and build are expected to come from the MIDlet version in the manifest that
        // start() passes to the emulator.
        assertEquals("1.0", midlet.aboutForm.stVer);
        assertEquals("1", midlet.aboutForm.stBuild);
        assertEquals("دليل الحج و العمره", midlet.aboutForm.des[0]);
        paint();
        String title = midlet.aboutForm.title;
        paint();
        assertEquals(title, midlet.aboutForm.title);
        assertEquals(ArabicUtils.reverseString(ArabicUtils.ArabicString("نبذه")), title);
        press(RIGHT);
        awaitScreen(midlet.mainScr);
    }

    @Test
    public void resumeShowsTheScreenThatWasShowing() throws Exception {
        press(key(Canvas.FIRE));
        awaitScreen(midlet.overviewList);
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        // Shows a different screen while paused, so resuming has to restore the list itself.
        display().setCurrent(midlet.mainScr); // the host shows something else meanwhile
        awaitScreen(midlet.mainScr);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        awaitScreen(midlet.overviewList);
        // Resuming must not run the splash again.
        assertFalse(current() instanceof splashScreen);
        press(RIGHT);
    }

    static int centre(Rectangle r, boolean x) {
        // Gives the midpoint of the rectangle on the x axis when x is true, and on the y axis
        // otherwise.
        return x ? r.X + r.WIDTH / 2 : r.Y + r.HEIGHT / 2;
    }

    @Test
    public void touchSelectsButtonsAndRowsAndTheFooterCornersActAsSoftKeys() throws Exception {
        // The screen is painted before UmraBtn is read, so the rectangle matches what was drawn.
        paint();
        Rectangle umra = midlet.mainScr.UmraBtn;
        tap(centre(umra, true), centre(umra, false));
        awaitScreen(midlet.overviewList);
        assertEquals(1, midlet.overviewList.curView);
        // Skips the header and two rows, landing 10 pixels into the third row, index 2.
        tap(120, ImanMIDlet.HeaderHeight + 2 * ImanMIDlet.SelectionHeight + 10);
        assertEquals(2, midlet.overviewList.getSelectedIndex());
        // The bottom-right corner acts as the right soft key and, at 516, the bottom-left corner
        // as the left one.
        tap(235, 315);
        awaitScreen(midlet.mainScr);
        tap(5, 315);
        assertTrue(midlet.mainScr.drawSubMenu);
        tap(235, 315);
        assertFalse(midlet.mainScr.drawSubMenu);
    }

    @Test
    public void landscapeDrawsNotSupportedMode() throws Exception {
        Canvas[] screens = { midlet.mainScr, midlet.overviewList, midlet.disp };
        for (Canvas screen : screens) {
            display().setCurrent(screen);
            awaitScreen(screen);
            // sizeChanged is protected, so it is called by reflection to turn the screen to
            // landscape.
            call(screen, "sizeChanged", 640, 360);
            Image shown = paint();
            // The portrait size is restored before asserting, so a failed check does not leave the
            // screen in landscape for the next test.
            call(screen, "sizeChanged", 240, 320);
            // The point is black while the screen is in landscape and not black once it is back in
            // portrait.
            assertEquals(0x000000, pixel(shown, 61, 81));
            assertNotEquals(0x000000, pixel(paint(), 61, 81));
        }
    }

    @Test
    public void lineEnumerationBreaksAtSpacesAndLineBreaksAndCutsLongWords() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // The width fits exactly "aaa bbb", so the third word must start a new line.
        int width = font.stringWidth("aaa bbb");
        assertArrayEquals(new String[] { "aaa bbb", "ccc" }, all(new LineEnumeration(font, "aaa bbb ccc", width)));
        // Two line breaks in a row give an empty line between the two words.
        assertArrayEquals(new String[] { "aaa", "", "bbb" }, all(new LineEnumeration(font, "aaa\n\nbbb", width)));
        // A word wider than the line is cut into pieces, each within the width.
        String[] cut = all(new LineEnumeration(font, "aaaaaaaaaaaaaaaaaaaa b", width));
        assertTrue(cut.length > 2);
        // Joining the pieces with nothing between them drops the space consumed at the last break,
        // so "ab" is put back as "a b" to rebuild the text.
        assertEquals("aaaaaaaaaaaaaaaaaaaa b", String.join("", cut).replace("a" + "b", "a b"));
        for (String line : cut)
            assertTrue(line, font.stringWidth(line) <= width);
    }

    static String[] all(LineEnumeration lines) {
        // Drains the enumeration into an array in order.
        Vector all = new Vector();
        while (lines.hasMoreElements())
            all.addElement(lines.nextElement());
        String[] result = new String[all.size()];
        all.copyInto(result);
        return result;
    }
}
