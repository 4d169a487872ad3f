/*
 * Axis-aligned box used for pointer hit testing.
 */
package TorvoTo;

public class Rectangle {
    public int X;
    public int Y;
    public int WIDTH;
    public int HEIGHT;
    
    public void setBounds(int x, int y, int width, int height) {
        X = x;
        Y = y;
        WIDTH = width;
        HEIGHT = height;
    }
    public boolean contains(int x, int y) {
        // Both edges are inclusive: X=0, WIDTH=10 matches x from 0 through 10.
        if(x >= X && x <= X + WIDTH && y >= Y && y <= Y + HEIGHT)
            return true;
        else
            return false;
    }
}
