/*
 * Full-screen form that shows one Item's text, or pre-wrapped lines, drawn over the main
 * background. The content comes from the Categorie at index Caller in the shared dataVector. A
 * right-key press returns either to the overview list or to the main screen, depending on that
 * same Caller. Building it needs parent.mainScr and parent.Header to exist first.
 */
package TorvoTo;

import MeltaNia.GForm;
import MeltaNia.GListener;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DataDisplayForm extends GForm implements GListener 
{

	 ImanMIDlet parent = null;
	 int curPage =0;
	 private String Title = "";
	 private int Caller = 0;
     Image virtHeader;

    public DataDisplayForm(ImanMIDlet parent) throws Exception 
	 {
		 	super();
		 	this.parent = parent;
		 	setGListener(this);
		 	setBackGround(parent.mainScr.bkground);
		 	setHeader(parent.Header);
		 	setFooter(Image.createImage("/Res/DDF/footer-back"+ImanMIDlet.Layout+".png"));
                     virtHeader = Image.createImage("/Res/DDF/virtues"+ImanMIDlet.Layout+".png");
		 	rightAllign = true;
	 }

	/**
	 * Looks up category Caller and its item selIndex in dataVector, then swaps the form's text for
	 * that item's content, decoded through Windows1256. The title is shaped and reversed here so
	 * paint can draw it without further work.
	 */
	public void append(int selIndex, String title, int Caller) throws IOException 
	{
		setHeader(parent.Header);
		this.Caller  = Caller;
		this.Title= title;
		Title = ArabicUtils.ArabicString(Title);
		Title = ArabicUtils.reverseString(Title);
		super.removeString();
		super.append(Windows1256.resolve(((Categorie)ImanMIDlet.dataVector.elementAt(Caller)).getItem(selIndex).content.getBytes()), null);
	}

	protected void pointerPressed(int x, int y) 
	{
	}
	
	protected void paint(Graphics g) 
	{
		super.paint(g);
		g.setColor(0xF2FFCA);

		// Resets any translation left by super.paint back to the origin, so the title lands in the
		// header and not in the scrolled content.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setFont(getsmallFont());
		if (Title!=null) 
			g.drawString(	Title, 
						getWidth()/2, 
						(getHeader().getHeight() / 2)
						- (g.getFont().getHeight() / 2),
						Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Shows already-wrapped lines with no title, so paint skips the title text. The header is
	 * switched to virtHeader, and the line count becomes totalFormHeight. It always returns true.
	 */
	public boolean append(String[] wrap, int Caller) 
	{
		removeString();
            setHeader(virtHeader);
		this.Caller  = Caller;
		this.Title= null;
		MyStringWrabbed = wrap;
		CurrentLine =0;
		thumb=null;
		rightAllign = true;
		totalFormHeight = MyStringWrabbed.length;
		return true;
	}

	public void GFKeyPressed(int key) 
	{
		if(isRightKey(key))
		{
			// Caller values 0 and 1 go back to the overview list, and any larger value goes to the
			// main screen with its submenu hidden.
			if(Caller<2)
				Display.getDisplay(parent).setCurrent(parent.overviewList);
			else{
				parent.mainScr.drawSubMenu = false;
				Display.getDisplay(parent).setCurrent(parent.mainScr);
			}
	  }
	}



}
