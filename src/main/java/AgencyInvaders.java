/*
 * Runs a falling-rows shooting game as a MIDlet whose inner canvases and forms read and write the
 * outer instance's fields, so flags, positions and scores are all shared state. startApp loads the
 * saved table and images, sets first-level values and schedules a FieldMover every 80 ms. Each
 * tick either repaints the game canvas, whose paint advances and draws one frame, or lets the
 * intro canvas act on a menu choice, as the screen field decides. Losing all lives or letting a
 * row reach the player calls End; a qualifying score then goes through the name form, is sorted
 * into the table and saved.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The nested classes are inner classes and use these fields directly, so renaming a field or
 * giving it a new meaning changes every screen that reads it.
 */
public class AgencyInvaders extends MIDlet {
    Display display;
    Intro intro;
    GameCanvas gameCanvas;
    Gameover gameover;

    FieldMover mover;
    /**
     * Replaced in startApp before anything is scheduled on it, and cancelled by destroyApp.
     * FieldMover ticks run on this timer's thread, not the display's event thread, so they
     * interleave with the key handlers.
     */
    Timer timer = new Timer();
    /**
     * Counts game frames painted since the game canvas was last entered, held at 2. It is zeroed
     * whenever play is left or started from the menu, and GameCanvas.scroll only auto-pauses once
     * it has reached 2.
     */
    public int gamePaint;
    /**
     * While true, GameCanvas.paint draws only the PAUSED bar and its key handlers ignore moving,
     * firing, the status key and the back soft key. The right soft key flips it, and scroll sets
     * it when the game canvas is hidden.
     */
    public boolean checkPause;

    /**
     * Scratch buffer shared by all six loadSound calls below. Each call copies the bytes it read
     * into a new array of that length, so a later load does not change an earlier Sound's data,
     * and a tone file longer than 200 bytes is cut at 200.
     */
    byte[] soundData = new byte[200];
    /**
     * Field initialisers run before the constructor body, so the sounds load as the MIDlet is
     * built; loadSound returns null when a resource can't be read or turned into a Sound.
     */
    Sound intros = loadSound(this, "/intro.ott", soundData);
    Sound hurt = loadSound(this, "/hurt.ott", soundData);
    Sound hit = loadSound(this, "/hit.ott", soundData);
    Sound over = loadSound(this, "/over.ott", soundData);
    Sound power = loadSound(this, "/power.ott", soundData);
    Sound boss1 = loadSound(this, "/boss1.ott", soundData);
    public Image bullet, imgmenu, loading, m2w, imggameover, imgintro, imgbg;
    /**
     * screen chooses the current state: 0 loading bar, 1 intro picture, 2 menu, 3, 4 and 6 text
     * forms, 5 score table, 7 exit, 10 game and 15 game over. no is the highlighted menu item 1 to
     * 7, selectno and selecty the cursor slot 1 to 5 and its y, and add the shift of 0, -10 or -20
     * applied to all menu text. fire is a key press waiting for scroll1.
     */
    int add, screen, count, introStep, selectx, selecty, selectno, up, down, right, left, fire;
    /**
     * sound 0 means sound on, as the menu label shows. gameend 1 makes the next start of play call
     * PlayAgain, and game 1, set by every unpaused game frame, turns the first menu item into
     * Continue2play.
     */
    int sound = 0, width, height, introcnt, game, no, xy, gameend, score;
    /**
     * Record store name used only by HighScore and HighScoreDisplayDB; the name table goes through
     * SaveGame instead.
     */
    static final String DBNAME = "Test";
    public boolean highscorecheck = true, highscoretext = false;
    Text txt;
    Command cmBack;

    /**
     * Timer task that carries the 80 ms schedule to the screens; it holds the MIDlet so it can
     * reach whichever canvas the current screen value calls for.
     */
    class FieldMover extends TimerTask {
        private final AgencyInvaders game;

        FieldMover(AgencyInvaders game) {
            this.game = game;
        }

        public void run() {
            // Only screen 10 drives the game. Every other value, the game-over 15 included, goes
            // to scroll1, which acts on a pending menu choice and repaints the intro canvas.
            if (game.screen == 10) {
                game.gameCanvas.scroll();
            } else {
                game.intro.scroll1();
            }
        }
    }

    /**
     * Shown by End each time play stops. Its constructor stops the game ticks and puts the final
     * score into the table's hidden sixth slot, and its key handler decides between the name form
     * and the menu.
     */
    public class Gameover extends FullCanvas {

        private final AgencyInvaders
                mgame;

        public Gameover(final AgencyInvaders sample) {
            this.mgame = sample;
            // screen 15 sends the timer's ticks to scroll1 instead of the game, so no further
            // frames run. gameend 1 makes the next start call PlayAgain, and game 0 makes the menu
            // offer Play Again rather than Continue2play.
            screen = 15;
            gamePaint = 0;
            gameend = 1;
            game = 0;


            // Slot 5 is below the five rows the score screen shows. It only moves up when
            // Entername calls Sorting, and it is overwritten at every game over, so a score whose
            // entry is declined is never shown.
            scr[5] = finalscor;
        }

        public void paint(Graphics g) {
            g.setColor(0x0000);
            g.fillRect(0, 0, width, height);
            g.drawImage(imggameover, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Score: " + finalscor, width / 2, height - 10, Graphics.HCENTER | Graphics.TOP);

        }

        public void keyPressed(int keyCode) {

                // A score enters the table only if it beats at least one of the five shown scores;
                // equal is not enough. With scores 500, 400, 300, 200, 100, a final 150 opens the
                // name form and a final 100 goes straight back to the menu.
                switch (getGameAction(keyCode)) {
                    case FIRE: {
                        if (((finalscor <= scr[0]) && (finalscor <= scr[1]) && (finalscor <= scr[2]) && (finalscor <= scr[3]) && (finalscor <= scr[4]))) {
                            screen = 2;
                            display.setCurrent(intro);
                        } else {

                            // A new form is built for each entry, which also creates a new, empty
                            // text field and stores it in the outer name field.
                            nameForm = new Entername(mgame);
                            display.setCurrent(nameForm);
                        }


                        break;
                    }
                    default:
                        // Other keys are ignored, except the left soft key, which returns to the
                        // menu without offering entry to the table.
                        if (keyCode == KEY_SOFTKEY1) {
                            screen = 2;
                            display.setCurrent(intro);
                        }
                        break;
                }
        }


    }



    /**
     * Name entry form reached from the game-over screen. It writes into the shared str and scr
     * arrays, so it must run only after Gameover has placed the new score in slot 5.
     */
    class Entername extends Form implements CommandListener {
        // Commands
        private Command cmOK;
        private Command cmCancel;

        private final AgencyInvaders
                mgame;

        Entername(final AgencyInvaders sample) {
            super("Enter Your Name");
            this.mgame = sample;
            cmOK = new Command("OK", Command.SCREEN, 1);
            cmCancel = new Command("Cancel", Command.CANCEL, 1);
            // Names are limited to seven characters. The field is the outer name field, which
            // commandAction reads back.
            name = new TextField("Your name:", "", 7, TextField.ANY);
            addCommand(cmOK);
            addCommand(cmCancel);

            this.append(name);
            setCommandListener(this);
        }

        public void commandAction(Command c, Displayable s) {
            // OK with an empty field does nothing and leaves the form up, so OK never stores an
            // empty name.
            if ((c == cmOK) && (name.getString().length() != 0)) {
                name1 = name.getString();
                // A separator in a name would cut it in restartGame, so each becomes a space.
                String separators = "@/*~^()!#%&";
                for (int i = 0; i < separators.length(); i++) {
                    name1 = name1.replace(separators.charAt(i), ' ');
                }
                str[5] = name1;
                // Sorting moves the new entry up among the six by score, carrying its name with
                // it. The string below therefore lists the table from highest to lowest, and the
                // lowest score ends in the unshown sixth slot.
                Sorting();
                // Each name and score is followed by its own separator so restartGame can cut them
                // apart with indexOf. The default table of A to F with all scores 0 gives
                // A@0/B*0~C^0(D)0!E#0%F&0.
                store = str[0] + "@" + scr[0] + "/" + str[1] + "*" + scr[1] + "~" + str[2]
                        + "^" + scr[2] + "(" + str[3] + ")" + scr[3] + "!" + str[4] + "#" + scr[4]
                        + "%" + str[5] + "&" + scr[5];
                // startApp reads this string back at the next launch through SaveGame.getGameData
                // and restartGame.
                SaveGame.saveGame(store);
                System.out.println("store " + store);
                gamePaint = 0;
                fire = 0;

                // gameend 1 makes the next start call PlayAgain, so play begins again from level 1
                // and not from the finished game's state.
                gameend = 1;
                screen = 2;
                display.setCurrent(intro);
            } else if (c == cmCancel) {
                // Cancel leaves without saving, as the game-over screen's left soft key does.
                screen = 2;
                display.setCurrent(intro);
            }
        }
    }


   /**
    * Game screen whose paint runs the whole game step. It advances every position and timer before
    * drawing, so the game's pace is the number of paints, driven by scroll on each timer tick.
    */
   public class GameCanvas extends FullCanvas {
       private final AgencyInvaders mgame;

       public GameCanvas(final AgencyInvaders sample) {
            this.mgame = sample;

            highscorecheck = true;


            highscoretext = false;
            // Screen size is read once, when the MIDlet is built. The formation edges, player
            // limits, loss line and text positions all use these values.
            width = getWidth();
            height = getHeight();
        }

