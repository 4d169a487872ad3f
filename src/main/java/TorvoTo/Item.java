/*
 * Pairs an entry's text content with its title.
 */
package TorvoTo;

public class Item 
{
	
	String content;
	String title;
	
	public Item(String content, String title)
	{
		this.content = content;
		this.title = title;
	}

}
