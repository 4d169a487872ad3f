/*
 * Holds a titled, ordered list of Item objects in a Vector; access to them is by position.
 */
package TorvoTo;

import java.util.Vector;

public class Categorie 
{
	private Vector Items = new Vector();
	
	private String Title;
	
	boolean hasItems()
	{
		return Items.size()>0;
	}
	
	String getTitle()
	{
		return Title;
	}
	
	void setTitle(String title)
	{
		this.Title = title;
	}

	void addItem(Item item)
	{
		Items.addElement(item);
	}

	void setItem(Item item, int index)
	{
		Items.setElementAt(item, index);
	}

	Item getItem(int index)
	{
		return (Item) Items.elementAt(index);
	}

	/**
	 * Returns one less than the count, which is the index of the last item, so an empty category
	 * gives -1.
	 */
	int numberOfItems()
	{
		return Items.size()-1;
	}
	
}
