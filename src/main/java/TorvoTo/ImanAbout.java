/*
 * Full-screen about screen that lists the application name, its version and build numbers taken
 * from the MIDlet-Version property, and a rights line under a shaped header title. After the
 * constructor, create must run before the first paint, because it loads the header, background,
 * font, footer and text. In portrait mode it draws those lines centred, and in landscape mode it
 * draws only a notice box. A right key, or a release near the bottom right, returns to the main
 * screen.
 */
package TorvoTo;

import MeltaNia.GListener;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImanAbout extends Canvas 
{

	Image header, footer, bg;
	ImanMIDlet parent;
	String[] des= new String[5];
	String stBuild;
	String stVer;
	String company;
	String title;
	Font f;
	public ImanAbout(ImanMIDlet parent) 
	{
		super();
		setFullScreenMode(true);
		this.parent = parent;
		// The version must contain a dot, because a result of -1 from lastIndexOf would make
		// substring throw. For example, "1.2.3" gives stVer "1.2" and stBuild "3".
		String ver = parent.getAppProperty("MIDlet-Version");
		int iindx = ver.lastIndexOf('.');
		stVer = ver.substring(0, iindx);
		stBuild = ver.substring(iindx+1);
	}

	public void create() 
	{
		try 
		{
			bg = parent.bkGround;
			header= parent.Header;
			f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			// Loads the footer and fills the text; any exception here is only printed, which
			// leaves the fields it had not yet set as null.
			toggleLang();
			} 
		catch (Exception ex) 
			{
				ex.printStackTrace();
			}

	}
	protected void sizeChanged(int w, int h) // Called whenever the canvas size changes
	{
		// Widths 640 and 800 select landscape mode, and every other width selects portrait.
		if(w==640|| w==800)
			mode = land;
		else mode = Port;
	}
	/**
	 * mode holds true for portrait, so paint's if(mode) draws the normal content only in portrait.
	 */
	boolean Port = true, land = false;
	boolean mode = Port;

	private void FillDialog(Graphics g) {
		int prev = g.getColor();
		g.setColor(iColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(prev);
	}
	int iColor = 0xACC58B;	
	protected void paint(Graphics g) 
	{
		if(mode){
			// If there is no background image, the whole canvas is filled with iColor instead.
			if (bg != null) 
                                g.drawImage(bg, 0, 0,Graphics.TOP|Graphics.LEFT);
			else FillDialog(g);
	
			g.drawImage(header, 0, 0,Graphics.TOP|Graphics.LEFT);
			g.drawImage(footer,0,getHeight(), Graphics.BOTTOM|Graphics.LEFT);
			// The text lines start a quarter of the way down and step by the font height plus 5
			// pixels.
			int starty = getHeight()/4;
			g.setColor(0xF2FFCA);
			g.setFont(f);

			g.drawString(title,getWidth()/2-f.stringWidth(title)/2,header.getHeight()/2 - f.getHeight()/2,Graphics.TOP | Graphics.HCENTER);

			g.setColor(0x000000);
			for(int i=0;i<des.length;i++){
				String str = ArabicUtils.ArabicString(des[i]);
				str = ArabicUtils.reverseString(str);
				g.drawString(str,getWidth()/2-f.stringWidth(des[i])/2,starty,Graphics.TOP | Graphics.LEFT);
				starty+=f.getHeight()+5;
			}
		}
		else drawNotSupported(g);
	}

	private void drawNotSupported(Graphics g)// draw this message when mode changes from Portrait to Landscape
	{
		g.setColor(0,0,0);
		g.fillRect(getWidth()/4,getHeight()/4,getWidth()/2,getHeight()/2);
		g.setColor(255,255,255);
		g.drawString("Not Supported Mode",getWidth()/2,getHeight()/2,Graphics.BASELINE | Graphics.HCENTER);
	}

	/**
	 * The footer file name depends on ImanMIDlet.Layout, so calling this again after Layout
	 * changes reloads the matching image. The version parts are reversed to fit the reversed
	 * Arabic text around them.
	 */
	public void toggleLang() 
	{
		try {
		footer = Image.createImage("/Res/DDF/footer-back"+ImanMIDlet.Layout+".png");
		} catch (IOException ex) 
		{
			ex.printStackTrace();
		}

		des[0] = "دليل الحج و العمره";
		des[1] = "الأصدار "+ArabicUtils.reverseString(stVer);
		des[2] = "الأنشاء "+ArabicUtils.reverseString(stBuild);
		des[3] = "جميع الحقوق محفوظه";
		des[4] = "© 2008 Example Studio";
		title = "نبذه";
		title = ArabicUtils.ArabicString(title);
		title = ArabicUtils.reverseString(title);

	}

	/**
	 * Matches the key code against every code in GListener.RIGHT_KEY.
	 */
	boolean isRightKey(int key)
	{
		for(int i =0; i< GListener.RIGHT_KEY.length; i++)
			if(key == GListener.RIGHT_KEY[i])
				return true;
		return false;
	}

     protected void pointerReleased(int x, int y) 
	 {
				// Treats a release to the right of x 180 and inside the footer's height at the
				// bottom as a press of the first right-key code.
				if(x>180 && y> getHeight() - footer.getHeight())
				   keyPressed(GListener.RIGHT_KEY[0]);
     }

	protected void keyPressed(int keyCode) // Handle Key Pressed
	{
		if (isRightKey(keyCode)) 
		{
			parent.mainScr.drawSubMenu = false;
			Display.getDisplay(parent).setCurrent(parent.mainScr);
		} 
	}

}
