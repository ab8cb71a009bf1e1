/*
 * Drives AgencyInvaders through a Phone, one frame at a time. Each test opens a game with play(),
 * which parks the game on screen 11 so that its timer stops repainting. The test then sets public
 * game fields directly to build one situation, advances play with frame() or frames(n), and
 * asserts on fields or on pixels of the returned picture. Key presses go through the emulator's
 * DisplayAccess, and sync() returns only after the display thread has handled them, so fields read
 * afterwards already show their effect.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameplayTest {
    final Phone phone = new Phone();
    final AgencyInvaders game = phone.game;

    /**
     * getRGB fills a one-element array with the ARGB value of a single pixel. The mask drops the
     * alpha byte, so the result can be compared with six-digit colour constants such as 0xFFF600.
     */
    static int pixel(Image screen, int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * Unlike Phone.press, which releases each key at once, this keeps the key down while the
     * frames run, so the movement per frame can be measured. Each sync makes sure the game has
     * seen the press before the frames start and the release before the method returns.
     */
    void hold(int keyCode, int frames) {
        phone.access.keyPressed(keyCode);
        phone.sync();
        phone.frames(frames);
        phone.access.keyReleased(keyCode);
        phone.sync();
    }

    @Test
    public void leftSoftKeyGoesToTheMenuAndContinue2playResumesTheSameGame() {
        phone.play();
        phone.shoot(26);
        int ux = game.ux;
        phone.press(Phone.SOFT1);
        assertEquals(2, game.screen);
        assertSame(game.intro, phone.current());
        assertTrue("Continue2play is offered", game.game == 1 && game.gameend == 0);
        // Item 1 is picked again. The unchanged ux, the still-dead invader 26, the score of 20 and
        // the three lives show that the game resumed rather than restarting.
        phone.start();
        assertEquals(ux, game.ux);
        assertEquals(0, game.alive[26]);
        assertEquals(20, game.finalscor);
        assertEquals(3, game.lifeus);
    }

    @Test
    public void thePlayerMovesAndOneShotAtATimeKillsAnInvaderFor20() {
        phone.play();
        game.ux = 30;
        // Three held frames move the player from 30 to 45, which is 5 pixels a frame. Two left
        // frames then bring it from 45 to 35.
        hold(Phone.RIGHT, 3);
        assertEquals(45, game.ux);
        hold(Phone.LEFT, 2);
        assertEquals(35, game.ux);

        // ready() plays out the frames in which FIRE is refused, so the press below is not lost.
        phone.ready();
        game.ux = game.xcord[26] - 2;
        phone.press(Phone.FIRE);
        phone.frame();
        // A second FIRE while the first shot is in flight does not start another shot. buly keeps
        // the 54 that one frame of the first shot gives.
        phone.press(Phone.FIRE);
        assertEquals(54, game.buly);
        // The loop stops as soon as invader 26 dies, with 10 frames as the limit.
        for (int i = 0; i < 10 && game.alive[26] == 1; i++) {
            phone.frame();
        }
        assertEquals(0, game.alive[26]);
        assertEquals(20, game.finalscor);
    }

    @Test
    public void aShotBreaksTheDeskPieceItMeets() {
        phone.play();
        phone.fireFrom(5);
        // Only desk piece 1 records the hit; pieces 0 and 2 stay at 0.
        assertEquals(1, game.dskc[1]);
        assertEquals(0, game.dskc[0] + game.dskc[2]);
    }

    /**
     * Puts a plain shot in flight at (x, y), with firebul 1 and bulend 0 as a launched shot has
     * them. This skips the FIRE delay and the aiming.
     */
    void bulletAt(int x, int y) {
        game.firebul = 1;
        game.bulend = 0;
        game.bulx = x;
        game.buly = y;
    }

    @Test
    public void theBossScores50OnceALevel() {
        phone.play();
        game.rfwait = 0;
        game.rfend = 0; // no red file is thrown, so only the boss scores
        // Both passes hit the boss with bosskill reset to 0. The score still reads 50 after the
        // second pass, so only the first hit of the level counts.
        for (int i = 0; i < 2; i++) {
            game.bosskill = 0;
            game.bosx = 30;
            bulletAt(32, 8);
            phone.frame();
            assertEquals(1, game.bosskill);
            assertEquals(50, game.scor);
        }
    }

    @Test
    public void aShotRedFileScores10AndAFileOnThePlayerTakesOneLife() {
        phone.play();
        game.redFileOn = 1;
        game.rfend = 0;
        game.rdx = 28;
        game.rdy = 40;
        // The bullet at (30, 50) meets the file at (28, 40). This scores 10 and ends the file with
        // rfend 1.
        bulletAt(30, 50);
        phone.frame();
        assertEquals(10, game.scor);
        assertEquals(1, game.rfend);

        game.ux = 28;
        // Clearing rfend puts the file back in play 5 pixels lower, over the player at ux 28.
        // Within three frames lives fall from 3 to 2 and the score stays at 10.
        game.rfend = 0;
        game.rdy = 45;
        phone.frames(3);
        assertEquals(2, game.lifeus);
        assertEquals(10, game.scor);
    }

    @Test
    public void theSecretarysDonutAddsALife() {
        phone.play();
        // secx set one above the drop point secnt[scont] makes the drop happen on the next frame,
        // as the drop-table test below also relies on. The player at ux 46 stands under it, and
        // lives go from 3 to 4 within 30 frames.
        game.secnt[game.scont] = 50;
        game.secx = 51;
        game.ux = 46;
        for (int i = 0; i < 30 && game.lifeus == 3; i++) {
            phone.frame();
        }
        assertEquals(4, game.lifeus);
    }

    @Test
    public void theSecretaryWalksOnAfterHerHundredthPass() {
        phone.play();
        // scont indexes secnt and counts passes. From 99, two frames with secx at -19 bring it
        // back to 0.
        game.scont = 99;
        game.secx = -19;
        phone.frames(2);
        assertEquals(0, game.scont);
    }

    @Test
    public void piercingAndStarDropOnlyFromTheirLevelsOn() {
        phone.play();
        // Each row is {level, drop point, expected piercingFalls, expected starFalls}. At point
        // 51, level 1 drops nothing and level 3 drops piercing. At point 53, level 4 drops nothing
        // and level 5 drops the star.
        int[][] drops = {{1, 51, 0, 0}, {3, 51, 1, 0}, {4, 53, 0, 0}, {5, 53, 0, 1}};
        for (int[] drop : drops) {
            game.level = drop[0];
            // Both flags are cleared on every row, so a drop from an earlier row cannot pass the
            // assertion for a later one.
            game.piercingFalls = 0;
            game.starFalls = 0;
            game.secnt[game.scont] = drop[1];
            game.secx = drop[1] + 1;
            phone.frame();
            assertArrayEquals(new int[] {drop[2], drop[3]}, new int[] {game.piercingFalls, game.starFalls});
        }
    }

    @Test
    public void aCaughtPowerUpBlocksAnyOtherUntilTheNextDrop() {
        phone.play();
        game.ux = 30;
        game.piercingShots = 3;
        game.piercingFalls = 1;
        game.bx = 30;
        game.by = 44;
        phone.frame();
        // piercingShots was 3 before the pickup and is reset to 0 by it.
        assertArrayEquals("four shots count from the pickup", new int[] {1, 0}, new int[] {game.piercingOn, game.piercingShots});
        // The spread power-up falls on the player in the same spot, but spreadOn stays 0 while
        // piercing is held.
        game.spreadFalls = 1;
        game.spreadx = 30;
        game.spready = 44;
        phone.frame();
        assertEquals(0, game.spreadOn);
    }

    @Test
    public void spreadFiresThreeBulletsAndEndsAfterTheFourthShot() {
        phone.play();
        game.spreadOn = 1;
        phone.ready();
        game.ux = 15;
        phone.press(Phone.FIRE);
        phone.frame();
        // With ux 15, the three bullets start at x 17, 20 and 23, which is ux plus 2, 5 and 8. All
        // three are at y 54 after one frame.
        assertArrayEquals(new int[] {17, 54, 20, 54, 23, 54},
                new int[] {game.bulx1, game.buly1, game.bulx2, game.buly2, game.bulx3, game.buly3});
        phone.untilShotEnds();
        // Three shots counted means the next FIRE is the fourth, and after it spreadOn is 0.
        game.spreadShots = 3;
        phone.press(Phone.FIRE);
        phone.frame();
        assertEquals(0, game.spreadOn);
    }

    @Test
    public void aSpreadBulletBreaksADeskOnlyAtItsOwnHeight() {
        phone.play();
        // Indexes 18 to 29 are the two lowest rows of six. Clearing them leaves the spread bullets
        // free to reach the desks.
        for (int a = 18; a < 30; a++) {
            game.alive[a] = 0;
        }
        game.spreadOn = 1;
        phone.ready();
        game.rfwait = 15;
        game.ux = 15;
        phone.press(Phone.FIRE);
        phone.frames(9);
        assertEquals("bullet 3 passed desk 5 at y 36", 0, game.dskc[5]);
    }

    @Test
    public void piercingShotGoesOnThroughTheColumn() {
        phone.play();
        game.piercingOn = 1;
        phone.shoot(26);
        // Indexes 26, 20 and 14 lie in one column, six apart, so a single piercing shot kills all
        // three. piercingShots then counts that one shot.
        assertEquals(0, game.alive[26] + game.alive[20] + game.alive[14]);
        assertEquals(1, game.piercingShots);
    }

    @Test
    public void starClearsTheRowOfTheInvaderHit() {
        phone.play();
        game.starOn = 1;
        phone.shoot(26);
        // Invader 26 belongs to the row 24 to 29. Only that row is cleared, and the row above, 18
        // to 23, stays alive.
        for (int a = 18; a < 30; a++) {
            assertEquals("invader " + a, a < 24 ? 1 : 0, game.alive[a]);
        }
    }

    @Test
    public void shootingTheLastInvaderStartsTheNextLevelWithTheBanner() {
        phone.play();
        for (int a = 0; a < 30; a++) {
            game.alive[a] = a == 26 ? 1 : 0;
        }
        phone.frames(2);
        phone.shoot(26);
        // Level 2 takes rdmov 5 and cmov 2, the first row of the table in the last test.
        assertEquals(2, game.level);
        assertEquals(5, game.rdmov);
        assertEquals(2, game.cmov);
        Image screen = phone.frame();
        // One more frame shows finalscor at 600 and paints the banner. Row 47 is scanned across
        // the full width of 96 pixels for its colour.
        assertEquals(600, game.finalscor);
        boolean banner = false;
        for (int x = 0; x < 96; x++) {
            banner |= pixel(screen, x, 47) == 0xFFF600;
        }
        assertTrue("the work shift banner", banner);
    }

    @Test
    public void zeroShowsTheStatusBarForTenFrames() {
        phone.play();
        phone.press(Phone.KEY_NUM0);
        for (int i = 0; i < 10; i++) {
            // KEY_NUM0 is 48. For ten frames the top-right pixel (95, 0) is 0; on the eleventh
            // frame it shows 0x4A8ACA again.
            assertEquals(0, pixel(phone.frame(), 95, 0));
        }
        assertEquals(0x4A8ACA, pixel(phone.frame(), 95, 0));
    }

    @Test
    public void rightSoftKeyPausesAndResumes() {
        phone.play();
        phone.press(Phone.SOFT2);
        int tim = game.tim, x = game.xcord[12], ux = game.ux;
        // These presses arrive during the pause. After six frames tim, the x of invader 12 and ux
        // are unchanged, and bulend is 1, so no shot has started.
        phone.press(Phone.RIGHT, Phone.FIRE);
        Image screen = phone.frame();
        phone.frames(5);
        assertEquals(0, pixel(screen, 0, 30));
        assertArrayEquals(new int[] {tim, x, ux, 1}, new int[] {game.tim, game.xcord[12], game.ux, game.bulend});
        phone.press(Phone.SOFT2);
        phone.frame();
        // The second SOFT2 resumes play, and one frame is enough to change tim.
        assertTrue(game.tim != tim);
    }

    @Test
    public void aGameCanvasHiddenAfterPaintingPausesItself() {
        phone.toMenu();
        // open() does not park the game as start() does, so the timer is still driving the game
        // canvas. Showing another displayable hides the canvas, and await polls because the pause
        // arrives through the emulator and the timer rather than through a sync.
        phone.open();
        phone.access.setCurrent(new Form("Call"));
        phone.await("the pause", () -> game.checkPause);
    }

    @Test
    public void noLivesLeftEndsTheGameAndPlayAgainStartsAFreshOne() {
        // Five entries of 9000 keep the score of 20 out of the table. FIRE on the game-over screen
        // then leads to the menu rather than to a name form.
        game.scr = new int[] {9000, 9000, 9000, 9000, 9000, 0};
        phone.play();
        phone.shoot(26);
        game.level = 3;
        game.bosskill = 1;
        game.bss = 1;
        game.lifeus = 0;
        phone.frame();
        assertSame(game.gameover, phone.current());
        phone.press(Phone.FIRE);
        assertEquals(2, game.screen);
        assertTrue("Play Again is offered", game.gameend == 1 && game.game == 0);
        phone.start();
        phone.frame();
        // A fresh game is back at level 1 with 3 lives and a score of 0, invader 26 is alive, and
        // the boss flags are cleared.
        assertArrayEquals(new int[] {1, 3, 0, 1, 0, 0},
                new int[] {game.level, game.lifeus, game.finalscor, game.alive[26], game.bosskill, game.bss});
    }

    @Test
    public void theFormationReachingThePlayersRowEndsTheGame() {
        phone.play();
        // With offsety at 27, a single frame is enough to end the game.
        game.offsety = 27;
        phone.frame();
        assertSame(game.gameover, phone.current());
        phone.press(Phone.SOFT1);
        assertSame(game.intro, phone.current());
    }

    @Test
    public void aPlainShotHitsInsideTheInvadersWidthAtOrAboveItsBottomEdge() {
        phone.play();
        phone.ready();
        game.cmov = 0;
        // tip is ycord + offsety + 9 + 5. Shots at x and x+9 on that row hit, while x-1, x+10 and
        // one row below miss. A hit therefore needs x to x+9 and a y no greater than tip.
        int x = game.xcord[26], tip = game.ycord[26] + game.offsety + 9 + 5;
        int[][] shots = {{x, tip, 0}, {x + 9, tip, 0}, {x - 1, tip, 1}, {x + 10, tip, 1}, {x, tip + 1, 1}};
        for (int[] shot : shots) {
            game.alive[26] = 1;
            bulletAt(shot[0], shot[1]);
            phone.frame();
            assertEquals("shot at " + shot[0] + ", " + shot[1], shot[2], game.alive[26]);
        }
    }

    @Test
    public void theFormationTurnsAtTheOutermostColumnsThatStillHoldAnInvader() {
        phone.play();
        // cmov 0 stops the march steps, so the column bounds and the x values change only as the
        // test sets them.
        game.cmov = 0;
        // This kills column 2 (2, 8, 14, 20, 26). The outer columns 0 and 5 still hold invaders,
        // so the bounds stay 0 and 5.
        for (int a = 2; a < 30; a += 6) {
            game.alive[a] = 0;
        }
        phone.frame();
        assertArrayEquals(new int[] {0, 5}, new int[] {game.colnol, game.colnor});
        for (int a = 0; a < 30; a += 6) {
            game.alive[a] = 0;
            game.alive[a + 1] = 0;
            game.alive[a + 5] = 0;
        }
        phone.frame();
        assertArrayEquals(new int[] {3, 4}, new int[] {game.colnol, game.colnor});
        // Every x is shifted so that column 3, now the leftmost living column, stands at x 1. With
        // dir 0, one frame moves the formation down by 2 and sets dir to 1.
        int shift = game.xcord[3] - 1;
        for (int a = 0; a < 30; a++) {
            game.xcord[a] -= shift;
        }
        game.dir = 0;
        int offsety = game.offsety;
        phone.frame();
        assertArrayEquals(new int[] {offsety + 2, 1}, new int[] {game.offsety, game.dir});
    }

    @Test
    public void eachLevelTakesItsFileSpeedAndMarchStepFromTheTable() {
        phone.play();
        // Each row is {level, rdmov, cmov} after a cleared level. For example, clearing level 1
        // gives {2, 5, 2}, and rdmov stays at 21 from level 16 to 17.
        int[][] table = {{2, 5, 2}, {3, 6, 3}, {4, 7, 4}, {5, 8, 4}, {6, 9, 5}, {7, 10, 6}, {8, 11, 6}, {9, 12, 6},
                {10, 13, 7}, {11, 16, 7}, {12, 17, 7}, {13, 18, 7}, {14, 19, 8}, {15, 20, 8}, {16, 21, 8}, {17, 21, 8}};
        for (int[] row : table) {
            for (int a = 0; a < 30; a++) {
                game.alive[a] = 0;
            }
            // Two frames with every invader dead are enough to reach the next level.
            phone.frames(2);
            assertArrayEquals(row, new int[] {game.level, game.rdmov, game.cmov});
        }
    }
}
