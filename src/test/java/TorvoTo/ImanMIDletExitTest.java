package TorvoTo;

import static TorvoTo.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/* Exit ends the MIDlet, so it boots one of its own. */
public class ImanMIDletExitTest {

    @Test
    public void rightSoftKeyOnTheMainScreenEndsTheMidlet() throws Exception {
        ImanMIDlet midlet = start();
        await(() -> current() instanceof MainScreen);
        display().keyPressed(RIGHT);
        // Polls, ten seconds at most, until MicroEmulator holds no context for this MIDlet.
        await(() -> MIDletBridge.getMIDletContext(midlet) == null);
    }
}
