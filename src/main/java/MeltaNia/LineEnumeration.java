package MeltaNia;

import java.util.Enumeration;

import javax.microedition.lcdui.Font;

/* Gives a text line by line, each at most width pixels wide in font:
   broken at a space, a word wider than the line cut, a line break ending a line. */
public class LineEnumeration implements Enumeration {

    private Font font;
    private String text;
    private int width;
    private int pos = 0;

    public LineEnumeration(Font font, String text, int width) {
        this.font = font;
        this.text = text;
        this.width = width;
    }

    public boolean hasMoreElements() {
        return pos < text.length();
    }

    public Object nextElement() {
        int stop = text.indexOf('\n', pos);
        if (stop == -1)
            stop = text.length();
        int end = pos;
        while (end < stop) {
            int space = text.indexOf(' ', end + 1);
            int wordEnd = (space == -1 || space > stop) ? stop : space;
            if (font.substringWidth(text, pos, wordEnd - pos) > width)
                break;
            end = wordEnd;
        }
        if (end == pos && pos < stop) {
            end++;
            while (end < stop && font.substringWidth(text, pos, end + 1 - pos) <= width)
                end++;
        }
        String line = text.substring(pos, end);
        pos = end;
        if (pos < text.length() && (text.charAt(pos) == ' ' || text.charAt(pos) == '\n'))
            pos++;
        return line;
    }
}
