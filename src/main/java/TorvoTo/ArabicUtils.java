package TorvoTo;

import javax.microedition.lcdui.Font;

/* Arabic for a phone whose font neither joins the letters nor draws right to left. */
public class ArabicUtils 
{

	// Set when ArabicString meets a diacritic; GForm reads it, then resets it
	public static boolean containsDiac = false;

	// Glyph widths, filled by ImanMIDlet.loadFontWidth
	public static int[] m_intFontWidths;

	// Letters U+0621 to U+064A: how many presentation forms each has from U+FE80 on
	// (isolated, final, initial, medial): 1 joins no side, 2 only the letter before, 4 both
	private static final String FORMS = "122224242444442222444444440000004444444224";

	// Lam followed by these alefs makes the ligatures from U+FEF5 on
	private static final String ALEFS = "\u0622\u0623\u0625\u0627";

	private static int forms(char c)
	{
		return (c >= 0x0621 && c <= 0x064A) ? FORMS.charAt(c - 0x0621) - '0' : 0;
	}

	private static int isolatedForm(char c)
	{
		int form = 0xFE80;
		for (char letter = 0x0621; letter < c; letter++)
			form += forms(letter);
		return form;
	}

	private static boolean joinsNext(char c)
	{
		return forms(c) == 4 || c == 0x0640;
	}

	private static boolean joinsPrevious(char c)
	{
		return forms(c) > 1 || c == 0x0640;
	}

	// The index of the next letter from i on in that direction, diacritics passed over
	private static int nextLetter(String str, int i, int step)
	{
		for (i += step; i >= 0 && i < str.length(); i += step)
			if (!isDiacs(str.charAt(i)))
				return i;
		return -1;
	}

	public static String ArabicString(String str)
	{
		StringBuffer out = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if (isDiacs(c))
				containsDiac = true;
			if (forms(c) == 0)
			{
				out.append(c);
				continue;
			}
			int previous = nextLetter(str, i, -1);
			int next = nextLetter(str, i, 1);
			boolean joinsBefore = forms(c) > 1 && previous != -1 && joinsNext(str.charAt(previous));
			boolean joinsAfter = forms(c) == 4 && next != -1 && joinsPrevious(str.charAt(next));
			int alef = next == -1 ? -1 : ALEFS.indexOf(str.charAt(next));
			if (c == 0x0644 && alef != -1)
			{
				out.append((char) (0xFEF5 + 2 * alef + (joinsBefore ? 1 : 0)));
				for (i++; i < next; i++)
				{
					containsDiac = true;
					out.append(str.charAt(i));
				}
				continue;
			}
			int form = joinsBefore ? (joinsAfter ? 3 : 1) : (joinsAfter ? 2 : 0);
			out.append((char) (isolatedForm(c) + form));
		}
		return out.toString();
	}

	public static String reverseString(String str)
	{
		return new StringBuffer(str).reverse().toString();
	}

	public static boolean isDiacs(char c)
	{
		return c >= 0x064B && c <= 0x0652;
	}

	public static int stringWidth(String str, Font font)
	{
		return font.stringWidth(str);
	}
}
