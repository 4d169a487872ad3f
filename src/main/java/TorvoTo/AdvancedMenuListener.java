/*
 * Declares menu layout constants, two key-code groups and two callbacks for key presses in the
 * icon and value areas of a menu.
 */
package TorvoTo;

public interface AdvancedMenuListener {
	
	public static final int IconsNo = 2;
	public static final int SPACE = 10;
	public static final int iconsX = 2;

	public static final int[] LEFT_KEY = new int[] { -6, -21, -10 };
	public static final int[] RIGHT_KEY = new int[] { -7, -22, -11 };

    void IconsKeyPressed(int keyCode);

    void ValuesKeyPressed(int keyCode);
}
