/*
 * Draws a popup menu of image items stacked above the footer area at the bottom of the screen,
 * with a selection image over the current item and a footer image below. The static SUBMENU_STATUS
 * flag, set by Open and cleared by Close, is shared by every instance, and GList.keyPressed checks
 * it through isShown to stop list navigation while a menu is open. paint records the screen size
 * and fills in MenuScreenLocations, so those bounds are only usable after a paint. Every item's
 * height is taken from the first image.
 */
package MeltaNia;

import TorvoTo.ImanMIDlet;
import TorvoTo.Rectangle;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GSubMenu {

    public static boolean SUBMENU_STATUS = false;
    private Vector MenuItems;
    public Vector MenuScreenLocations = new Vector();
    private int selectedItemIndex = 0;
    public Image img_Footer = null;
    public Image img_selected = null;
    public Image img_BG = null;
    private int SubMenuY;
    private int ScreenHight;
    private int ScreenWidth;

    public void Open() {
        SUBMENU_STATUS = true;
    }

    /**
     * Close also resets the selection to the first item, so the next Open starts at the top.
     */
    public void Close() {
        selectedItemIndex = 0;
        SUBMENU_STATUS = false;
    }

    public static boolean isShown() {
        return SUBMENU_STATUS;
    }

    public GSubMenu() {
        MenuItems = new Vector();
        img_selected = null;
        img_Footer = null;
        img_BG = null;
    }

    public GSubMenu(Image BG, Image Selection, Image Footer) {
        MenuItems = new Vector();
        img_selected = Selection;
        img_Footer = Footer;
        img_BG = BG;
    }

    public void paint(Graphics g, int width, int height) {
        ScreenHight = height;
        ScreenWidth = width;
        drawBG(g);
        drawSubMenu(g);
    }

    public void setBG(Image BG) {
        img_BG = BG;
    }

    public void setFooter(Image Footer) {
        img_Footer = Footer;
    }

    public void setSelectionImage(Image Selection) {
        img_selected = Selection;
    }

    private void drawBG(Graphics g) {

        // Clears any translation left by the caller or an earlier paint, then shifts drawing down
        // one pixel; drawSubMenu adds SubMenuY on top, so the Graphics stays translated after
        // paint returns.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(0, 1);
        if (img_BG != null && !MenuItems.isEmpty()) {

            // Copies the top of the background, 8 pixels taller than the items, so that it ends at
            // the footer: with a 320 pixel screen, a 40 pixel footer and three 30 pixel items, a
            // 98 pixel region lands at y = 192.
            g.drawRegion(img_BG, 0, 0, img_BG.getWidth(), (MenuItems.size() * ((Image) MenuItems.firstElement()).getHeight()) + 8, 0, 0, ScreenHight - (8 + ImanMIDlet.FooterHeight + MenuItems.size() * ((Image) MenuItems.firstElement()).getHeight()), Graphics.LEFT | Graphics.TOP);
        }
    }

    private void drawSubMenu(Graphics g) {
        if (MenuItems.isEmpty()) {
            return;
        }
        int MenuItemHight = ((Image) MenuItems.firstElement()).getHeight();

        // The same example gives SubMenuY = 320 - (90 + 40) = 190.
        SubMenuY = ScreenHight - (MenuItems.size() * MenuItemHight + ImanMIDlet.FooterHeight);
        g.translate(0, SubMenuY);
        int starty = 0;

        for (int i = 0; i < MenuItems.size(); i++) {
            ((Rectangle) MenuScreenLocations.elementAt(i)).setBounds(0, starty + SubMenuY, img_selected != null ? img_selected.getWidth() : ((Image) MenuItems.elementAt(i)).getWidth(), img_selected != null ? img_selected.getHeight() : MenuItemHight);
            g.drawImage((Image) MenuItems.elementAt(i), 0, starty, Graphics.LEFT | Graphics.TOP);
            starty += MenuItemHight;
        }
        if (img_selected != null) {
            g.drawImage(img_selected, 3, selectedItemIndex * MenuItemHight, Graphics.LEFT | Graphics.TOP);
        }
        if (img_Footer != null) {
            g.drawImage(img_Footer, 0, starty, Graphics.LEFT | Graphics.TOP);
        }
    }

    public boolean removeAllCommands() {
        MenuItems.removeAllElements();
        return true;
    }

    public boolean removeCommand(int index) {
        MenuItems.removeElementAt(index);
        return true;
    }

    public void setSelectedIndex(int index) {
        selectedItemIndex = index;
    }

    /**
     * Each item image is paired with a Rectangle at the same index, which drawSubMenu looks up by
     * position.
     */
    public void addCommand(Image img_Item) {
        MenuItems.addElement(img_Item);
        MenuScreenLocations.addElement(new Rectangle());
    }

    public int getSelectedIndex() {
        return selectedItemIndex;
    }

    /* Moves the selection up or down, wrapping around at either end. */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case Canvas.UP:
                if (selectedItemIndex > 0) {
                    selectedItemIndex--;
                } else {
                    // With no items, UP sets the index to -1, while DOWN sets it to 0.
                    selectedItemIndex = MenuItems.size() - 1;
                }
                break;

            case Canvas.DOWN:
                if (selectedItemIndex < MenuItems.size() - 1) {
                    selectedItemIndex++;
                } else {
                    selectedItemIndex = 0;
                }
                break;

        }
    }
}
