/*
 * Checks table sorting, the reading of the saved table string and hex decoding on one MIDlet
 * started once for the class. Each test sets str and scr itself before use, since all of them
 * share the instance.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class RulesTest {
    static AgencyInvaders game;

    @BeforeClass
    public static void start() {
        game = new Phone().game;
    }

    @Test
    public void sortingOrdersScoresDownwardsWithTheirNamesAndKeepsEqualScoresInOrder() {
        game.str = new String[] {"A", "B", "C", "D", "E", "F"};
        game.scr = new int[] {50, 40, 30, 20, 10, 35};
        // The 35 in the sixth slot moves up to third place, and its name F moves with it.
        game.Sorting();
        assertArrayEquals(new int[] {50, 40, 35, 30, 20, 10}, game.scr);
        assertArrayEquals(new String[] {"A", "B", "F", "C", "D", "E"}, game.str);

        game.str = new String[] {"A", "B", "C", "D", "E", "F"};
        game.scr = new int[] {30, 30, 20, 20, 0, 30};
        // Of the three 30s, A and B keep their places ahead of F.
        game.Sorting();
        assertArrayEquals(new int[] {30, 30, 30, 20, 20, 0}, game.scr);
        assertArrayEquals(new String[] {"A", "B", "F", "C", "D", "E"}, game.str);
    }

    @Test
    public void restartGameKeepsDefaultsForNullAndWhatWasReadBeforeAFault() {
        game.str = new String[] {"A", "B", "C", "D", "E", "F"};
        game.scr = new int[] {0, 0, 0, 0, 0, 0};
        game.restartGame(null);
        assertArrayEquals(new String[] {"A", "B", "C", "D", "E", "F"}, game.str);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0}, game.scr);

        // X@5 is read whole. Y is read as a name, but its score z is not a number, so reading
        // stops there. Y keeps score 0, and every later slot keeps its default.
        game.restartGame("X@5/Y*z~W^3(V)2!U#1%T&0");
        assertArrayEquals(new String[] {"X", "Y", "C", "D", "E", "F"}, game.str);
        assertArrayEquals(new int[] {5, 0, 0, 0, 0, 0}, game.scr);
    }

    @Test
    public void hexToBytesReadsPairsHighDigitFirstAndIgnoresALoneLastCharacter() {
        // "1F" gives 31, "FF" gives -1 as a signed byte and "0A" gives 10. In "123" the lone 3 is
        // dropped.
        assertArrayEquals(new byte[] {31, -1, 0x0A}, AgencyInvaders.hexToBytes("1FFF0A"));
        assertArrayEquals(new byte[] {0x12}, AgencyInvaders.hexToBytes("123"));
    }
}
