/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no package registry serves.
 * Only the members that AgencyInvaders uses are here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas that takes the whole screen, so getWidth and getHeight give the full display and the
 * soft keys reach keyPressed as -6 and -7.
 */
public abstract class FullCanvas extends Canvas {
    /** Key codes of the left and the right soft key. */
    public static final int KEY_SOFTKEY1 = -6, KEY_SOFTKEY2 = -7;

    protected FullCanvas() {
        setFullScreenMode(true);
    }

    /**
     * As on the phone, the keypad steers too: 2 up, 4 left, 5 fire, 6 right and 8 down.
     */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case KEY_NUM2: return UP;
            case KEY_NUM4: return LEFT;
            case KEY_NUM5: return FIRE;
            case KEY_NUM6: return RIGHT;
            case KEY_NUM8: return DOWN;
            default: return super.getGameAction(keyCode);
        }
    }
}