        public void paint(Graphics g) {
           // Each unpaused paint is one frame in this order: desks, formation moves and draws,
           // column limits, top rows joining, invader and desk hits, shots, secretary and boss,
           // thrown files and pickups, star clearing, next red file, countdowns, level end, score,
           // player. Any repaint, including the one after unpausing, runs a whole frame.
           if(!this.mgame.checkPause)
           {
            // Marks a game in progress, so the menu's first item reads Continue2play.
            game = 1;
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);


            g.setColor(0x4A8ACA);

            g.fillRect(0, 0, width, height);
            // tim counts frames 0 to 143 and drives the pacing: tim % 2 alternates sprite images
            // and tim % 10 times formation steps. Since 144 is not a multiple of 10, the step at
            // 140 is followed by the one at 0 only four frames later.
            tim += 1;
            if (tim == 144) {
                tim = 0;
            }

            // Desks 0, 3, 4, 7, 8 and 11 are drawn upright and the rest turned 90 degrees. A desk
            // with dskc 1 has been hit and is no longer drawn. The two kinds get different hit
            // widths further down.
            for (int n = 0; n < 12; n++) {

                if (((n == 0) || (n == 3) || (n == 4) || (n == 7) || (n == 8) || (n == 11)) && (dskc[n] == 0)) {
                    g.drawImage(desk, deskx[n], desky[n], Graphics.TOP | Graphics.LEFT);
                } else if (((n == 1) || (n == 2) || (n == 5) || (n == 6) || (n == 9) || (n == 10)) && (dskc[n] == 0)) {
                    dg.drawImage(desk, deskx[n], desky[n], Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_90);
                }
            }


            // The formation turns when its outermost live column reaches an edge, taking row 0's x
            // as that column's x. dir 0 means moving left and 1 moving right; each turn also
            // lowers all invaders by 2 px through offsety.
            if ((xcord[colnol] < 2) && (dir == 0)) {
                offsety += 2;
                dir += 1;
            }
            // Past width - 11 the rightmost column turns back. dir becomes 2 here and the next
            // test turns it into 0, so the formation heads left.
            if ((xcord[colnor] > width - 11) && (dir == 1)) {
                offsety += 2;
                dir += 1;
            }

            if (dir > 1) {

                dir = 0;
            }

            // Rows 0 and 1, indices 0 to 11, are drawn only once drawtop is 1; until then they sit
            // above the field. Adjacent rows flip on opposite tim parity so they mirror each
            // other. Each row moves cmov px every tenth frame whether its invaders are alive or
            // not, which keeps the columns aligned for the edge tests.
            for (int p = 0; p < 6; p++) {
                if (((tim % 2) == 0) && (alive[p] == 1) && (drawtop == 1)) {
                    g.drawImage(people[ranman[p]], xcord[p], ycord[p] + offsety, Graphics.TOP | Graphics.LEFT);

                }

                if (((tim % 2) == 1) && (alive[p] == 1) && (drawtop == 1)) {
                    dg.drawImage(people[ranman[p]], xcord[p], ycord[p] + offsety, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

                }

                if (dir == 1) {
                    if ((tim % 10) == 0) {
                        xcord[p] += cmov;
                    }
                } else if (dir == 0) {
                    if ((tim % 10) == 0) {
                        xcord[p] -= cmov;
                    }
                }
            }
            for (int p = 6; p < 12; p++) {
                if (((tim % 2) == 1) && (alive[p] == 1) && (drawtop == 1)) {
                    g.drawImage(people[ranman[p]], xcord[p], ycord[p] + offsety, Graphics.TOP | Graphics.LEFT);
                }

                if (((tim % 2) == 0) && (alive[p] == 1) && (drawtop == 1)) {
                    dg.drawImage(people[ranman[p]], xcord[p], ycord[p] + offsety, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
                if (dir == 1) {
                    if ((tim % 10) == 0) {
                        xcord[p] += cmov;
                    }
                } else if (dir == 0) {
                    if ((tim % 10) == 0) {
                        xcord[p] -= cmov;
                    }
                }
            }
            // Rows 2 and 3 step when tim % 10 is 3, three frames after rows 0, 1 and 4, so the
            // formation moves in two staggered halves. These rows are drawn from the start, with
            // no drawtop test.
            for (int q = 12; q < 18; q++) {

                if (((tim % 2) == 0) && (alive[q] == 1)) {
                    g.drawImage(people[ranman[q]], xcord[q], ycord[q] + offsety, Graphics.TOP | Graphics.LEFT);
                }
                if (((tim % 2) == 1) && (alive[q] == 1)) {
                    dg.drawImage(people[ranman[q]], xcord[q], ycord[q] + offsety, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
                if (dir == 1) {
                    if ((tim % 10) == 3) {
                        xcord[q] += cmov;
                    }
                } else if (dir == 0) {
                    if ((tim % 10) == 3) {
                        xcord[q] -= cmov;
                    }
                }
            }
            for (int q = 18; q < 24; q++) {

                if (((tim % 2) == 1) && (alive[q] == 1)) {
                    g.drawImage(people[ranman[q]], xcord[q], ycord[q] + offsety, Graphics.TOP | Graphics.LEFT);
                }
                if (((tim % 2) == 0) && (alive[q] == 1)) {
                    dg.drawImage(people[ranman[q]], xcord[q], ycord[q] + offsety, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
                if (dir == 1) {
                    if ((tim % 10) == 3) {
                        xcord[q] += cmov;
                    }
                } else if (dir == 0) {
                    if ((tim % 10) == 3) {
                        xcord[q] -= cmov;
                    }
                }
            }
            for (int q = 24; q < 30; q++) {

                if (((tim % 2) == 0) && (alive[q] == 1)) {
                    g.drawImage(people[ranman[q]], xcord[q], ycord[q] + offsety, Graphics.TOP | Graphics.LEFT);
                }
                if (((tim % 2) == 1) && (alive[q] == 1)) {
                    dg.drawImage(people[ranman[q]], xcord[q], ycord[q] + offsety, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
                if (dir == 1) {
                    if ((tim % 10) == 0) {
                        xcord[q] += cmov;
                    }
                } else if (dir == 0) {
                    if ((tim % 10) == 0) {
                        xcord[q] -= cmov;
                    }
                }
            }


            // colnol is the leftmost column with a live invader; column c is indices c, c + 6, c +
            // 12, c + 18 and c + 24. The tests run in order, so one frame can pass several empty
            // columns, and colnol stops at 4.
            if ((alive[0] == 0) && (alive[6] == 0) && (alive[12] == 0) && (alive[18] == 0) && (alive[24] == 0)) {
                colnol = 1;
            }
            if ((colnol == 1) && (alive[1] == 0) && (alive[7] == 0) && (alive[13] == 0) && (alive[19] == 0) && (alive[25] == 0)) {
                colnol = 2;
            }
            if ((colnol == 2) && (alive[2] == 0) && (alive[8] == 0) && (alive[14] == 0) && (alive[20] == 0) && (alive[26] == 0)) {
                colnol = 3;
            }
            if ((colnol == 3) && (alive[3] == 0) && (alive[9] == 0) && (alive[15] == 0) && (alive[21] == 0) && (alive[27] == 0)) {
                colnol = 4;
            }
            // colnor mirrors colnol from the right: it starts at 5, moves left past each emptied
            // column and stops at 1.
            if ((alive[5] == 0) && (alive[11] == 0) && (alive[17] == 0) && (alive[23] == 0) && (alive[29] == 0)) {
                colnor = 4;
            }
            if ((colnor == 4) && (alive[4] == 0) && (alive[10] == 0) && (alive[16] == 0) && (alive[22] == 0) && (alive[28] == 0)) {
                colnor = 3;
            }
            if ((colnor == 3) && (alive[3] == 0) && (alive[9] == 0) && (alive[15] == 0) && (alive[21] == 0) && (alive[27] == 0)) {
                colnor = 2;
            }
            if ((colnor == 2) && (alive[2] == 0) && (alive[8] == 0) && (alive[14] == 0) && (alive[20] == 0) && (alive[26] == 0)) {
                colnor = 1;
            }
            // Once rows 2 and 3 are all shot, rows 0 and 1 drop 18 px, two row spacings, and take
            // their place: y -7 and 2 become 11 and 20. toplayer keeps this from happening twice
            // in one level.
            if ((alive[12] == 0) && (alive[13] == 0) && (alive[14] == 0) && (alive[15] == 0) && (alive[16] == 0) && (alive[17] == 0) && (alive[18] == 0) && (alive[19] == 0) && (alive[20] == 0) && (alive[21] == 0) && (alive[22] == 0) && (alive[23] == 0) && (toplayer == 0)) {
                ycord[0] += 18;
                ycord[1] += 18;
                ycord[2] += 18;
                ycord[3] += 18;
                ycord[4] += 18;
                ycord[5] += 18;
                ycord[6] += 18;
                ycord[7] += 18;
                ycord[8] += 18;
                ycord[9] += 18;
                ycord[10] += 18;
                ycord[11] += 18;
                toplayer = 1;
                drawtop = 1;
            }
            // Repaints the top 10 px strip each frame, so anything drawn there is covered before
            // the secretary and boss walk along y 2.
            g.setColor(0x4A8ACA);
            g.fillRect(0, 0, width, 10);
            // till is 12 while rows 0 and 1 are not in play, so they can neither be hit nor end
            // the game. The hit box takes a shot whose x lies from the invader's x to x + 9, once
            // the shot's y less 5 reaches the invader's bottom edge at y + 9.
            for (int a = till; a < 30; a++) {
                if (alive[a] != 0) {
                    if (spreadOn == 0) {
                        // rfwait counts down from 30 at level start, so for the first 11 frames of
                        // a level shots hit nothing.
                        if (((bulx >= xcord[a]) && (bulx + 1 <= xcord[a] + 10) && (buly - 5 <= ycord[a] + offsety + 9)) && ((bulend == 0) && (rfwait < 20))) {
                            // With piercingOn 1 the shot stays live after a hit and
                            // keeps rising.
                            if (piercingOn == 0) {

                                bulend = 1;
                            } else if (piercingOn == 1) {

                                bulend = 0;

                            }
                            alive[a] = 0;


                            // horcnt records the last invader hit by a single shot; the star power
                            // later clears that invader's whole row.
                            horcnt = a;

                            // sound 0 means sound on. Every effect stops all six tones before
                            // playing, so at most one plays at a time.
                            if (sound == 0) {
                                hit.setGain(100);
                                hit.stop();
                                power.stop();
                                boss1.stop();
                                intros.stop();
                                over.stop();
                                hurt.stop();
                                hit.play(1);
                            }

                        }
                    } else if (spreadOn == 1) {

                        // Spread shots are tested one by one, each ending at its first hit and
                        // none piercing. horcnt is not updated here, so a spread hit doesn't
                        // choose the row for the star clear.
                        if (((bulx1 >= xcord[a]) && (bulx1 + 1 <= xcord[a] + 10) && (buly1 - 5 <= ycord[a] + offsety + 9)) && ((bulend1 == 0) && (rfwait < 20))) {

                            bulend1 = 1;
                            alive[a] = 0;

                            if (sound == 0) {
                                hit.setGain(100);
                                hit.stop();
                                power.stop();
                                boss1.stop();
                                intros.stop();
                                over.stop();
                                hurt.stop();
                                hit.play(1);
                            }
                        }
                        if (((bulx2 >= xcord[a]) && (bulx2 + 1 <= xcord[a] + 10) && (buly2 - 5 <= ycord[a] + offsety + 9)) && ((bulend2 == 0) && (rfwait < 20))) {

                            bulend2 = 1;
                            alive[a] = 0;

                            if (sound == 0) {
                                hit.setGain(100);
                                hit.stop();
                                power.stop();
                                boss1.stop();
                                intros.stop();
                                over.stop();
                                hurt.stop();
                                hit.play(1);
                            }
                        }
                        if (((bulx3 >= xcord[a]) && (bulx3 + 1 <= xcord[a] + 10) && (buly3 - 5 <= ycord[a] + offsety + 9)) && ((bulend3 == 0) && (rfwait < 20))) {

                            bulend3 = 1;
                            alive[a] = 0;

                            if (sound == 0) {
                                hit.setGain(100);
                                hit.stop();
                                power.stop();
                                boss1.stop();
                                intros.stop();
                                over.stop();
                                hurt.stop();
                                hit.play(1);
                            }
                        }
                        // Once all three spread shots have ended, bulend is set so the fire key
                        // can start a new volley. This check runs only while some invader from
                        // till is alive.
                        if ((bulend1 == 1) && (bulend2 == 1) && (bulend3 == 1)) {
                            bulend = 1;
                        }
                    }
                }
                // This test sits outside the alive check, so it runs for every index from till, not
                // only live ones. Passing height - 10, where the player's row begins, ends the
                // game.
                if (ycord[a] + offsety > height - 10) {

                    mgame.End();
                    if (sound == 0) {
                        over.setGain(100);
                        over.stop();
                        power.stop();
                        boss1.stop();
                        intros.stop();
                        hurt.stop();
                        hit.stop();
                        over.play(1);
                    }
                }

            }
            // Turned desks catch a shot whose x + 2 lies strictly between deskx and deskx + 10,
            // and upright desks one whose x + 1 lies in a 3 px gap. Both need the shot's y + 2
            // (turned) or y + 1 (upright) to be at most 57, the desk bottom. With the star on and
            // spread off no desk test runs, so star shots pass through desks.
            for (int n = 0; n < 12; n++) {
                if (!((n == 0) || (n == 3) || (n == 4) || (n == 7) || (n == 8) || (n == 11))) {
                    if ((n == 1) || (n == 2) || (n == 5) || (n == 6) || (n == 9) || (n == 10)) {
                        if ((spreadOn == 0) && (starOn == 0)) {
                            // A normal shot starts at y 57, so y + 2 is 59 and this misses in the
                            // frame it is fired. After one 3 px move y + 2 is 56, and a desk in
                            // its path is hit at once.
                            if (((bulx + 2 > deskx[n]) && (bulx + 2 < deskx[n] + 10) && (buly + 2 <= desky[n] + 6)) && (dskc[n] != 1)) {
                                dskc[n] = 1;

                                if (piercingOn == 0) {

                                    bulend = 1;
                                } else if (piercingOn == 1) {

                                    bulend = 0;

                                }
                            }
                        } else if (spreadOn == 1) {
                            // Spread shots also need y + 2 at or below the desk top, so a spread
                            // shot that has risen past a desk no longer hits it.
                            if (((bulx1 + 2 > deskx[n]) && (bulx1 + 2 < deskx[n] + 10) && (buly1 + 2 <= desky[n] + 6) && (buly1 + 2 >= desky[n])) && (dskc[n] != 1)) {
                                dskc[n] = 1;
                                bulend1 = 1;
                            }
                            if (((bulx2 + 2 > deskx[n]) && (bulx2 + 2 < deskx[n] + 10) && (buly2 + 2 <= desky[n] + 6) && (buly2 + 2 >= desky[n])) && (dskc[n] != 1)) {
                                dskc[n] = 1;
                                bulend2 = 1;
                            }
                            if (((bulx3 + 2 > deskx[n]) && (bulx3 + 2 < deskx[n] + 10) && (buly3 + 2 <= desky[n] + 6) && (buly3 + 2 >= desky[n])) && (dskc[n] != 1)) {
                                dskc[n] = 1;
                                bulend3 = 1;
                            }
                        }
                    }
                } else {

                    if ((spreadOn == 0) && (starOn == 0)) {

                        // Upright desks also wait for rfwait below 10, so for the first 21 frames
                        // of a level shots pass through them.
                        if (((bulx + 1 > deskx[n]) && (bulx + 1 < deskx[n] + 3) && (buly + 1 <= desky[n] + 6)) && ((dskc[n] != 1) && (rfwait < 10))) {
                            dskc[n] = 1;

                            if (piercingOn == 0) {

                                bulend = 1;
                            } else if (piercingOn == 1) {

                                bulend = 0;

                            }
                            // The hit test needs buly + 1 <= 57, so buly is at most 56 here and
                            // the shot is always moved to y 109.
                            if (buly < 106) {
                                buly = 109;
                            }


                        }
                    } else if (spreadOn == 1) {
                        if (((bulx1 + 1 > deskx[n]) && (bulx1 + 1 < deskx[n] + 3) && (buly1 + 1 <= desky[n] + 6) && (buly1 + 1 >= desky[n])) && ((dskc[n] != 1) && (rfwait < 10))) {
                            dskc[n] = 1;
                            bulend1 = 1;
                            if (buly1 < 106) {
                                buly1 = 109;
                            }
                        }
                        if (((bulx2 + 1 > deskx[n]) && (bulx2 + 1 < deskx[n] + 3) && (buly2 + 1 <= desky[n] + 6) && (buly2 + 1 >= desky[n])) && ((dskc[n] != 1) && (rfwait < 10))) {
                            dskc[n] = 1;
                            bulend2 = 1;
                            if (buly2 < 106) {
                                buly2 = 109;
                            }
                        }
                        if (((bulx3 + 1 > deskx[n]) && (bulx3 + 1 < deskx[n] + 3) && (buly3 + 1 <= desky[n] + 6) && (buly3 + 1 >= desky[n])) && ((dskc[n] != 1) && (rfwait < 10))) {
                            dskc[n] = 1;
                            bulend3 = 1;
                        }
                    }
                }
            }
            // firebul becomes 1 on the first shot and stays set. A normal shot climbs 3 px a
            // frame. In a volley the left shot also moves 3 px left, the right one 3 px right, and
            // the middle one goes straight up.
            if (firebul == 1) {

                if (bulend == 0) {
                    if (spreadOn == 0) {
                        g.setColor(0xFFFF00);
                        g.fillRect(bulx, buly, 1, 2);


                        buly -= 3;
                    } else if (spreadOn == 1) {
                        g.setColor(0xFFFF00);
                        if (bulend1 == 0) {
                            g.fillRect(bulx1, buly1, 1, 2);
                        }
                        if (bulend2 == 0) {
                            g.fillRect(bulx2, buly2, 1, 2);
                        }
                        if (bulend3 == 0) {
                            g.fillRect(bulx3, buly3, 1, 2);
                        }
                        bulx1 -= 3;
                        buly1 -= 3;
                        buly2 -= 3;
                        buly3 -= 3;
                        bulx3 += 3;
                    }
                }
                // A normal shot ends above y 2. Spread shots end on leaving the left edge, the
                // top, or x 95 on the right.
                if (spreadOn == 0) {
                    if (buly < 2) {
                        bulend = 1;
                    }
                } else if (spreadOn == 1) {
                    if (bulx1 < 0) {
                        bulend1 = 1;
                    }
                    if (buly2 < 0) {

                        bulend2 = 1;
                    }
                    if (bulx3 > 95) {
                        bulend3 = 1;
                    }

                }
            }

            // Fire raises these counts before this check, so each power is lost in the frame after
            // its fourth shot is fired.
            if (spreadShots > 3) {
                spreadShots = 0;
                spreadOn = 0;
            }
            if (piercingShots > 3) {
                piercingShots = 0;
                piercingOn = 0;
            }
            if (starShots > 3) {
                starShots = 0;
                starOn = 0;
            }


            // Counts the live invaders from till this frame; liveCount also gates the drawing of
            // the red file further down.
            for (int a = till; a < 30; a++) {
                liveCount += alive[a];

            }

            g.setColor(0x0000);


            // shotCount counts the invaders already shot, and liveCount the live ones from index
            // till, and till leaves out rows 0-11 while they are not in play. At level start till
            // is 12 and all 18 counted invaders live, so 30 - 18 - 12 = 0. It reaches 30 only once
            // till is 0 and every alive flag is 0.
            shotCount = 30 - liveCount - till;
            // scrt is the number of secretary passes left, 5 per level. She walks left 1 px a
            // frame from x 100. When her x equals secnt[scont] she drops the item given by that
            // value mod 5: 0 a donut, 1 a piercing power from level 3, 2 a spread power, 3 a star
            // from level 5, 4 nothing. A drop point of 47 gives 2, a spread at x 47.
            if (scrt > 0) {
                g.drawImage(secretary, secx, 2, Graphics.TOP | Graphics.LEFT);
                secx--;
                if (secx == secnt[scont]) {

                    if ((secnt[scont] % 5) == 0) {
                        donutFalls = 1;
                        donutx = secx;
                        donuty = 2;
                    } else if ((secnt[scont] % 5) == 1 && level > 2) {
                        piercingFalls = 1;
                        bx = secx;
                        by = 2;
                    } else if ((secnt[scont] % 5) == 2) {
                        spreadFalls = 1;
                        spreadx = secx;
                        spready = 2;
                    } else if ((secnt[scont] % 5) == 3 && level > 4) {
                        starFalls = 1;
                        starx = secx;
                        stary = 2;
                    }

                    // Each drop re-arms pickups. After one item is caught, pickupTaken blocks
                    // catching any other until the next drop.
                    pickupTaken = 0;

                }

                // Leaving at x -20 ends the pass; the next one starts at x 100 with the next secnt
                // entry, and after the hundredth with the first again.
                if (secx == -20) {
                    secx = 100;
                    scrt -= 1;
                    scont = (scont + 1) % 100;
                }

            }

            // Shooting the secretary scores nothing; it ends her passes for the level and sends
            // her back to x 100. A normal shot only counts once rfwait is 0.
            if (spreadOn == 0) {
                if ((bulx > secx) && (bulx + 1 < secx + 10) && (buly < 10) && (buly > 2) && (rfwait == 0)) {
                    scrt = 0;
                    secx = 100;
                }
            } else if (spreadOn == 1) {
                if ((bulx1 > secx) && (bulx1 + 1 < secx + 10) && (buly1 < 10) && (buly1 > 2)) {
                    scrt = 0;
                    secx = 100;
                } else if ((bulx2 > secx) && (bulx2 + 1 < secx + 10) && (buly2 < 10) && (buly2 > 2)) {
                    scrt = 0;
                    secx = 100;
                } else if ((bulx3 > secx) && (bulx3 + 1 < secx + 10) && (buly3 < 10) && (buly3 > 2)) {
                    scrt = 0;
                    secx = 100;
                }
            }

            // The boss walks right 1 px a frame while unhurt. Past x 100 it restarts at x -20 with
            // a new drop point from 8 to 77, and on reaching that point it drops a yellow file at
            // its x.
            if ((action2 == 1) && (bosskill == 0)) {

                g.drawImage(boss, bosx, 2, Graphics.TOP | Graphics.LEFT);
                bosx += 1;
                if (bosx == 100) {
                    bosx = -20;
                    bosrandom = new Random();
                    bosran = Math.abs((bosrandom.nextInt()) % 70) + 8;

                }

                if (bosx == bosran) {
                    yellowFileFalls = 1;
                    yfiley = 5;
                    yfilex = bosx;
                }

            }
            // bss makes the 50 points count once per level, and bosskill stops the boss being
            // drawn until the next level sets it back to 0. A normal shot only counts once rfwait
            // is 0.
            if (spreadOn == 0) {
                if ((bulx >= bosx) && (bulx + 1 <= bosx + 10) && (buly < 10) && (buly > 2) && (rfwait == 0)) {


                    bosskill = 1;

                    if (bss == 0) {
                        scor += 50;

                        if (sound == 0) {
                            boss1.setGain(100);
                            hurt.stop();
                            power.stop();
                            boss1.stop();
                            intros.stop();
                            over.stop();
                            hit.stop();
                            boss1.play(1);
                        }
                        bss = 1;
                    }
                }
            } else if (spreadOn == 1) {
                if ((bulx1 >= bosx) && (bulx1 + 1 <= bosx + 10) && (buly1 < 10) && (buly1 > 2)) {

                    bosskill = 1;

                    if (bss == 0) {
                        scor += 50;

                        if (sound == 0) {
                            boss1.setGain(100);
                            hurt.stop();
                            power.stop();
                            boss1.stop();
                            intros.stop();
                            over.stop();
                            hit.stop();
                            boss1.play(1);
                        }
                        bss = 1;
                    }
                } else if ((bulx2 >= bosx) && (bulx2 + 1 <= bosx + 10) && (buly2 < 10) && (buly2 > 2)) {

                    bosskill = 1;

                    if (bss == 0) {
                        scor += 50;

                        if (sound == 0) {
                            boss1.setGain(100);
                            hurt.stop();
                            power.stop();
                            boss1.stop();
                            intros.stop();
                            over.stop();
                            hit.stop();
                            boss1.play(1);
                        }
                        bss = 1;
                    }
                } else if ((bulx3 >= bosx) && (bulx3 + 1 <= bosx + 10) && (buly3 < 10) && (buly3 > 2)) {

                    bosskill = 1;

                    if (bss == 0) {
                        scor += 50;

                        if (sound == 0) {
                            boss1.setGain(100);
                            hurt.stop();
                            power.stop();
                            boss1.stop();
                            intros.stop();
                            over.stop();
                            hit.stop();
                            boss1.play(1);
                        }
                        bss = 1;
                    }
                }
            }


            // The red file falls rdmov px a frame from just above its invader. It is drawn only
            // below y 15 and while invaders remain, and it ends past y 70, on a desk it destroys,
            // on the player or on a shot. rfend 1 means no file is falling, which lets a new one
            // start.
            if (redFileOn == 1) {
                if (((tim % 2) == 1) && (rfend == 0) && (liveCount > 0) && (rdy > 15)) {
                    g.drawImage(rdfile, rdx, rdy, Graphics.TOP | Graphics.LEFT);
                } else if (((tim % 2) == 0) && (rfend == 0) && (liveCount > 0) && (rdy > 15)) {
                    dg.drawImage(rdfile, rdx, rdy, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }
                if (rfend == 0) {
                    rdy = rdy + rdmov;
                }
                if (rdy > 70) {
                    rfend = 1;
                }
                for (int n = 0; n < 12; n++) {
                    if (!((n == 0) || (n == 3) || (n == 4) || (n == 7) || (n == 8) || (n == 11))) {
                        if ((n == 1) || (n == 2) || (n == 5) || (n == 6) || (n == 9) || (n == 10)) {
                            if (((rdx + 2 > deskx[n]) && (rdx + 2 < deskx[n] + 6) && (rdy > desky[n])) && (dskc[n] == 0)) {
                                rfend = 1;
                                dskc[n] = 1;

                            }
                        }
                    } else {
                        if (((rdx + 1 > deskx[n]) && (rdx + 1 < deskx[n] + 3) && (rdy > desky[n])) && (dskc[n] == 0)) {
                            rfend = 1;
                            dskc[n] = 1;

                        }
                    }
                }

                // The player is hit when the file's x lies between ux - 2 and ux + 3 and rdy + 8
                // passes height - 10. clife stays 1 until a frame draws the player unblinking, so
                // one file costs at most one life.
                if ((rdx > ux - 3) && (rdx + 6 < ux + 10) && (rdy + 8 > height - 10) && (rdy < height)) {
                    blinkuser = 1;
                    rfend = 1;

                    if (clife == 0) {
                        lifeus -= 1;
                        clife = 1;

                        if (sound == 0) {
                            hurt.setGain(100);
                            hurt.stop();
                            power.stop();
                            boss1.stop();
                            intros.stop();
                            over.stop();
                            hit.stop();
                            hurt.play(1);
                        }
                    }
                }
                // Shooting a falling file gives 10 points only while rfend is still 0, so each
                // file pays once. A piercing shot keeps going afterwards.
                if (spreadOn == 0) {
                    if ((bulx > rdx) && (bulx + 1 < rdx + 10) && (rdy + 15 > buly)) {
                        if (rfend == 0) {
                            scor += 10;
                        }
                        rfend = 1;


                        if (piercingOn != 1) {
                            bulend = 1;
                        }
                    }
                } else if (spreadOn == 1) {
                    if ((bulx1 > rdx) && (bulx1 + 1 < rdx + 10) && (rdy + 10 > buly1)) {
                        if (rfend == 0) {
                            scor += 10;
                        }
                        rfend = 1;
                        bulend1 = 1;
                    } else if ((bulx2 > rdx) && (bulx2 + 1 < rdx + 10) && (rdy + 10 > buly2)) {
                        if (rfend == 0) {
                            scor += 10;
                        }
                        rfend = 1;
                        bulend2 = 1;
                    } else if ((bulx3 > rdx) && (bulx3 + 1 < rdx + 10) && (rdy + 10 > buly3)) {
                        if (rfend == 0) {
                            scor += 10;
                        }
                        rfend = 1;
                        bulend3 = 1;
                    }
                }
            }

            // The boss's yellow file falls rdmov + 2 px a frame and ends only past y 100. Touching
            // the player costs a life but does not stop the file, and clife limits the loss to one
            // until the player is drawn unblinking again.
            if (yellowFileFalls == 1) {
                yfend = 0;

                if ((tim % 2) == 0) {
                    g.drawImage(yfile, yfilex, yfiley, Graphics.TOP | Graphics.LEFT);
                }
                if ((tim % 2) == 1) {
                    dg.drawImage(yfile, yfilex, yfiley, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                }

                yfiley = yfiley + rdmov + 2;
                if (yfiley > 100) {
                    yellowFileFalls = 0;

                    yfend = 1;
                }

                if ((yfilex > ux - 3) && (yfilex + 8 < ux + 10) && (yfiley + 5 > height - 10)) {
                    blinkuser = 1;
                    if (clife == 0) {
                        lifeus -= 1;
                        clife = 1;
                        if (sound == 0) {
                            hurt.setGain(100);
                            hurt.stop();
                            power.stop();
                            boss1.stop();
                            intros.stop();
                            over.stop();
                            hit.stop();
                            hurt.play(1);
                        }
                    }
                }
            }
            // A donut falls 2 px a frame and is caught below height - 20 with its x between ux - 3
            // and ux + 7, which gives one life.
            if (donutFalls == 1) {
                if ((tim % 2) == 0) {
                    g.drawImage(donut, donutx, donuty, Graphics.TOP | Graphics.LEFT);
                }
                if ((tim % 2) == 1) {
                    dg.drawImage(donut, donutx, donuty, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
                }
                donuty = donuty + 2;
                if (donuty > 100) {
                    donutFalls = 0;

                }

                if ((donuty > height - 20) && (donutx > ux - 4) && (donutx < ux + 8) && (pickupTaken == 0)) {
                    lifeus += 1;
                    doncnt += 1;
                    pickupTaken = 1;
                    donutFalls = 0;
                    if (sound == 0) {
                        power.setGain(100);
                        hurt.stop();
                        power.stop();
                        boss1.stop();
                        intros.stop();
                        over.stop();
                        hit.stop();
                        power.play(1);
                    }
                }
            }
            // On odd frames a yellow bar replaces the image, so falling powers flash. Catching one
            // starts its power with a fresh shot count.
            if (piercingFalls == 1) {
                if ((tim % 2) == 0) {
                    g.drawImage(bonus, bx, by, Graphics.TOP | Graphics.LEFT);
                }
                g.setColor(0xFFFF00);
                if ((tim % 2) == 1) {
                    g.fillRect(bx + 4, by, 4, 11);
                }
                by = by + 2;
                if (by > 100) {
                    piercingFalls = 0;

                }

                if ((by > height - 20) && (bx > ux - 4) && (bx < ux + 8) && (by < height) && (pickupTaken == 0)) {
                    piercingOn = 1;
                    piercingShots = 0;
                    pickupTaken = 1;
                    piercingFalls = 0;
                    if (sound == 0) {
                        power.setGain(100);
                        hurt.stop();
                        power.stop();
                        boss1.stop();
                        intros.stop();
                        over.stop();
                        hit.stop();
                        power.play(1);
                    }
                }
            }
            if (spreadFalls == 1) {
                if ((tim % 2) == 0) {
                    g.drawImage(spread, spreadx, spready, Graphics.TOP | Graphics.LEFT);
                }
                g.setColor(0xFFFF00);
                if ((tim % 2) == 1) {
                    g.fillRect(spreadx + 4, spready, 4, 11);
                }
                spready = spready + 2;
                if (spready > 100) {
                    spreadFalls = 0;

                }

                if ((spready > height - 20) && (spreadx > ux - 4) && (spreadx < ux + 8) && (spready < height) && (pickupTaken == 0)) {
                    spreadOn = 1;
                    spreadShots = 0;

                    pickupTaken = 1;
                    spreadFalls = 0;
                    if (sound == 0) {
                        power.setGain(100);
                        hurt.stop();
                        power.stop();
                        boss1.stop();
                        intros.stop();
                        over.stop();
                        hit.stop();
                        power.play(1);
                    }
                }

            }
            if (starFalls == 1) {
                if ((tim % 2) == 0) {
                    g.drawImage(star, starx, stary, Graphics.TOP | Graphics.LEFT);
                }
                g.setColor(0xFFFF00);
                if ((tim % 2) == 1) {
                    g.fillRect(starx + 4, stary, 4, 11);
                }
                stary = stary + 2;
                if (stary > 100) {
                    starFalls = 0;

                }

                // Catching the star restarts starShots, as the spread and piercing pickups restart
                // theirs, so its four shots count from the pickup.
                if ((stary > height - 20) && (starx > ux - 4) && (starx < ux + 8) && (stary < height) && (pickupTaken == 0)) {
                    starOn = 1;
                    pickupTaken = 1;

                    starShots = 0;

                    starFalls = 0;
                    if (sound == 0) {
                        power.setGain(100);
                        hurt.stop();
                        power.stop();
                        boss1.stop();
                        intros.stop();
                        over.stop();
                        hit.stop();
                        power.play(1);
                    }
                }

            }
            // A star shot, once it has ended, clears the whole row of horcnt, the last invader a
            // single shot hit. horcnt keeps its value between shots, and row 0 is cleared only
            // when drawtop is 1.
            if ((starOn == 1) && (starShots > 0) && (bulend == 1)) {
                if ((0 <= horcnt) && (horcnt <= 5) && (drawtop == 1)) {
                    alive[0] = 0;
                    alive[1] = 0;
                    alive[2] = 0;
                    alive[3] = 0;
                    alive[4] = 0;
                    alive[5] = 0;
                } else if ((6 <= horcnt) && (horcnt <= 11)) {

                    alive[6] = 0;
                    alive[7] = 0;
                    alive[8] = 0;
                    alive[9] = 0;
                    alive[10] = 0;
                    alive[11] = 0;
                } else if ((12 <= horcnt) && (horcnt <= 17)) {

                    alive[12] = 0;
                    alive[13] = 0;
                    alive[14] = 0;
                    alive[15] = 0;
                    alive[16] = 0;
                    alive[17] = 0;
                } else if ((18 <= horcnt) && (horcnt <= 23)) {

                    alive[18] = 0;
                    alive[19] = 0;
                    alive[20] = 0;
                    alive[21] = 0;
                    alive[22] = 0;
                    alive[23] = 0;
                } else if ((24 <= horcnt) && (horcnt <= 29)) {


                    alive[24] = 0;
                    alive[25] = 0;
                    alive[26] = 0;
                    alive[27] = 0;
                    alive[28] = 0;
                    alive[29] = 0;
                }
            }


            // A new red file starts only when none is falling, no player shot is in flight and
            // rfwait is 0. The thrower is a random index from 0 to 29, moved up by 12 while rows 0
            // and 1 are out of play, so 5 becomes 17. The file starts 5 px above that invader.
            if ((rfend == 1) && (bulend == 1) && (rfwait == 0)) {
                redFileOn = 1;
                rxrandom = new Random();
                rxran = Math.abs((rxrandom.nextInt()) % 30);
                if ((drawtop == 0) && (rxran < 12)) {
                    rxran += 12;
                }
                if ((rxran > 29)) {
                    rxran = 0;
                }
                rdx = xcord[rxran];
                rdy = ycord[rxran] + offsety - 5;
                // When the pick is dead, a forward scan that wraps past 29 finds the next live
                // invader and moves the file there. rfend stays 1, though, so the file waits and
                // the next frame picks again; only a live first pick clears rfend and launches it.
                if (alive[rxran] == 0) {
                    for (int i = 0; i < 30; i++) {
                        if ((rxran > 29)) {
                            rxran = 0;

                        }
                        if (alive[rxran] == 0) {
                            rxran += 1;
                        } else if (alive[rxran] == 1) {
                            i = 30;
                        }

                    }
                    rdx = xcord[rxran];
                    rdy = ycord[rxran] + offsety - 5;
                } else {
                    rfend = 0;
                }
            }
            // rfwait is 30 at each level start. Firing waits until it is below 20 and upright desk
            // hits until it is below 10. Secretary and boss hits by normal shots, and new red
            // files, wait until it reaches 0.
            if (rfwait > 0) {
                rfwait -= 1;
            }

            // blinktimer rises on even frames only, so a hit player blinks for about 16 frames,
            // roughly 1.3 s at one frame per 80 ms.
            if (((tim % 2) == 0) && (blinkuser == 1)) {
                blinktimer += 1;
                if (blinktimer == 8) {
                    blinkuser = 0;
                    blinktimer = 0;
                }
            }


            // A cleared level brings back desks, invaders, secretary passes and the boss. It
            // raises rdmov, the red file's fall speed, and cmov, the formation's step, by level;
            // from level 17 on they keep their level 16 values. rfwait 30 then gives a pause
            // before shots count.
            if (shotCount == 30) {

                level += 1;
                scrt = 5;
                secx = 100;
                colnol = 0;
                colnor = 5;
                bulend = 1;

                for (int h = 0; h < 12; h++) {
                    dskc[h] = 0;
                }
                for (int h = 0; h < 30; h++) {
                    alive[h] = 1;
                }

                liveCount = 30;
                if (level == 2) {
                    rdmov = 5;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 2;
                } else if (level == 3) {
                    rdmov = 6;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 3;
                } else if (level == 4) {
                    rdmov = 7;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 4;
                } else if (level == 5) {
                    rdmov = 8;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 4;
                } else if (level == 6) {
                    rdmov = 9;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 5;
                } else if (level == 7) {
                    rdmov = 10;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 6;
                } else if (level == 8) {
                    rdmov = 11;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 6;
                } else if (level == 9) {
                    rdmov = 12;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 6;
                } else if (level == 10) {
                    rdmov = 13;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 7;
                } else if (level == 11) {
                    rdmov = 16;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 7;
                } else if (level == 12) {
                    rdmov = 17;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 7;
                } else if (level == 13) {
                    rdmov = 18;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 7;
                } else if (level == 14) {
                    rdmov = 19;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 8;
                } else if (level == 15) {
                    rdmov = 20;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 8;
                } else if (level == 16) {
                    rdmov = 21;
                    action2 = 1;
                    bosskill = 0;
                    cmov = 8;
                }
                donutFalls = 0;
                piercingFalls = 0;
                spreadFalls = 0;
                starFalls = 0;
                // Falling items, powers, shots and the frame counter are cleared as in PlayAgain,
                // while lives, score and the player's position carry over.
                tim = 0;
                offsety = 0;
                bss = 0;
                rfwait = 30;
                bulend = 1;
                bulend1 = 1;
                bulend2 = 1;
                bulend3 = 1;
                starOn = 0;
                piercingOn = 0;
                spreadOn = 0;
                bulx = 5000;
                buly = 5000;
                toplayer = 0;
                drawtop = 0;
                // x1cord and y1cord hold the starting grid, so each level begins from the same
                // layout.
                for (int z = 0; z < 30; z++) {
                    xcord[z] = x1cord[z];
                    ycord[z] = y1cord[z];
                }

            }
            // The score is derived each frame, not added up per kill. It is bonus points in scor,
            // plus 20 per invader shot this level (shotCount), plus 600 per finished level, which
            // equals 30 invaders at 20. Example: level 2, 7 invaders shot and the boss hit once
            // for 50 gives 50 + 140 + 600 = 790.
            finalscor = scor + (shotCount * 20) + ((level - 1) * 600);


            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));


            if ((tim % 2) == 0) {
                g.setColor(0xFF0000);
            } else if ((tim % 2) == 1) {
                g.setColor(0xFFF600);
            }

            // Shows the number of finished levels, level - 1, during the 30-frame rfwait pause of
            // every level after the first; after the first clear it reads 1 work shift over.
            // liveCount here is still this frame's count.
            if (((liveCount == 0) && (alive[1] == 0)) || ((rfwait > 0) && (level != 1))) {

                if (level - 1 == 1) {

                    g.drawString(" " + (level - 1) + " " + "work shift over", width / 2, height / 2 + 12, Graphics.HCENTER | Graphics.TOP);
                } else if ((level - 1) > 1) {

                    g.drawString(" " + (level - 1) + " " + "work shifts over", width / 2, height / 2 + 12, Graphics.HCENTER | Graphics.TOP);
                }

                finalscor = scor + (shotCount * 20) + ((level - 1) * 600);


                g.drawString("Score " + finalscor, width / 2, height / 2 + 22, Graphics.HCENTER | Graphics.TOP);

            }

            // Key 0 sets scorecount to 10, so the lives and score bar covers the top 18 px for 10
            // frames, 0.8 s.
            if ((showscore == 1) && (scorecount > 0)) {
                g.setColor(0x0000);
                g.fillRect(0, 0, width, 18);
                g.drawImage(user, width / 2 + 20, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xFF0000);
                g.drawString(" X " + lifeus, width / 2 + 30, 2, Graphics.TOP | Graphics.LEFT);
                g.drawString("Score: " + finalscor, 5, 0, Graphics.TOP | Graphics.LEFT);
                scorecount--;
            }
            // The loop above adds to liveCount instead of assigning it, so it must be zeroed before
            // the next frame.
            liveCount = 0;


            g.setColor(0, 0, 0);

            // Losing the last life ends the game; End shows the game-over screen, whose screen
            // value stops further frames.
            if (lifeus == 0) {
                mgame.End();
                if (sound == 0) {
                    over.setGain(100);
                    over.stop();
                    power.stop();
                    boss1.stop();
                    intros.stop();
                    hurt.stop();
                    hit.stop();
                    over.play(1);
                }
            }

            // Key presses set rlsd and releases clear it: 2 moves right and 1 left, 5 px a frame.
            // The limits are tested before the move, so ux can reach width - 9 on the right and go
            // as low as -4 on the left.
            if ((rlsd == 2) && (ux < (width - 13))) {
                ux += 5;
            } else if ((rlsd == 1) && (ux > 0)) {
                ux -= 5;
            }

            // While blinking, the player is drawn on even frames only. clife returns to 0 only in
            // an unblinking frame, which re-arms the next life loss.
            if (blinkuser == 0) {
                g.drawImage(user, ux, height - 10, Graphics.TOP | Graphics.LEFT);
                clife = 0;
            } else if ((blinkuser == 1) && ((tim % 2) == 0)) {
                g.drawImage(user, ux, height - 10, Graphics.TOP | Graphics.LEFT);
            }

            // Rows 0 and 1 enter play once row 2 drops below y 29, which happens when offsety
            // passes 18 since row 2's base y is 11, or once they have moved down after rows 2 and
            // 3 were cleared. drawtop stays 1 for the rest of the level.
            if ((ycord[12] + offsety) <= 29 && toplayer != 1) {

                till = 12;

            } else {
                drawtop = 1;
                till = 0;
            }
            // An ended shot is parked at y 1000, below anything its hit tests can reach.
            if (bulend == 1) {
                buly = 1000;
            }
            if (bulend1 == 1) {
                buly1 = 1000;
            }
            if (bulend2 == 1) {
                buly2 = 1000;
            }
            if (bulend3 == 1) {
                buly3 = 1000;
            }
            // Capped at 2 because scroll only needs to know that two frames have been painted
            // since the canvas was entered.
            gamePaint += 1;
            if (gamePaint >= 2) {
                gamePaint = 2;
            }
           }
           else
           {
               // Paused: no state changes, and only a black bar with PAUSED is drawn.
               g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

               g.setColor(0, 0, 0);
               g.fillRect(0, (height / 2) - 5, width, 10);

               g.setColor(255, 255, 255);
               g.drawString("PAUSED", width / 2, (height / 2) - 5, Graphics.HCENTER | Graphics.TOP);
           }
        }






    	/**
    	 * Movement and fire are ignored while paused; the pause toggle is not.
    	 */
    	public void keyPressed(int keyCode) {
                // Left and right only set rlsd and paint does the moving, so holding a key moves
                // the player 5 px each frame until keyReleased clears it.
                switch (getGameAction(keyCode)) {
                    case LEFT: {
                        if(!mgame.checkPause)
                        {
                        rlsd = 1;}
                        break;
                    }
                    case RIGHT: {
                        if(!mgame.checkPause)
                        {
                        rlsd = 2;
                        }
                        break;
                    }
                    case FIRE: {
                        if(!mgame.checkPause)
                        {
                        // A shot can start only when the last one has ended and rfwait is below
                        // 20. All four shots start at x ux + 5, y 57, so either shooting mode can
                        // use them, and one shot counts against at most one power, checked in the
                        // order spread, piercing, star.
                        if ((bulend == 1) && (rfwait < 20)) {
                            firebul = 1;
                            buly = 57;
                            bulx = ux + 5;
                            bulend = 0;

                            bulend1 = 0;
                            bulend2 = 0;
                            bulend3 = 0;
                            bulx1 = ux + 5;
                            bulx2 = ux + 5;
                            bulx3 = ux + 5;
                            buly1 = 57;
                            buly2 = 57;
                            buly3 = 57;
                            if (spreadOn == 1) {
                                spreadShots += 1;
                            } else if (piercingOn == 1) {
                                piercingShots += 1;
                            } else if (starOn == 1) {
                                starShots += 1;
                            }
                        }}
                        break;
                    }
                    default:
                            // Key 0 asks paint to show the status bar for 10 frames.
                            if ( keyCode == KEY_NUM0 && !this.mgame.checkPause )
                            {
                                this.mgame.showscore = 1;
                                this.mgame.scorecount = 10;
                            }
                        // The left soft key leaves for the menu without ending the game: gameend
                        // stays 0 and game stays 1, so the menu offers Continue2play and play
                        // resumes where it stopped.
                        if ( keyCode == KEY_SOFTKEY1 && !this.mgame.checkPause )
                        {
                            this.mgame.gamePaint = 0;

						    this.mgame.screen = 2;

						    this.mgame.display.setCurrent( this.mgame.intro );
                        }
                        // The right soft key also works while paused. The repaint shows the PAUSED
                        // bar at once, or on unpausing runs a frame straight away.
                        if ( keyCode == KEY_SOFTKEY2 )
                          {
                              this.mgame.checkPause = !this.mgame.checkPause;

                              this.repaint();
                          }

                        break;

                }
        }

        /**
         * Releasing either direction stops the player. Releases during a pause are ignored, so a
         * key let go while paused leaves rlsd set.
         */
        public void keyReleased(int keyCode) {
            switch (getGameAction(keyCode)) {
                case LEFT: {
                    if(!mgame.checkPause)
                    {
                    rlsd = 0;
                    }
                    break;
                }
                case RIGHT: {
                    if(!mgame.checkPause)
                    {
                    rlsd = 0;
                    }
                    break;
                }
                case UP: {
                    if(!mgame.checkPause)
                    {

                    }
                    break;
                }
                default:
                    break;
            }
        }


        /**
         * Called on each tick while screen is 10. Once the canvas has painted twice, isShown
         * turning false means another screen holds the display, so the game pauses itself instead
         * of running unseen. Before that, the canvas may simply not be shown yet after
         * display.setCurrent.
         */
        public void scroll() {

            if (!mgame.gameCanvas.isShown() && gamePaint == 2) {

                this.mgame.checkPause = true;


            } else {
                repaint();
            }
        }






    }

    /**
     * Plain canvas used only as a holder for the info forms: showForm builds a Form for screens 3,
     * 4 and 6, shows it, and listens for its back command, which returns to the menu. Its own
     * paint draws nothing.
     */
    public class Text extends Canvas implements CommandListener {

        private final AgencyInvaders
                mgame;

        public Text(final AgencyInvaders sample) {
            this.mgame = sample;

        }

        public void paint(Graphics g) {
        }

        /**
         * Builds a new Form on each call; any other screen value shows nothing new.
         */
        public void showForm() {
            if (screen == 3) {
                Form f1 = new Form("Game2play");
                f1.append("It\'s Monday morning, and you are back at work after a peaceful weekend. The Agency Invaders can sense the relaxed attitude, so they decide to bring work right up to your desk. You have to shoot all the Agency Invaders before they reach you and bury you neck deep in work. Shoot the Boss for bonus points and collect power-ups that your secretary throws down to you.");
                f1.addCommand(cmBack);
                display.setCurrent(f1);
                f1.setCommandListener(this);
            } else if (screen == 4) {
                Form f1 = new Form("How2play");
                f1.addCommand(cmBack);
                f1.append("Press 4 to move left.\nPress 6 to move right.\nPress 5 to shoot.\nCollect 10 points for shooting each file thrown at you.\nCollect 20 points for shooting the Agency Invaders approaching you..\nCollect 50 bonus points for shooting your Boss.\nCollect 10 bonus points for shooting the red files.\nPress 0 to view your current status.");
                display.setCurrent(f1);
                f1.setCommandListener(this);

            } else if (screen == 6) {
                Form f1 = new Form("About");
                f1.addCommand(cmBack);
                f1.append("Copyright © Example Games Ltd. For any enquiries, send an email to games@studio.example. Visit us at www.studio.example");
                display.setCurrent(f1);
                f1.setCommandListener(this);

            }
        }

        public void commandAction(Command c, Displayable d) {
            if (c == cmBack) {
                screen = 2;
                display.setCurrent(intro);
            }


        }
    }
	/**
	 * Canvas for the loading bar, intro picture, menu and score table. Its paint also acts on
	 * screens that belong elsewhere, handing off to the text forms, exiting or starting the game,
	 * so setting screen and repainting is how scroll1 moves between them.
	 */
	public class Intro extends FullCanvas
	{
		private final AgencyInvaders mgame;

		public Intro(final AgencyInvaders sample)
		{
			this.mgame = sample;
			try
			{
				// A failure leaves loading null; startApp loads the same image again.
				loading = Image.createImage("/loading.png");
			}
			catch (Exception e) {}
		}

		public void paint(Graphics g)
		{
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			count += 1;

			if (screen == 0)
			{
				g.drawImage(loading, 0, 0, Graphics.TOP | Graphics.LEFT);

				g.setColor(0x0000);
				g.fillRect(5, 55, (count * 5), 5);
				g.setColor(0xffb400);
				g.drawRect(5, 55, 85, 5);

				// count rises with each paint, and the bar grows 5 px per count. At count 17 it
				// fills the 85 px frame and the intro starts, after about 1.4 s at one tick per 80
				// ms.
				if (count > 16)
				{
					screen = 1;
					count = 0;
					introStep = 0;
					intros.setGain(70);
					intros.play(1);
				}
			}
			else if (screen == 1)
			{
				// introcnt rises by 2 per paint, giving 2, 4, 6, 8, 10 and 12 before the reset to
				// 0, so the red marker is hidden only at 10, one paint in six.
				introcnt += 1;
				g.drawImage(imgintro, 0, 0, Graphics.TOP | Graphics.LEFT);
				introcnt += 1;

				if (introcnt % 5 != 0)
					dg.fillTriangle(10, 65, 5, 60, 15, 60, 0xffff0000);

				if (introcnt > 10)
					introcnt = 0;

				// introStep 5 tells scroll1 that the intro picture has been shown, so the next
				// fire goes to the menu.
				introStep = 5;
			}
			else if (screen == 2)
			{
				xy = 0;
				// The intro picture is not drawn again once the menu appears, so the reference is
				// dropped here.
				imgintro = null;
				g.drawImage(imgmenu, 0, 14, Graphics.TOP | Graphics.LEFT);
				g.drawImage(bullet, 10, selecty, Graphics.TOP | Graphics.LEFT);
				g.setColor(0x0000);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

				// The first item's label depends on two flags: game 1, a game left by the back
				// key, gives Continue2play; otherwise gameend 1 after a game over gives Play Again
				// and gameend 0 gives Start2play.
				if (gameend == 1)
				{
					if (game == 1)
					{
						g.setColor(no == 1 ? 0xf30a14 : 0xffcc00);
						g.drawString("Continue2play", 20, 15 + add, Graphics.TOP | Graphics.LEFT);
					}
					else
					{
						g.setColor(no == 1 ? 0xf30a14 : 0xffcc00);
						g.drawString("Play Again", 20, 15 + add, Graphics.TOP | Graphics.LEFT);
					}
				}

				if (gameend != 1)
				{
					if (game == 1)
					{
						g.setColor(no == 1 ? 0xf30a14 : 0xffcc00);
						g.drawString("Continue2play", 20, 15 + add, Graphics.TOP | Graphics.LEFT);
					}
					else
					{
						g.setColor(no == 1 ? 0xf30a14 : 0xffcc00);
						g.drawString("Start2play", 20, 15 + add, Graphics.TOP | Graphics.LEFT);
					}
				}

				// Each later item sits 10 px below the one before, all moved by add; the
				// highlighted one is red and the rest are yellow.
				if (no == 2)
				{
					g.setColor(0xf30a14);
					g.drawString("Game2play", 20, 25 + add, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					g.setColor(0xffcc00);
					g.drawString("Game2play", 20, 25 + add, Graphics.TOP | Graphics.LEFT);
				}

				if (no == 3)
				{
					g.setColor(0xf30a14);
					g.drawString("How2play", 20, 35 + add, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					g.setColor(0xffcc00);
					g.drawString("How2play", 20, 35 + add, Graphics.TOP | Graphics.LEFT);
				}

				if (no == 4)
				{
					g.setColor(0xf30a14);
					if (sound == 0)
						g.drawString("Sound(on)", 20, 45 + add, Graphics.TOP | Graphics.LEFT);
					else
						g.drawString("Sound(off)", 20, 45 + add, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					g.setColor(0xffcc00);
					if (sound == 0)
						g.drawString("Sound(on)", 20, 45 + add, Graphics.TOP | Graphics.LEFT);
					else
						g.drawString("Sound(off)", 20, 45 + add, Graphics.TOP | Graphics.LEFT);
				}

				if(no==5)
				{
					g.setColor(0xf30a14);
					g.drawString("Top Score", 20, 55 + add, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					g.setColor(0xffcc00);
					g.drawString("Top Score", 20, 55 + add, Graphics.TOP | Graphics.LEFT);
				}

				if (no == 6)
				{
					g.setColor(0xf30a14);
					g.drawString("About", 20, 65 + add, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					g.setColor(0xffcc00);
					g.drawString("About", 20, 65 + add, Graphics.TOP | Graphics.LEFT);
				}

				if (no == 7)
				{
					g.setColor(0xf30a14);
					g.drawString("Exit", 20, 75 + add, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					g.setColor(0xffcc00);
					g.drawString("Exit", 20, 75 + add, Graphics.TOP | Graphics.LEFT);
				}

				g.drawImage(top, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			else if (screen == 3)
			{
				display.setCurrent(txt);
				txt.showForm();
			}
			else if (screen == 4)
			{
				display.setCurrent(txt);
				txt.showForm();
			}
			else if (screen == 5)
			{
				g.drawImage(top, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(imgmenu, 0, 15, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xffcc00);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

				// Shows five rows and leaves slot 5 out, since it only holds a score waiting to be
				// sorted in.
				for(int i=0; i < scr.length - 1; i++)
				{
					g.drawString("" + str[i], 10, 15 + (10 * i), Graphics.TOP | Graphics.LEFT);
					g.drawString("" + scr[i], 50, 15 + (10 * i), Graphics.TOP | Graphics.LEFT);
				}
			}
			else if (screen==6)
			{
				display.setCurrent(txt);
				txt.showForm();
			}
			else if (screen==7)
			{
				destroyApp(false);
				mgame.notifyDestroyed();
			}
			else if (screen == 10)
			{
				// On the very first start gameend is 0, and the game uses the values startApp set.
				// After a game over gameend is 1 and PlayAgain resets everything. Continue2play
				// also comes here with gameend 0, so play resumes unchanged.
				gamePaint = 0;

				if (gameend == 1)
				{
					mgame.PlayAgain();
					gameend = 0;
				}

				display.setCurrent(gameCanvas);
			}
		}

    /**
     * Runs once per tick on the timer thread and consumes a fire set by keyPressed, mapping the
     * screen and the highlighted item to the next screen. The repaint then shows it, and
     * Intro.paint acts on screens 3 to 7 and 10.
     */
    public void scroll1() {
        if ((fire == 1) && (introStep == 5)) {
            screen = 2;
            introStep = 0;
            fire = 0;
        } else {
            if ((fire == 1) && (screen == 2) && (no == 1)) {
                screen = 10;
                fire = 0;

            } else if ((fire == 1) && (screen == 2) && (no == 2)) {
                screen = 3;
                fire = 0;
            } else if ((fire == 1) && (screen == 3) && (no == 2)) {
                screen = 2;
                fire = 0;
            } else if ((fire == 1) && (screen == 2) && (no == 3)) {
                screen = 4;
                fire = 0;
            } else if ((fire == 1) && (screen == 4) && (no == 3)) {
                screen = 2;
                fire = 0;
            } else if ((fire == 1) && (screen == 2) && (no == 4) && (sound == 0)) {
                // Fire on the sound item toggles sound: 0 is on and 1 is off. fire is cleared, so
                // only one of the two branches runs per press.
                sound = 1;
                fire = 0;
            } else if ((fire == 1) && (screen == 2) && (no == 4) && (sound == 1)) {
                sound = 0;
                fire = 0;
            } else if ((fire == 1) && (screen == 2) && (no == 5)) {
                screen = 5;
                fire = 0;
            } else if ((fire == 1) && (screen == 5) && (no == 5)) {
                screen = 2;
                fire = 0;
            } else if ((fire == 1) && (screen == 2) && (no == 6)) {
                screen = 6;
                fire = 0;
            } else if ((fire == 1) && (screen == 6) && (no == 6)) {
                screen = 2;
                fire = 0;
            } else if ((fire == 1) && (screen == 2) && (no == 7)) {
                // The next paint sees screen 7 and exits.
                screen = 7;


            }
        }

        repaint();

    }

		/**
		 * Up and down move both the cursor and the list: the cursor slot runs 1 to 5, and past
		 * slot 5 the list shifts by add instead. From item 5, down gives item 6 with add -10,
		 * drawn at 65 - 10 = 55 under the cursor; down again gives item 7 with add -20, also at
		 * 55. Moving past either end wraps to the other.
		 */
		public void keyPressed(int keyCode)
		{
				switch (getGameAction(keyCode))
				{
					case UP:
					{
						if (screen == 2)
						{
							if (selectno > 1)
							{
								selectno -= 1;
								selecty -= 10;
							}

							if (selectno <= 1)
								selectno = 1;

							no -= 1;

							if (no < 1)
							{
								fire = 0;
								selecty = 55;
								selectno = 5;
								no = 7;
								add = -20;
							}

							// Going up to item 2 or 1 while the list is shifted undoes one shift
							// each step, so items 2 and 1 come back into view at the top.
							if (((no == 2) && (add <= -20)) || ((no == 1) && (add <= -10)))
								add += 10;
						}
						break;
					}

					case DOWN:
					{
						if (screen == 2)
						{
							if (selectno <= 4)
							{
							selectno += 1;
							selecty += 10;
							}

							no += 1;

							if (no > 7)
							{
								fire = 0;
								selecty = 15;
								selectno = 1;
								no = 1;
								add = 0;
							}

                            if ((no == 6) && add == 0)
							{
								add = -10;
							}

							if((no==7)&&add==-10)
							{
								add=-20;
							}
						}
						break;
					}

					// Fire and the left soft key only set fire; scroll1 acts on it at the next
					// tick.
					case FIRE:
					{
						if (fire == 0)
							fire = 1;

						break;
					}

					default:
					{
						if (keyCode == KEY_SOFTKEY1)
						{
							if (fire == 0)
								fire = 1;
						}

						break;
					}
				}
		}
	}
    /**
     * Scratch values for Sorting: xch counts the swaps in a pass and temp holds a score during a
     * swap.
     */
    public int xch;
    public int temp;
	public
	Entername nameForm = new Entername(this);
    /**
     * A new Random is made at each use, in startApp, PlayAgain and paint.
     */
    public Random mrandom, krandom, rrandom, rxrandom, secrandom, bosrandom;
	/**
	 * temp1 holds a name during a swap in Sorting, store the serialised table, and name1 the last
	 * entered name after its separators are replaced.
	 */
	String temp1, store, name1;
	/**
	 * No initializer on purpose. The Entername built for nameForm above assigns this field from its
	 * own constructor. Instance initializers run in textual order, so an initializer here would
	 * run afterwards and replace that TextField.
	 */
	public
	TextField name;
	public
	Image man, desk, user, boss, secretary, rdfile, yfile, donut, bonus, spread, star, top;


    /**
     * Two invader pictures; ranman gives each invader 0 or 1 to choose one.
     */
    public Image[] people = new Image[2];
    /**
     * Six columns 11 px apart from x 3, in 36 slots, of which the game loops cover indices 0 to
     * 29. xcord moves during play and x1cord keeps the start.
     */
    public int[] xcord = {3, 14, 25, 36, 47, 58, 3, 14, 25, 36, 47, 58, 3, 14, 25, 36, 47, 58, 3, 14, 25, 36, 47, 58, 3, 14, 25, 36, 47, 58, 3, 14, 25, 36, 47, 58};
    public int[] x1cord = {3, 14, 25, 36, 47, 58, 3, 14, 25, 36, 47, 58, 3, 14, 25, 36, 47, 58, 3, 14, 25, 36, 47, 58, 3, 14, 25, 36, 47, 58, 3, 14, 25, 36, 47, 58};
    /**
     * Rows 9 px apart from y -7, so row 0 starts above the top of the screen. offsety is added
     * when drawing and testing, so during a level these change only when rows 0 and 1 move down.
     */
    public int[] ycord = {-7, -7, -7, -7, -7, -7, 2, 2, 2, 2, 2, 2, 11, 11, 11, 11, 11, 11, 20, 20,20,20,20,20, 29,29,29,29,29,29, 38,38,38,38,38,38};
    public int[] y1cord = {-7, -7, -7, -7, -7, -7, 2, 2, 2, 2, 2, 2, 11, 11, 11, 11, 11, 11, 20, 20,20,20,20,20, 29,29,29,29,29,29, 38,38,38,38,38,38};
    /**
     * 1 for a live invader and 0 for one that has been shot; liveCount and shotCount are derived
     * from this array.
     */
    public int[] alive = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    public int[] ranman = new int[36];
    /**
     * Twelve desks in three groups of four, all at y 51; dskc 1 marks a desk destroyed until the
     * next level or PlayAgain.
     */
    public int[] deskx = {5, 8, 14, 20, 36, 39, 45, 51, 67, 70, 76, 82};
    public int[] desky = {51,51,51,51,51,51,51,51,51,51,51,51};
    public int[] dskc = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public int[] ukll = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * One drop point per secretary pass; scont walks through them in order and wraps after 100.
     */
    public int[] secnt = new int[100];

	/**
	 * Java sets all of these to 0. startApp and PlayAgain give a game its starting values, and
	 * paint changes them each frame.
	 */
	int tim, offsetx, offsety, dir, relim, chdir, colnor, colnol, ranm, ux, bosx, rlsd, secx, rdx, rdy, buly, firebul, bulx, bulend, liveCount, action1, action2,redFileOn, yfiley, yfilex,yellowFileFalls, rfend, rfran, rxran, uno, blinkuser, blinktimer, shotCount,level,rdmov,scrt,scont,donutFalls,donutx,donuty,doncnt,pickupTaken,bx,by,piercingFalls,spreadx,spready,starx,stary,spreadFalls,starFalls,piercingOn,spreadOn,starOn,bulx1,buly1,bulx2,buly2,bulx3,buly3,bulend1,bulend2,bulend3,spreadShots,piercingShots,bosran,yfend,horcnt,starShots,bosskill,lifeus,clife,scor,rss,bss,finalscor,cmov,rfwait,takdonut,takstar,takb,taksplat,toplayer,till,drawtop,showscore,scorecount;

    /**
     * Default table of six names and scores, kept when the saved data can't be parsed; Sorting
     * keeps it highest first.
     */
    String[] str = {"A","B","C","D","E","F"};
	int[] scr = {0,0,0,0,0,0};

    /**
     * The field initialisers, including the six sounds and the name form, have already run when
     * this body starts. GameCanvas reads the screen size in its constructor.
     */
    public AgencyInvaders()
	{

        intro = new Intro(this);
        gameCanvas = new GameCanvas(this);
        txt = new Text(this);
        cmBack=new Command("BACK", Command.EXIT, 1);
        display = Display.getDisplay(this);
    }


	/**
	 * Resets level, lives, score, grid, desks, shots, falling items and powers for a new game, and
	 * rerolls invader pictures, secretary drop points from 10 to 89 and the boss drop x from 8 to
	 * 77. It also places the player at x 2 and starts cmov at 2, where startApp uses 1.
	 */
	public void PlayAgain()
	{
		liveCount = 30;
		ux = 2;
		scrt = 5;
		bulend = 1;

        for (int k = 0; k < 12; k++)
		{
			dskc[k] = 0;
		}

        for (int k = 0; k < 30; k++)
		{
            alive[k] = 1;
		}

		relim = 60;
		colnol = 0;
		colnor = 5;
		secx = 100;

		buly = 100;
		bulend = 1;
		bulend1 = 1;
		bulend2 = 1;
		bulend3 = 1;

		secx = 100;
		rdx = 900;
		rdy = 1000;
		yfiley = 5;
		yfilex = -50;
		rfend = 1;
		level = 1;
		scrt = 5;
		rdmov = 4;
		action2 = 1;
		bosskill = 0;
		bss = 0;
		lifeus = 3;
		blinkuser = 0;

		donutFalls = 0;
		piercingFalls = 0;
		spreadFalls = 0;
		starFalls = 0;
		tim = 0;
		offsety = 0;

		scor = 0;
		finalscor = 0;
		starOn = 0;
		piercingOn = 0;
		spreadOn = 0;
		rfwait = 30;

		rlsd = 0;
		bulx = 200;
		buly = 200;

		toplayer = 0;
		drawtop = 0;
		cmov = 2;
        for (int k = 0; k < 30; k++)
		{
			xcord[k] = x1cord[k];
			ycord[k] = y1cord[k];
		}
		mrandom = new Random();
		ranm = 0;

        for (ranm = 0; ranm < 30; ranm++)
		{
            ranman[ranm] = Math.abs(mrandom.nextInt() % 2);
		}
		secrandom = new Random();
		for (int k = 0; k < 100; k++)
		{

            secnt[k] = Math.abs(secrandom.nextInt() % 80) + 10;
		}
		rrandom = new Random();
		rfran = Math.abs((rrandom.nextInt()) % 120);
        bosrandom = new Random();
        bosran = Math.abs((bosrandom.nextInt()) % 70) + 8;

	}


    /**
     * Builds a fresh Gameover each time, since its constructor is what stops the game and records
     * the score.
     */
    public void End()
	{
        gameover = new Gameover(this);
		display.setCurrent(gameover);
	}

    /**
     * Bubble sort, highest first, moving each name with its score. It stops after a pass with no
     * swap, and equal scores are never swapped, so a new score tied with an old one stays below
     * it. Example: 500, 400, 300, 200, 100 with 250 in slot 5 becomes 500, 400, 300, 250, 200, 100
     * after two passes, and the third finds nothing to swap.
     */
    public void Sorting()
	{
		for(int i=0;i<scr.length;i++)
		{
		  xch=0;
          for(int k=0;k<(scr.length-i-1);k++)
			{
			  if(scr[k]<scr[k+1])
			  {
				temp=scr[k];
				temp1=str[k];
				scr[k]=scr[k+1];
				str[k]=str[k+1];
				scr[k+1]=temp;
				str[k+1]=temp1;
				xch++;
			  }
	        }
		if( xch==0)
		{
          break;
        }

        }
	}

    /**
     * Two characters make one byte, high digit first, with 0-9 and A-F in either case recognised.
     * "1F" or "1f" gives 31, and "FF" gives -1 as a Java byte. A lone final character is ignored.
     */
    public static byte[] hexToBytes(String str)
	{
        str = str.toUpperCase();
        byte[] bytes = new byte[str.length() / 2];
        int k = 0;
        for (int i = (str.length() / 2); i > 0; i--)
        {
            // Any character that is not a digit is taken as a letter, so a high digit of G, worth
            // 16, gives 16 * 16 = 256, which is 0 as a byte.
            if ((str.charAt(2 * k)) >= '0' && (str.charAt(2 * k)) <= '9')
                bytes[k] = (byte) (16 * (str.charAt(2 * k) - '0'));
            else
				bytes[k] = (byte)
                    (16 * (str.charAt(2 * k) - 'A' + 10));
            if (str.charAt((2 * k) + 1) >= '0' && (str.charAt((2 * k) + 1)) <= '9')
                bytes[k] += str.charAt((2 * k) + 1) - '0';
            else
				bytes[k] += str.charAt(2 * k + 1) - 'A' + 10;
            k++;
        }

        return bytes;
	}

	/**
	 * Reads the tone resource with one read into the shared buffer, so it gets at most b.length
	 * bytes, and builds a Sound from a copy of exactly the bytes read. A missing resource, an
	 * empty file (read returns -1 and the negative array size throws) or a tone the Sound rejects
	 * all end in the catch and return null.
	 */
	public static Sound loadSound(MIDlet m, String name,byte[] b)
	{
		int len;
		DataInputStream dis = null;
		try{
		dis = new DataInputStream (m.getClass().getResourceAsStream(name) );
		len = dis.read(b);
		byte data[]=new byte[len];
		System.arraycopy(b,0,data,0,data.length);
		Sound s = new Sound(data, Sound.FORMAT_TONE);
		dis.close();
		return s;
		}
		catch(Exception e){
		e.printStackTrace();
		return null;
		}
	}


    /**
     * Replaces the stored score. It reads record 1, using 0 when that record is absent, then
     * deletes the whole store and recreates it with one record that holds the score as a single
     * byte, so only the low 8 bits survive: 300 is stored as 44. Store errors are swallowed, and
     * the result is always true.
     */
    public boolean HighScore( int score)
    {
	       byte bestScoreCash[]=null;
		   byte bst[]=new byte[1];
        try {


						RecordStore rs = null;
						rs = RecordStore.openRecordStore(DBNAME,true);

						try
						{
							 bst= (rs.getRecord(1));


						}
						catch(InvalidRecordIDException ree)
						{
							bst[0]=0;

						}
						rs.closeRecordStore();
						rs=null;
						RecordStore.deleteRecordStore(DBNAME);
						RecordStore rs1 = null;
						rs1 = RecordStore.openRecordStore(DBNAME,true);
						bestScoreCash= new byte[1];
						bestScoreCash[0]=(byte)score;
						rs1.addRecord(bestScoreCash,0,bestScoreCash.length);
						rs1.closeRecordStore();
						rs1=null;
        }
					catch(RecordStoreException rse)
					{
					}

        return true;
    }




	/**
	 * Returns the first byte of record 1, or 0 when that record doesn't exist or the store fails;
	 * the store is created empty if it wasn't there.
	 */
	public byte HighScoreDisplayDB()
	{
		byte bst[]=new byte[1];
	   try {

			RecordStore rs = null;
			rs = RecordStore.openRecordStore(DBNAME,true);

			try
			{
				 bst= (rs.getRecord(1));
				 rs.closeRecordStore();
				rs=null;

			}
			catch(InvalidRecordIDException ree)
			{
				bst[0]=0;
				rs.closeRecordStore();
				rs=null;

			}

			return bst[0];
		 }
		 catch(RecordStoreException rse)
		 {
			return 0;
		 }
	}



    /**
     * Parses the string Entername builds, taking each name and score from between their
     * separators. The fields are assigned in order, so if a separator is missing or a score isn't
     * a number, the exception stops parsing: entries already read keep their new values and the
     * rest keep their old ones. A null string fails at once.
     */
    void restartGame(String str1)
	{
        try {
            str[0] = str1.substring(0, str1.indexOf('@'));
            scr[0] = Integer.parseInt(str1.substring(str1.indexOf('@') + 1, str1.indexOf('/')));
            str[1] = str1.substring(str1.indexOf('/') + 1, str1.indexOf('*'));
            scr[1] = Integer.parseInt(str1.substring(str1.indexOf('*') + 1, str1.indexOf('~')));
            str[2] = str1.substring(str1.indexOf('~') + 1, str1.indexOf('^'));
            scr[2] = Integer.parseInt(str1.substring(str1.indexOf('^') + 1, str1.indexOf('(')));
            str[3] = str1.substring(str1.indexOf('(') + 1, str1.indexOf(')'));
            scr[3] = Integer.parseInt(str1.substring(str1.indexOf(')') + 1, str1.indexOf('!')));
            str[4] = str1.substring(str1.indexOf('!') + 1, str1.indexOf('#'));
            scr[4] = Integer.parseInt(str1.substring(str1.indexOf('#') + 1, str1.indexOf('%')));
            str[5] = str1.substring(str1.indexOf('%') + 1, str1.indexOf('&'));
            scr[5] = Integer.parseInt(str1.substring(str1.indexOf('&') + 1, str1.length()));
	} catch (Exception w) {
		System.out.println("Here is an exception in reading Game settings" + w);
	}
	}

	/**
	 * Runs at launch and again whenever the MIDlet resumes. Each time it reloads the table and
	 * images, resets the menu to the loading screen and replaces the timer.
	 */
	public void startApp()
	{
		store = SaveGame.getGameData();
		// If SaveGame gives nothing usable, restartGame leaves the default A to F table in place.
		restartGame(store);
        try
        {
            imgintro = Image.createImage("/intro.png");
            imgmenu = Image.createImage("/menu.png");
            bullet = Image.createImage("/bullet.png");
            imggameover = Image.createImage("/gameover.png");
            people[0] = Image.createImage("/man.png");
            people[1] = Image.createImage("/woman.png");
            desk = Image.createImage("/desk.png");
            user = Image.createImage("/user.png");
            boss = Image.createImage("/boss.png");
            secretary = Image.createImage("/sec.png");
            rdfile = Image.createImage("/rdfile.png");
            yfile = Image.createImage("/yellowfile.png");
            donut = Image.createImage("/donut.png");
            bonus = Image.createImage("/b.png");
            spread = Image.createImage("/s.png");
            star = Image.createImage("/star.png");
            loading = Image.createImage("/loading.png");
            top = Image.createImage("/top.png");
            m2w = Image.createImage("/m2w.png");

            relim = 60;

            colnol = 0;
            colnor = 5;

            secx = 100;

            buly = 100;
            bulend = 1;
            bulend1 = 1;
            bulend2 = 1;
            bulend3 = 1;

            // The first secretary pass starts at x 130, further right than the x 100 that later
            // passes use.
            secx = 130;
            rdx = 54;
            yfiley = 10;
            yfilex = -50;
            rfend = 1;
            level =1;
            scrt=5;
            rdmov=4;
            action2=1;
            lifeus=3;
            // The first game starts with a formation step of 1 px; PlayAgain uses 2.
            cmov=1;
rfwait=30;
toplayer=0;
			mrandom = new Random();
            ranm = 0;

            // Unlike PlayAgain, this fills all 36 entries. Secretary drop points here run from 10
            // to 79 and the boss drop x from 8 to 117.
            for (ranm = 0; ranm < 36; ranm++)
            {
                ranman[ranm] = Math.abs(mrandom.nextInt() % 2);
            }
			secrandom = new Random();
            for (int k = 0; k < 100; k++)
            {
                secnt[k] = Math.abs(secrandom.nextInt() % 70) + 10;
            }
            rrandom = new Random();
            rfran = Math.abs((rrandom.nextInt()) % 120);

            bosrandom = new Random();
            bosran = Math.abs((bosrandom.nextInt()) % 110) + 8;


		}
        catch(Exception exception)
        {
                exception.printStackTrace();
        }
        // sound 0 means every launch starts with sound on; screen 0 opens the loading bar.
        screen = 0; count = 0; up = 0; down = 0; fire  = 0;sound = 0;

		selectx = 0; selecty = 15; selectno = 1; no = 1;
		mover = new FieldMover( this );

		// One tick every 80 ms, starting now. Each tick is one game frame or one menu step, so all
		// speeds in paint are per 80 ms: a shot's 3 px a tick is 37.5 px per second. A start after
		// a pause replaces the timer, so only one ever ticks.
		timer.cancel();
		timer = new Timer();
		timer.schedule( mover, 0, 80 );

		display.setCurrent(intro);
	}

    public void pauseApp()
	{
	}

    /**
     * Stops the ticks; the menu's exit path calls this before notifyDestroyed.
     */
    public void destroyApp(boolean unc)
	{
		timer.cancel();
	}

 }
