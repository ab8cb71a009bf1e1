/*
 * Walks the title menu through a Phone. The tests cover scrolling and wrapping over the seven
 * items, the text forms and their BACK command, the sound toggle as heard by a recording Sound,
 * the top score view, and exit. Where the result comes through the timer, the tests poll fields
 * with await instead of relying on sync alone.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import com.nokia.mid.sound.Sound;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class MenuTest {
    final Phone phone = new Phone();
    final AgencyInvaders game = phone.game;

    void assertMenu(int no, int line, int add) {
        assertEquals(no, game.no);
        assertEquals(line, game.selectno);
        assertEquals(5 + 10 * line, game.selecty);
        assertEquals(add, game.add);
    }

    @Test
    public void upAndDownScrollTheSevenItemsAndWrapAtBothEnds() {
        phone.toMenu();
        assertMenu(1, 1, 0);
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertMenu(5, 5, 0);
        phone.press(Phone.DOWN);
        assertMenu(6, 5, -10);
        phone.press(Phone.DOWN);
        assertMenu(7, 5, -20);
        phone.press(Phone.DOWN);
        // DOWN from item 7 wraps to item 1 with no scroll. UP from item 1 wraps back to item 7
        // with add -20.
        assertMenu(1, 1, 0);
        phone.press(Phone.UP);
        assertMenu(7, 5, -20);
        phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.UP);
        assertMenu(3, 1, -20);
        phone.press(Phone.UP);
        assertMenu(2, 1, -10);
        phone.press(Phone.UP);
        assertMenu(1, 1, 0);
    }

    @Test
    public void eachTextFormOpensWithItsTextAndBackReturnsToTheMenu() {
        phone.toMenu();
        // Each row is {menu item, form title, a phrase the form text contains}.
        String[][] forms = {{"2", "Game2play", "Monday morning"}, {"3", "How2play", "Press 5 to shoot"},
                {"6", "About", "Copyright"}};
        for (String[] form : forms) {
            phone.pick(Integer.parseInt(form[0]));
            phone.await(form[1], () -> phone.current() instanceof Form);
            Form shown = (Form) phone.current();
            assertEquals(form[1], shown.getTitle());
            assertTrue(((StringItem) shown.get(0)).getText().contains(form[2]));
            phone.command("BACK");
            assertEquals(2, game.screen);
            assertSame(game.intro, phone.current());
        }
    }

    /** Counts the times a sound is played. */
    static class Recorder extends Sound {
        int plays;

        Recorder() {
            // The stub Sound ignores its data, so one byte is enough to build it.
            super(new byte[1], Sound.FORMAT_TONE);
        }

        public void play(int loop) {
            plays++;
        }
    }

    @Test
    public void fireOnTheFourthItemTogglesSoundAndEffectsPlayOnlyWhileItIsOn() {
        Recorder hit = new Recorder();
        // The recorder replaces the hit sound before any play, so every effect the game plays
        // reaches plays.
        game.hit = hit;
        phone.toMenu();
        // Item 4 toggles sound. The first pick sets sound to 1, and no hit sound follows the kill
        // of invader 26. The second pick sets it back to 0, and the kill of invader 29 plays once.
        phone.pick(4);
        phone.await("sound off", () -> game.sound == 1 && game.fire == 0);
        phone.start();
        phone.shoot(26);
        assertEquals(0, game.alive[26]);
        assertEquals(0, hit.plays);

        phone.press(Phone.SOFT1);
        phone.pick(4);
        phone.await("sound on", () -> game.sound == 0 && game.fire == 0);
        phone.start();
        phone.shoot(29);
        assertEquals(0, game.alive[29]);
        assertEquals(1, hit.plays);
    }

    @Test
    public void topScoreShowsTheTableAndFireGoesBack() {
        phone.toMenu();
        phone.pick(5);
        phone.await("the top scores", () -> game.screen == 5 && game.fire == 0);
        // The table is shown on the same intro displayable, with screen 5 marking the view.
        assertSame(game.intro, phone.current());
        phone.press(Phone.FIRE);
        phone.await("the menu", () -> game.screen == 2);
    }

    @Test
    public void exitEndsTheMidletAndItsTimer() {
        phone.toMenu();
        phone.pick(7);
        phone.await("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
        // java.util.Timer throws IllegalStateException on a cancelled timer, so this shows that
        // exit cancelled the game's timer.
        assertThrows(IllegalStateException.class, () -> game.timer.schedule(game.new FieldMover(game), 60000));
    }
}
