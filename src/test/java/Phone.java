import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.assertTrue;

/**
 * Starts AgencyInvaders as MicroEmulator starts it headless, presses its keys as the keypad does
 * and waits for what follows.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7, KEY_NUM0 = 48;

    final AgencyInvaders game;
    final DisplayAccess access;

    /** Starts the MIDlet with these options before the ones the pom gives MicroEmulator. */
    Phone(String... args) {
        String[] pom = System.getProperty("emulator.args").split(" ");
        String[] all = new String[args.length + pom.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(pom, 0, all, args.length, pom.length);
        Headless.main(all);
        game = (AgencyInvaders) MIDletBridge.getCurrentMIDlet();
        access = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
    }

    /** Presses and releases keys one after another, and waits until the game has taken them. */
    void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            access.keyPressed(keyCode);
            access.keyReleased(keyCode);
        }
        sync();
    }

    /** Waits until every event queued so far, and every event those queue, has been handled. */
    void sync() {
        CountDownLatch done = new CountDownLatch(1);
        game.display.callSerially(() -> game.display.callSerially(done::countDown));
        try {
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits up to five seconds for the condition. */
    void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("waiting for " + what, System.currentTimeMillis() < end);
            sleep(5);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    Displayable current() {
        sync();
        return access.getCurrent();
    }

    /** Through the loading bar and the title to the menu. */
    void toMenu() {
        await("the title", () -> game.screen == 1 && game.introStep == 5);
        press(FIRE);
        await("the menu", () -> game.screen == 2);
    }

    /** From the menu, moves down to the item and picks it. */
    void pick(int item) {
        while (game.no != item) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Picks the command with this label on the current screen, as its soft key does. */
    void command(String label) {
        Displayable shown = current();
        for (Object ui : access.getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                access.commandAction(c, shown);
                sync();
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /**
     * Opens a new game and takes it off the timer: screen 11 matches no branch, so the ticks stop
     * repainting the play field and each frame() is one step of play.
     */
    void play() {
        toMenu();
        start();
    }

    /** Picks the first menu item and waits until the play field has painted twice. */
    void open() {
        pick(1);
        await("the play field", () -> current() == game.gameCanvas && game.gamePaint == 2);
    }

    /** Opens the play field and holds it as play() does. */
    void start() {
        open();
        game.screen = 11;
        // A tick that read screen 10 just before may still ask for one more repaint.
        sleep(100);
        sync();
    }

    /** Paints the play field once, which advances the game by one frame, and returns the picture. */
    Image frame() {
        Image screen = Image.createImage(96, 65);
        game.gameCanvas.paint(screen.getGraphics());
        return screen;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /** Plays out the first ten frames of a level, in which FIRE is refused. */
    void ready() {
        while (game.rfwait >= 20) {
            frame();
        }
    }

    /** Fires from the player's x ux and plays until the shot has ended. */
    void fireFrom(int ux) {
        ready();
        game.ux = ux;
        press(FIRE);
        untilShotEnds();
    }

    /** Plays until the shot in flight has ended, 40 frames at most. */
    void untilShotEnds() {
        for (int i = 0; i < 40 && game.bulend == 0; i++) {
            frame();
        }
    }

    /** Stands under invader a, fires and plays until the shot has ended. */
    void shoot(int a) {
        ready();
        fireFrom(game.xcord[a] - 2);
    }

    /** Ends a new game on the game-over screen with this score. */
    void gameOver(int score) {
        play();
        game.scor = score;
        game.lifeus = 0;
        frame();
        await("game over", () -> current() == game.gameover);
    }
}
