/*
 * Covers the top score table from game over to storage. gameOver ends a game with a given score,
 * FIRE opens the name form only when that score beats the lowest entry, and OK or Cancel on the
 * form decides whether SaveGame holds the new table. The last tests restart the MIDlet on a
 * file-backed record store, and check the single byte kept by HighScore.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class TopScoreTest {

    static Phone withTable() {
        Phone phone = new Phone();
        // The default names A to F stay in place, and only the scores change, so the lowest score
        // to beat is 10.
        phone.game.scr = new int[] {90, 70, 50, 30, 10, 0};
        return phone;
    }

    @Test
    public void aNewTopScoreAsksTheNameAndOkSortsItInAndSavesIt() {
        Phone phone = withTable();
        AgencyInvaders game = phone.game;
        phone.gameOver(60);
        phone.press(Phone.FIRE);
        Displayable form = phone.current();
        assertEquals("Enter Your Name", form.getTitle());
        // OK with the name field still empty leaves the same form on screen.
        phone.command("OK");
        assertSame(form, phone.current());
        game.name.setString("ANNA");
        phone.command("OK");
        assertArrayEquals(new String[] {"A", "B", "ANNA", "C", "D", "E"}, game.str);
        assertArrayEquals(new int[] {90, 70, 60, 50, 30, 10}, game.scr);
        // The saved string lists each name followed by its score, with a different separator
        // character before each score and each following name.
        assertEquals("A@90/B*70~ANNA^60(C)50!D#30%E&10", SaveGame.getGameData());
        assertEquals(2, game.screen);
        assertSame(game.intro, phone.current());
    }

    @Test
    public void aTieIsNoTopScoreSoFireGoesToTheMenu() {
        Phone phone = withTable();
        // 10 only ties the lowest entry, so no name form follows.
        phone.gameOver(10);
        phone.press(Phone.FIRE);
        assertEquals(2, phone.game.screen);
        assertSame(phone.game.intro, phone.current());
    }

    @Test
    public void cancelLeavesTheNameFormWithoutSaving() {
        Phone phone = withTable();
        phone.gameOver(60);
        phone.press(Phone.FIRE);
        phone.game.name.setString("ANNA");
        phone.command("Cancel");
        assertEquals(2, phone.game.screen);
        assertSame(phone.game.intro, phone.current());
        assertNull(SaveGame.getGameData());
        assertArrayEquals(new String[] {"A", "B", "C", "D", "E", "F"}, phone.game.str);
    }

    @Test
    public void theSavedTableIsReadBackWhenTheMidletStartsAgain() throws Exception {
        // Deleting the emulator's home folder empties the file-backed record store, so the first
        // Phone starts from the all-zero default table.
        File home = new File(System.getProperty("user.home"), ".microemulator");
        if (home.exists()) {
            Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        Phone first = new Phone("--rms", "file");
        first.gameOver(60);
        first.press(Phone.FIRE);
        first.game.name.setString("ANNA");
        first.command("OK");

        AgencyInvaders again = new Phone("--rms", "file").game;
        // The second MIDlet reads the table saved by the first at startup. ANNA's 60 leads the
        // default names, which now hold 0.
        assertArrayEquals(new String[] {"ANNA", "A", "B", "C", "D", "E"}, again.str);
        assertArrayEquals(new int[] {60, 0, 0, 0, 0, 0}, again.scr);
    }

    @Test
    public void highScoreKeepsTheByteStoredLast() {
        AgencyInvaders game = new Phone().game;
        // Before anything is stored this reads 0. After two stores it reads 7, the value stored
        // last.
        assertEquals(0, game.HighScoreDisplayDB());
        game.HighScore(42);
        game.HighScore(7);
        assertEquals(7, game.HighScoreDisplayDB());
    }
}
