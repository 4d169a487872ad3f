/*
 * Lists a fixed overview row followed by the item titles of the Hajj or Umra category, and sends
 * the chosen row either to the paged overview form or to the parent's detail display. show must
 * run first to set curView, which both targets receive so they know which category is open.
 */
package TorvoTo;

import MeltaNia.GList;
import MeltaNia.GListener;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class overViewList extends GList implements GListener {

	ImanMIDlet parent = null;
	String prefix = "";
	int curView = -1;
	Image hajjHeader;
	Image UmraHeader;

	public overViewList(ImanMIDlet parent) throws Exception {
		super(parent.bkGround, Image
				.createImage("/Res/dialog-selection" + parent.Layout + ".png"),
				parent.Header, null);
		setFooter(Image.createImage("/Res/DDF/footer-view+back"
				+ parent.Layout + ".png"));
		append("نظرة عامة");
		setGListener(this);
		this.parent = parent;
		hajjHeader = Image.createImage("/Res/DDF/hajj" + parent.Layout + ".png");
		UmraHeader = Image.createImage("/Res/DDF/umra" + parent.Layout + ".png");
	}

	/**
	 * Matches the key against the shared left-key codes in AdvancedMenuListener; isRightKey does
	 * the same with the right-key codes.
	 */
	protected boolean isLeftKey(int key) {
		for (int i = 0; i < AdvancedMenuListener.LEFT_KEY.length; i++)
			if (key == AdvancedMenuListener.LEFT_KEY[i])
				return true;
		return false;
	}

	protected boolean isRightKey(int key) {
		for (int i = 0; i < AdvancedMenuListener.RIGHT_KEY.length; i++)
			if (key == AdvancedMenuListener.RIGHT_KEY[i])
				return true;
		return false;
	}

	protected void paint(Graphics g) {
		super.paint(g);
	}

	public void GFKeyPressed(int key) {

		if (this.isRightKey(key)) {

			this.resetSelectedIndex();
			// Clears the main screen's submenu flag before returning to it.
			parent.mainScr.drawSubMenu = false;
			Display.getDisplay(parent).setCurrent(parent.mainScr);
		} else {
			if (this.isLeftKey(key) || (key == FIRE)) {
				// Row 0 is the fixed overview entry added in the constructor and in show.
				if (this.getSelectedIndex() == 0) {
					parent.overviewForm.setOverView(curView);
					Display.getDisplay(parent).setCurrent(parent.overviewForm);
				} else {
					try {
						// Later rows are shifted by one: row 3 passes item index 2, with that
						// row's text from the inherited Element list and the current category.
						parent.disp.append(this.getSelectedIndex() - 1, (String) Element.elementAt(this.getSelectedIndex()), this.curView);
						Display.getDisplay(parent).setCurrent(parent.disp);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	public void show(int selIndex) {
		this.curView = selIndex;

		// The list is rebuilt on each call; an unknown selIndex still clears it to the single
		// overview row and sets curView, but leaves the display unchanged.
		removeAll();
		append("نظرة عامة");
		if (selIndex == 0) {
			prefix = "Hajj";
			setHeader(hajjHeader);
			// Each title is converted from its bytes by Windows1256.resolve, for i from 0 through
			// numberOfItems() inclusive.
			for (int i = 0; i <= ((Categorie) parent.dataVector
					.elementAt(selIndex)).numberOfItems(); i++) {
				append(Windows1256
						.resolve(((Categorie) parent.dataVector
								.elementAt(selIndex)).getItem(i).title
								.getBytes()));
			}
		} else if (selIndex == 1) {
			prefix = "Umra";
			setHeader(UmraHeader);
			for (int i = 0; i <= ((Categorie) parent.dataVector
					.elementAt(selIndex)).numberOfItems(); i++) {
				append(Windows1256
						.resolve(((Categorie) parent.dataVector
								.elementAt(selIndex)).getItem(i).title
								.getBytes()));
				System.out.println("");

			}
		} else {
			return;
		}
		rightAllign = true;
		Display.getDisplay(parent).setCurrent(this);
	}
}
