/*
 * Checks the startup path, from loading bar to title to menu, and the timer handling when the
 * MIDlet is paused and started again. Each test starts its own Phone.
 */
import java.util.Timer;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void loadingBarFillsThenTheTitleThenFireOpensTheMenu() {
        Phone phone = new Phone();
        AgencyInvaders game = phone.game;
        // count above 3 on screen 0 shows that the loading bar is advancing before the title
        // appears.
        phone.await("the loading bar", () -> game.screen == 0 && game.count > 3);
        phone.await("the title", () -> game.screen == 1 && game.introStep == 5);
        assertTrue(game.imgintro != null);
        phone.press(Phone.FIRE);
        phone.await("the menu", () -> game.screen == 2);
        assertEquals(game.intro, phone.current());
    }

    @Test
    public void aStartAfterAPauseLeavesOnlyTheNewTimerTicking() throws Exception {
        AgencyInvaders game = new Phone().game;
        Timer first = game.timer;
        MIDletAccess midlet = MIDletBridge.getMIDletAccess(game);
        // Calling startApp again after pauseApp must cancel the first timer, which is why
        // scheduling on it throws.
        midlet.pauseApp();
        midlet.startApp();
        assertThrows(IllegalStateException.class, () -> first.schedule(game.new FieldMover(game), 60000));
        game.timer.schedule(game.new FieldMover(game), 60000);
    }
}
