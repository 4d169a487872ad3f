/*
 * Draws a full-screen main menu with three image buttons, each paired with a picture drawn on the
 * right, and an optional splash screen and pop-up submenu. Keys and pointer events change the
 * selected button or the submenu state, and each pointer tap is turned into a keyPressed call. The
 * FIRE action opens the matching screen held by the parent MIDlet. A background thread started by
 * the constructor prepares the wrapped text for the third button, and FIRE on that button waits
 * for it. The button hit rectangles are only set during the first full paint, so pointer handling
 * relies on paint having run.
 */
package TorvoTo;

import MeltaNia.GForm;
import MeltaNia.GListener;
import MeltaNia.GSubMenu;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainScreen extends Canvas implements Runnable{
    
    Image Splash = null;
    /**
     * Set to false in the constructor when no splash image is given; while true, paint draws only
     * the splash.
     */
    boolean drawSplash = true;
    /**
     * Static, so each new MainScreen replaces the parent seen by every instance.
     */
    public static ImanMIDlet parent = null;    
    Image HButtonDim, HButtonSel, UButtonDim, UButtonSel, UImage, HImage, headerMain, footerMain, VButtonDim, VButtonSel, VImage;
    public Image bkground;

    /**
     * Index of the highlighted main button, from 0 to 2; UP and DOWN keep it inside that range.
     */
    private int selIndex = 0;
    /**
     * Vertical space given to each of the three button rows, computed on the first full paint.
     */
    private int btnDistance = 0;
    private int btnHorDistance;
    /**
     * Hit areas for the three buttons; they stay at zero size until paint fills them in.
     */
    Rectangle hajjBtn = new Rectangle();
    Rectangle UmraBtn = new Rectangle();
    Rectangle VirtuesBtn = new Rectangle();
    private boolean firstPaint = true;
    GSubMenu menu = null;
    boolean drawSubMenu;
    /**
     * Filled in by run on the background thread and read when FIRE is pressed on the third button.
     */
    String [] virtuesString;
    

    public MainScreen(ImanMIDlet parent, Image Splash) {
      
    
        
        // Must come before createImage, which reads parent.bkGround.
        this.parent = parent;
        
        // Starts run, which builds virtuesString while the images load.
        new Thread(this).start();
        
        try{
        try {
            createImage();
        } catch (IOException ex) {
            System.out.print("Error Creating images" + ex);
        }
        setFullScreenMode(true);
        
        if(Splash != null) {
            this.Splash = Splash;
            new Thread(this).start();
        } else
            drawSplash = false;
        
        // Submenu built from a background image, a selection highlight image and a footer image,
        // each picked by the layout suffix.
        menu = new GSubMenu(Image.createImage("/Res/Menu/menu-BG"+ImanMIDlet.Layout+".png"), Image.createImage("/Res/Menu/menu-selection"+ImanMIDlet.Layout+".png") /* selection image */,
                Image.createImage("/Res/Menu/footer-back+select"+ImanMIDlet.Layout+".png"));
        // The order of these calls fixes the submenu indexes 0 to 4 that the FIRE switch in
        // keyPressed acts on.
        menu.addCommand(Image.createImage("/Res/Menu/Hajj"+ImanMIDlet.Layout+".png"));
        menu.addCommand(Image.createImage("/Res/Menu/Umra"+ImanMIDlet.Layout+".png"));
        menu.addCommand(Image.createImage("/Res/Menu/virtues"+ImanMIDlet.Layout+".png"));
        menu.addCommand(Image.createImage("/Res/Menu/help"+ImanMIDlet.Layout+".png"));
        menu.addCommand(Image.createImage("/Res/Menu/about"+ImanMIDlet.Layout+".png"));
    }catch(IOException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * A width of exactly 640 or 800 sets mode to false, which makes paint show only the
     * not-supported box.
     */
    protected void sizeChanged(int w, int h) {
   
        if(w != 640 && w != 800)
       
        mode = Port;
        else
        mode = land;
    }
    boolean Port = true;
    boolean land = false;
    /**
     * True means normal drawing; Port and land only supply the true and false values.
     */
    boolean mode = Port;
    /**
     * Fill colour used by FillDialog when there is no background image.
     */
    int iColor =  0xacc58b;
    /**
     * The previous colour is restored, so later drawing is not tinted by the fill.
     */
    private void FillDialog(Graphics g) {

        int prev = g.getColor();

        g.setColor(iColor);

        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        g.setColor(prev);

    }
    protected void paint(Graphics g) {
        
        if(mode) {
   
            if(drawSplash) {
                g.drawImage(Splash, 0, 0, Graphics.LEFT|Graphics.TOP);
            } else {
                // Main Background
                if(bkground != null)
                    g.drawImage(bkground, 0, 0, Graphics.LEFT|Graphics.TOP);
                else
                    FillDialog(g);
                //header
                g.drawImage(headerMain, 0, 0, Graphics.LEFT|Graphics.TOP);
                if(firstPaint) {
                    // With a 320-pixel screen and a 40-pixel header and footer, each row gets
                    // (320-40-40)/3 = 80 pixels.
                    btnDistance = (this.getHeight() - headerMain.getHeight() - footerMain.getHeight())/3;
                    // The free width to the left of the right-aligned picture; for example 240 -
                    // 120 = 120.
                    btnHorDistance = this.getWidth() - HImage.getWidth();

                    // Worked example with btnHorDistance 120, a 30-pixel button and header 40: x =
                    // 60-15 = 45, y = 40+40-15 = 65. The next two rows land at y = 145 and y =
                    // 225.
                    hajjBtn.setBounds(btnHorDistance/2 - HButtonSel.getHeight()/2,
                            headerMain.getHeight() + btnDistance/2 - HButtonSel.getHeight()/2,
                            HButtonSel.getWidth(),
                            HButtonSel.getHeight());
                    UmraBtn.setBounds(btnHorDistance/2 - HButtonSel.getHeight()/2,
                            headerMain.getHeight() + btnDistance + btnDistance/2 - HButtonSel.getHeight()/2,
                            UButtonDim.getWidth(),
                            UButtonDim.getHeight());
                    VirtuesBtn.setBounds(btnHorDistance/2 - HButtonSel.getHeight()/2,
                            headerMain.getHeight() + btnDistance*2 + btnDistance/2 - HButtonSel.getHeight()/2,
                            UButtonDim.getWidth(),
                            UButtonDim.getHeight());

                    // The layout is computed once, so a later size change does not move the hit
                    // rectangles.
                    firstPaint = false;
                }
                // Each branch draws the selected button image, dims the other two, and draws the
                // matching picture on the right.
                if(selIndex == 0) {
                    g.drawImage(HButtonSel, btnHorDistance/2 - HButtonSel.getHeight()/2,headerMain.getHeight() + btnDistance/2 - HButtonSel.getHeight()/2, Graphics.LEFT|Graphics.TOP);
                    g.drawImage(UButtonDim, btnHorDistance/2 - HButtonSel.getHeight()/2,headerMain.getHeight() + btnDistance + btnDistance/2 - HButtonSel.getHeight()/2, Graphics.LEFT|Graphics.TOP);
                    // Anchored RIGHT|TOP at x = getWidth(), so the picture's right edge meets the
                    // screen edge.
                    g.drawImage(HImage, this.getWidth(), headerMain.getHeight(), Graphics.RIGHT|Graphics.TOP);
                    g.drawImage(VButtonDim, btnHorDistance/2 - HButtonSel.getHeight()/2, headerMain.getHeight() + btnDistance*2 + btnDistance/2 - HButtonSel.getHeight()/2, Graphics.LEFT|Graphics.TOP);
                } else if(selIndex == 1) {
                    g.drawImage(HButtonDim, btnHorDistance/2 - HButtonSel.getHeight()/2,headerMain.getHeight() + btnDistance/2 - HButtonSel.getHeight()/2, Graphics.LEFT|Graphics.TOP);
                    g.drawImage(UButtonSel, btnHorDistance/2 - HButtonSel.getHeight()/2,headerMain.getHeight() + btnDistance + btnDistance/2 - HButtonSel.getHeight()/2, Graphics.LEFT|Graphics.TOP);
                    g.drawImage(UImage, this.getWidth(), headerMain.getHeight(), Graphics.RIGHT|Graphics.TOP);
                    g.drawImage(VButtonDim, btnHorDistance/2 - HButtonSel.getHeight()/2, headerMain.getHeight() + btnDistance*2 + btnDistance/2 - HButtonSel.getHeight()/2, Graphics.LEFT|Graphics.TOP);
                }
                else {
                    // Covers selIndex 2 and any other value.
                    g.drawImage(HButtonDim, btnHorDistance/2 - HButtonSel.getHeight()/2,headerMain.getHeight() + btnDistance/2 - HButtonSel.getHeight()/2, Graphics.LEFT|Graphics.TOP);
                    g.drawImage(UButtonDim, btnHorDistance/2 - HButtonSel.getHeight()/2,headerMain.getHeight() + btnDistance + btnDistance/2 - HButtonSel.getHeight()/2, Graphics.LEFT|Graphics.TOP);
                    g.drawImage(VImage, this.getWidth(), headerMain.getHeight(), Graphics.RIGHT|Graphics.TOP);
                    g.drawImage(VButtonSel, btnHorDistance/2 - HButtonSel.getHeight()/2, headerMain.getHeight() + btnDistance*2 + btnDistance/2 - HButtonSel.getHeight()/2, Graphics.LEFT|Graphics.TOP);
                }

                // Painted after the buttons and before the footer, so the submenu covers the
                // buttons while the footer stays on top.
                if(drawSubMenu)
                    menu.paint(g, getWidth(),getHeight());
                //Footer
                g.drawImage(footerMain, 0,this.getHeight(), Graphics.BOTTOM|Graphics.LEFT);
                

            }} else {
            // Reached when sizeChanged has set mode to false.
            drawNotSupported(g);
        }

    }
     
    /**
     * Black box over the middle half of the screen with centred white text.
     */
    private void drawNotSupported(Graphics g) {

        g.setColor(0, 0, 0);

        g.fillRect(this.getWidth()/4, this.getHeight()/4, this.getWidth()/2, this.getHeight()/2);

        g.setColor(255, 255, 255);

        g.drawString("Not Supported Mode", this.getWidth()/2, this.getHeight()/2, Graphics.BASELINE|Graphics.HCENTER);

    }
     /**
      * Linear scan of the right-key code table; isLeftKey does the same with the left-key table.
      */
     boolean isRightKey(int key) {
        for(int i = 0; i < AdvancedMenuListener.RIGHT_KEY.length; i++) {
            if(key == AdvancedMenuListener.RIGHT_KEY[i])
                return true;
        }
        return false;
    }
    
    boolean isLeftKey(int key) {
        for(int i = 0; i < AdvancedMenuListener.LEFT_KEY.length; i++) {
            if(key == AdvancedMenuListener.LEFT_KEY[i])
                return true;
        }
        return false;
    }
       /**
        * While the submenu is open, dragging moves its highlight to the item under the pointer.
        */
       protected void pointerDragged(int x, int y) {
        if(drawSubMenu) {
            for(int i = 0; i < menu.MenuScreenLocations.size(); i++) {
                if(((Rectangle)menu.MenuScreenLocations.elementAt(i)).contains(x, y)) {
                    menu.setSelectedIndex(i);
                    repaint();
                    return;
                }
            }
        }
        else
            super.pointerDragged(x, y);
    }
    
    /**
     * When the submenu is open, a hit on a submenu item returns early. A miss falls through to the
     * main button hit tests.
     */
    protected void pointerPressed(int x, int y) {
        if(drawSubMenu) {
            for(int i = 0; i < menu.MenuScreenLocations.size(); i++) {
                if(((Rectangle)menu.MenuScreenLocations.elementAt(i)).contains(x, y)) {
                    menu.setSelectedIndex(i);
                    repaint();
                    return;
                }
            }
        }
        if(hajjBtn.contains(x, y)) {
            selIndex = 0;
            repaint();
        } else if(UmraBtn.contains(x, y)) {
            selIndex = 1;
            repaint();
        } else if(VirtuesBtn.contains(x, y)) {
            selIndex = 2;
            repaint();
        }
    }
    
    protected void pointerReleased(int x, int y) {
        // A release in the bottom-left or bottom-right quarter of the footer strip is sent on as
        // the first left or right soft-key code.
        if(x < this.getWidth()/4 && y > this.getHeight() - footerMain.getHeight())
            keyPressed(GListener.LEFT_KEY[0]);
        else if(x > this.getWidth() - this.getWidth()/4 && y > this.getHeight() - footerMain.getHeight())
            keyPressed(GListener.RIGHT_KEY[0]);
       
       // A release on a submenu item selects it and then fires it. Otherwise a release on a main
       // button selects it and fires it.
       if(drawSubMenu) {
            for(int i = 0; i < menu.MenuScreenLocations.size(); i++) {
                if(((Rectangle)menu.MenuScreenLocations.elementAt(i)).contains(x, y)) {
                    menu.setSelectedIndex(i);
                    keyPressed(getKeyCode(Canvas.FIRE));
                    return;
                }
            }
        }
        if(hajjBtn.contains(x, y)) {
            selIndex = 0;
            keyPressed(getKeyCode(Canvas.FIRE));
        } else if(UmraBtn.contains(x, y)) {
            selIndex = 1;
            keyPressed(getKeyCode(Canvas.FIRE));
        } else if(VirtuesBtn.contains(x, y)) {
            selIndex = 2;
            keyPressed(getKeyCode(Canvas.FIRE));
        }
    }
    
    /**
     * Soft keys keep their raw code, and every other key is turned into its game action before the
     * branches below compare against Canvas constants.
     */
    protected void keyPressed(int keyCode) { 
        // Soft keys keep their raw code unless they also map to a game action
        if((!isLeftKey(keyCode) && !isRightKey(keyCode)) || getGameAction(keyCode) != 0)
            keyCode = getGameAction(keyCode);
     
        
        
        
        try {
            // Right key exits the MIDlet when the submenu is closed and only closes the submenu
            // when it is open. Left key opens the submenu at item 0, or fires the current item if
            // it is already open.
            if(isRightKey(keyCode) && !drawSubMenu) {
                parent.destroyApp(true); 
                
            } else if(isRightKey(keyCode) && drawSubMenu) {
                drawSubMenu = false;
                repaint();
                return;
            } else if(isLeftKey(keyCode) && !drawSubMenu) {
                menu.setSelectedIndex(0);
                drawSubMenu = true;
                repaint();
                return;
            } else if(isLeftKey(keyCode) && drawSubMenu)
                keyPressed(getKeyCode(Canvas.FIRE));
            else if(keyCode == Canvas.FIRE) {
                // Submenu items 0 to 2 just pick the main button and then fall through to the open
                // logic below.
                if(drawSubMenu) {
                    int index = menu.getSelectedIndex();
                    switch(index) {
                        case 0:
                            selIndex = 0;
                            break;
                        case 1:
                            selIndex = 1;
                            break;
                        case 2:
                            selIndex = 2;
                            break;
                        // Items 3 and 4 switch to the parent's help or about screen and return
                        // before the main-button logic.
                        case 3:
                            drawSubMenu = false;
                            Display.getDisplay(parent).setCurrent(parent.help);
                            return;
                        case 4:
                            Display.getDisplay(parent).setCurrent(parent.aboutForm);
                            return;

                        default: break;
                            
                    }
                }
                // The first two buttons open the parent's overview list at that index. The third
                // shows the prepared text.
                if(selIndex < 2) {
                    parent.overviewList.show(selIndex);
                } else {
                    // Wait until the background thread has prepared the text
                    while(virtuesString == null) {
                        // Polls every 50 ms until run has stored the text.
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException IE) {
                            IE.printStackTrace();
                        }
                    }
                       
                    // Appends the wrapped text to the parent's display screen before making it
                    // current.
                    parent.disp.append(virtuesString,2);
                    Display.getDisplay(parent).setCurrent(parent.disp);
                    
                }
            } 
        } catch (MIDletStateChangeException ex) {
            ex.printStackTrace();
        }
        // Runs after the try block for any key that did not return earlier. Since keyCode is
        // already a game action, only UP and DOWN act here.
        if(keyCode == Canvas.UP) {
            if(drawSubMenu) {
                menu.keyPressed(Canvas.UP);
                repaint();
                return;
            }
            // UP stops at 0.
            if(selIndex > 0)
                selIndex--;
            repaint();
            
        }else if(keyCode == Canvas.DOWN) {
            if(drawSubMenu) {
                menu.keyPressed(Canvas.DOWN);
                repaint();
                return;
            }
            // DOWN stops at 2.
            if(selIndex < 2)
                selIndex++;
            repaint();
            
        }
    }
     /**
      * Takes the first item of the third entry in ImanMIDlet.dataVector and decodes its bytes with
      * Windows1256.resolve. The result is trimmed and wrapped by a GForm. Any exception is only
      * printed.
      */
     public void run() {
        try {
            virtuesString = new GForm(1).wrapString(Windows1256.resolve(((Categorie)ImanMIDlet.dataVector.elementAt(2)).getItem(0).content.getBytes()).trim());   

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Loads every main-screen image with the current layout suffix. The first missing resource
     * throws IOException, and the constructor prints that exception.
     */
    private void createImage() throws IOException {
        
        UButtonDim = Image.createImage("/Res/Main/button-Umra"+ImanMIDlet.Layout+".png");
        UButtonSel = Image.createImage("/Res/Main/button-umra-selected"+ImanMIDlet.Layout+".png");
        HButtonDim = Image.createImage("/Res/Main/button-hajj"+ImanMIDlet.Layout+".png");
        HButtonSel = Image.createImage("/Res/Main/button-hajj-selected"+ImanMIDlet.Layout+".png");
        VButtonDim = Image.createImage("/Res/Main/button-virtues"+ImanMIDlet.Layout+".png");
        VButtonSel = Image.createImage("/Res/Main/button-virtues-selected"+ImanMIDlet.Layout+".png");
        UImage = Image.createImage("/Res/Main/BG-Umra"+ImanMIDlet.Layout+".png");
        HImage = Image.createImage("/Res/Main/BG-Hajj"+ImanMIDlet.Layout+".png");
        // Not loaded here but shared from the parent; paint falls back to FillDialog when it is
        // null.
        bkground = parent.bkGround;
        headerMain = Image.createImage("/Res/Main/header-hajj-&-umra"+ImanMIDlet.Layout+".png");
        footerMain = Image.createImage("/Res/Main/footer-menu+exit"+ImanMIDlet.Layout+".png");
        VImage = Image.createImage("/Res/Main/BG-Fada2el"+ImanMIDlet.Layout+".png");
    }
    
    
  
}
