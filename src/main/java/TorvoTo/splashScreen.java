/*
 * Picks the layout name and bar heights stored in ImanMIDlet's static fields from the screen size,
 * then shows a splash image while a background thread waits three seconds. splash_expired becomes
 * true after that delay, or at once if the image fails to load. mode decides whether paint draws
 * the splash or a not-supported box.
 */
package TorvoTo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class splashScreen extends Canvas implements Runnable {

    ImanMIDlet parent = null;
    Image splash = null;
    boolean splash_expired = false;

    /**
     * The size is read before full-screen mode is set. The checks run in order, so 320x400 becomes
     * VGA before the width-320 test is reached; any other width at or below these sizes keeps the
     * existing Layout.
     */
    public splashScreen(ImanMIDlet parent) {

        // Chack layout.
        if (getWidth() > 240 && getHeight() > 320) {
            ImanMIDlet.Layout = "VGA";
        } else if (getWidth() == 240) {
            ImanMIDlet.Layout = "QVGA";
        } else if (getWidth() == 320) {
            ImanMIDlet.Layout = "QVGAL";
        }

        // Example: QVGA starts with Q, so it falls to the last branch and gets 27, 27 and 25; VGA
        // gets 54, 54 and 50.
        if (ImanMIDlet.Layout.startsWith("P")) {
            ImanMIDlet.HeaderHeight = 27;
            ImanMIDlet.FooterHeight = 27;
            ImanMIDlet.SelectionHeight = 25;
        } else if (ImanMIDlet.Layout.startsWith("ZTE")) {
            ImanMIDlet.HeaderHeight = 14;
            ImanMIDlet.FooterHeight = 14;
            ImanMIDlet.SelectionHeight = 26;
        } else {
            ImanMIDlet.HeaderHeight = (ImanMIDlet.Layout.startsWith("Q") ? 27 : 54);
            ImanMIDlet.FooterHeight = (ImanMIDlet.Layout.startsWith("Q") ? 27 : 54);
            ImanMIDlet.SelectionHeight = (ImanMIDlet.Layout.startsWith("Q") ? 25 : 50);
        }



// Switch to fullscreen mode.
        this.setFullScreenMode(true);

        try {

            this.parent = parent;


            // Load splash screen.
            splash = Image.createImage("/Res/splash" + ImanMIDlet.Layout + ".png");

        } catch (Throwable ex) {
            ex.printStackTrace();
            // A failed load switches paint to the not-supported box instead of drawing the splash.
            mode = false;
            splash_expired = true;

        }

        new Thread(this).start();

    }

    /**
     * This function will be called when ever this devious is reized
     * change the modes to Portrate or Landscape
     */
    @Override
    protected void sizeChanged(int w, int h) {

        // Widths 640 and 800 select the not-supported box; any other width shows the splash again.
        if (w == 640 || w == 800) {
            mode = land;
        } else {
            mode = Port;
        }

} // end sizeChanged

    /** This boolean flage is for choosing between Portrate and Landscape Mode */
    boolean Port = true;
    /**
     * These initializers run before the constructor body despite their position, so mode is
     * already true when the constructor starts.
     */
    boolean land = false;
    boolean mode = Port;

    @Override
    protected void paint(Graphics g) {
        if (mode) {
            g.drawImage(splash, 0, 0, Graphics.LEFT | Graphics.TOP);

        } else {
            drawNotSupported(g);
        }

    }

    /** To draw the not supported Dialog Box */
    private void drawNotSupported(Graphics g) {
        g.setColor(0, 0, 0);

        // A black box half the screen's width and height, centred by starting a quarter of the way
        // in on each axis.
        g.fillRect(getWidth() / 4, getHeight() / 4, getWidth() / 2, getHeight() / 2);

        g.setColor(0xffffff);
        g.drawString("Not Supported Mode", getWidth() / 2, getHeight() / 2,
                Graphics.HCENTER | Graphics.BOTTOM);

    } // end drawNotsupported

    public void run() {
        try {
            // Runs on the thread the constructor starts; the flag is set after the wait even if
            // the sleep is interrupted.
            Thread.sleep(3000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        splash_expired = true;
    }
}
