/*
 * A list of help topic titles, taken from the shared helpVector, with a nested form that shows the
 * selected topic's text. Fire or a left key opens the topic in HelpForm, whose right key returns
 * to this list. A right key on the list clears the selection and goes back to the main screen. The
 * list reuses the overview list's selection and footer images and the about screen's header, so
 * those must be built before it.
 */
package TorvoTo;

import MeltaNia.GForm;
import MeltaNia.GList;
import MeltaNia.GListener;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class Help extends GList implements GListener
{

	ImanMIDlet parent; String title; 
	HelpForm form;
	/**
	 * Each list row's index matches its index in helpVector, which GFKeyPressed relies on to find
	 * the chosen topic.
	 */
	public Help(ImanMIDlet parent) throws Exception 
	{
		super(parent.bkGround, parent.overviewList.getSelection(), parent.aboutForm.header, parent.overviewList.getFooter());
		this.setGListener(this);
		this.parent = parent;

                for(int i =0; i< ImanMIDlet.helpVector.size();i++)
			this.append(Windows1256.resolve(((Item)ImanMIDlet.helpVector.elementAt(i)).title.getBytes()));
		
		rightAllign = true;
                title = "تعليمات";
				title = ArabicUtils.ArabicString(title);
			title = ArabicUtils.reverseString(title);
                // Created last because HelpForm's constructor reads the outer parent field, which
                // would still be null before the assignment above.
                form = new HelpForm(this);
	}

	protected void paint(Graphics g) 
	{
		super.paint(g);
		g.setColor(0xffffff);
		g.setFont(getsmallFont());
		if (title!=null) {
			g.drawString(	title, 
						this.getWidth()/2, 
						(this.getHeader().getHeight() / 2)
						- (g.getFont().getHeight() / 2),
						Graphics.TOP | Graphics.HCENTER);
		}		

	}

	public void GFKeyPressed(int key) 
	{
		// The topic's content and title are passed still encoded, and HelpForm decodes both
		// itself.
		if(isLeftKey(key) || key==FIRE)
			 form.show(((Item)ImanMIDlet.helpVector.elementAt(this.getSelectedIndex())).content, ((Item)ImanMIDlet.helpVector.elementAt(this.getSelectedIndex())).title);
                else if(isRightKey(key))
                {
                        // Clears the selection so the list starts from its default row the next
                        // time it is shown.
                        this.resetSelectedIndex();
                        parent.mainScr.drawSubMenu = false;
                        Display.getDisplay(parent).setCurrent(parent.mainScr);
                }

	}

class	HelpForm extends GForm implements GListener
	{
		Help list; String Title;
		public HelpForm(Help list) throws Exception 
		{
			// Uses the enclosing Help's parent to reach the shared background and the about
			// screen's header and footer.
			super(parent.bkGround, parent.aboutForm.header, parent.aboutForm.footer, null, null);
			this.setGListener(this);
			this.list = list;
			rightAllign = true;
		}
		
		/**
		 * Replaces any previous text, stores the decoded, shaped and reversed title for paint,
		 * then makes this form the current screen.
		 */
		void show(String in, String Title)
		{
			this.removeString();			
			append(Windows1256.resolve(in.getBytes()), null);
			this.Title = Windows1256.resolve(Title.getBytes());
			this.Title = ArabicUtils.ArabicString(this.Title);
			this.Title = ArabicUtils.reverseString(this.Title);
			Display.getDisplay(parent).setCurrent(this);
		}

		protected void paint(Graphics g) 
		{
			super.paint(g);
			g.translate(g.getTranslateX()*-1, g.getTranslateY()*-1);
			g.setColor(0xffffff);
			g.setFont(getsmallFont());
			if (Title!=null) {
				g.drawString(	Title, 
							this.getWidth()/2, 
							(this.getHeader().getHeight() / 2)
							- (g.getFont().getHeight() / 2),
							Graphics.TOP | Graphics.HCENTER);
			}

		}

		public void GFKeyPressed(int key) 
		{
	 		if(isRightKey(key))
			{
                            Display.getDisplay(parent).setCurrent(list);
			}
		}
	}
}
