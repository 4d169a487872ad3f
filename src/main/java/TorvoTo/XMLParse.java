/*
 * The parse method finds each category element, takes its title and hands its slice of text to
 * parseItems, which pulls out every item's title and text. The parseHelp method runs parseItems
 * over the whole file instead. Both read the stream to its end and close it before scanning.
 */
package TorvoTo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/* Reads Data.xml and Help.xml:
   <category title="..."><item title="...">text</item>...</category>, and <item>s alone for help.
   The Strings keep the file's Windows-1256 bytes, one char a byte, for Windows1256.resolve. */
public class XMLParse 
{

	// The categories in the file's order: 0 Hajj, 1 Umra, 2 Virtues
	public Vector parse(InputStream in) throws IOException
	{
		String xml = read(in);
		Vector categories = new Vector();
		int start = xml.indexOf("<category");
		while (start != -1)
		{
			int end = xml.indexOf("</category>", start);
			Categorie categorie = new Categorie();
			categorie.setTitle(title(xml, start));
			// The slice stops at this category's closing tag, so parseItems sees only this
			// category's items.
			Vector items = parseItems(xml.substring(start, end));
			for (int i = 0; i < items.size(); i++)
				categorie.addItem((Item) items.elementAt(i));
			categories.addElement(categorie);
			start = xml.indexOf("<category", end);
		}
		return categories;
	}

	public Vector parseHelp(InputStream in) throws IOException
	{
		return parseItems(read(in));
	}

	private Vector parseItems(String xml)
	{
		Vector items = new Vector();
		int start = xml.indexOf("<item");
		while (start != -1)
		{
			// The text starts after the first '>' following the item tag, which keeps the title
			// attribute out of it.
			int content = xml.indexOf('>', start) + 1;
			int end = xml.indexOf("</item>", content);
			items.addElement(new Item(xml.substring(content, end), title(xml, start)));
			start = xml.indexOf("<item", end);
		}
		return items;
	}

	private String title(String xml, int tag)
	{
		// Seven is the length of title=", so start lands on the title's first character, and the
		// next quote ends the title.
		int start = xml.indexOf("title=\"", tag) + 7;
		return xml.substring(start, xml.indexOf('"', start));
	}

	private String read(InputStream in) throws IOException
	{
		StringBuffer out = new StringBuffer();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1)
		{
			// The 0xFF mask turns each byte into one char from 0 to 255 without decoding it.
			for (int i = 0; i < count; i++)
				out.append((char) (buffer[i] & 0xFF));
		}
		in.close();
		return out.toString();
	}
}
