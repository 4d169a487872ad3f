/*
 * Checks the rules the screens rest on, without the emulator: Windows1256 turning bytes into
 * characters, ArabicUtils choosing letter forms and lam-alef ligatures, and XMLParse reading
 * categories and help items. The bytes helper builds byte arrays from int literals, so values
 * above 0x7F can be written plainly.
 */
package TorvoTo;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

/* The rules that the jobs rest on: decoding, shaping and reading the data files. */
public class RulesTest {

    static byte[] bytes(int... values) {
        // Each cast keeps the low eight bits, so 0xC7 becomes −57, which resolve masks back to
        // 0xC7.
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            bytes[i] = (byte) values[i];
        return bytes;
    }

    @Test
    public void windows1256DecodesAsciiArabicAndTheUpperRange() {
        assertEquals("Hajj 1429", Windows1256.resolve("Hajj 1429".getBytes()));
        assertEquals("الحج", Windows1256.resolve(bytes(0xC7, 0xE1, 0xCD, 0xCC)));
        // 0x80 and 0xFF are the first and last entries of the upper table.
        assertEquals("\u20AC\u060C\u064B\u0651\u06D2", Windows1256.resolve(bytes(0x80, 0xA1, 0xF0, 0xF8, 0xFF)));
    }

    @Test
    public void arabicStringGivesEachFormAndTheLamAlefLigatures() {
        // containsDiac is static and is never cleared by ArabicString, so it is reset before the
        // checks.
        ArabicUtils.containsDiac = false;
        // A lone beh has four forms, and the letters before it count 15 forms, so its isolated
        // form is 0xFE80 + 15 = 0xFE8F.
        assertEquals("\uFE8F", ArabicUtils.ArabicString("ب"));
        // The behs take the initial (+2), medial (+3) and final (+1) forms in turn.
        assertEquals("\uFE91\uFE92\uFE90", ArabicUtils.ArabicString("ببب"));
        // dal joins only the letter before it, so the beh after it stands alone; hamza never joins
        assertEquals("\uFE91\uFEAA\uFE8F \uFE80", ArabicUtils.ArabicString("بدب ء"));
        // Alef is index 3 in ALEFS, so a lam-alef with nothing before it gives 0xFEF5 + 6 =
        // 0xFEFB, or 0xFEFC when the lam joins the letter before; alef with hamza above is index
        // 1, giving 0xFEF7.
        assertEquals("\uFEFB \uFEB3\uFEFC \uFEF7", ArabicUtils.ArabicString("لا سلا لأ"));
        assertFalse(ArabicUtils.containsDiac);
        // nextLetter skips the fatha, so the behs still join, and the fatha is copied through and
        // sets the flag.
        assertEquals("\uFE91\u064E\uFE90", ArabicUtils.ArabicString("بَب"));
        assertTrue(ArabicUtils.containsDiac);
        assertTrue(ArabicUtils.isDiacs('\u0651'));
        assertFalse(ArabicUtils.isDiacs('\u0627'));
        assertEquals("cba", ArabicUtils.reverseString("abc"));
    }

    @Test
    public void xmlParseReadsCategoriesAndHelpItemsByteForByte() throws Exception {
        String xml = "<data><category title=\"\u00C7\"><item title=\"a\">one\ntwo</item><item title=\"b\">\u00E1</item>"
                + "</category><category title=\"c\"><item title=\"d\">three</item></category></data>";
        // Reading ISO-8859-1 bytes gives one character for each byte, so the Windows-1256 codes
        // stay as they are for resolve to decode later.
        Vector categories = new XMLParse().parse(new ByteArrayInputStream(xml.getBytes("ISO-8859-1")));
        assertEquals(2, categories.size());
        Categorie first = (Categorie) categories.elementAt(0);
        assertEquals("\u00C7", first.getTitle());
        // An item's content keeps its line break.
        assertEquals("one\ntwo", first.getItem(0).content);
        assertEquals("b", first.getItem(1).title);
        assertEquals("\u00E1", first.getItem(1).content);
        assertEquals(0, ((Categorie) categories.elementAt(1)).numberOfItems());

        Vector help = new XMLParse().parseHelp(new ByteArrayInputStream(
                "<help><item title=\"x\">y</item><item title=\"z\">w</item></help>".getBytes("ISO-8859-1")));
        assertEquals(2, help.size());
        // Help items come back in document order, each with its title and content.
        assertEquals("z", ((Item) help.elementAt(1)).title);
        assertEquals("w", ((Item) help.elementAt(1)).content);
    }
}
