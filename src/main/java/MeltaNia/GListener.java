/*
 * Receives key presses and shares AdvancedMenuListener's left and right key codes.
 */
package MeltaNia;

import TorvoTo.AdvancedMenuListener;

public interface GListener {

	public static final int[] LEFT_KEY = AdvancedMenuListener.LEFT_KEY;
	public static final int[] RIGHT_KEY = AdvancedMenuListener.RIGHT_KEY;

    void GFKeyPressed(int key);
}
