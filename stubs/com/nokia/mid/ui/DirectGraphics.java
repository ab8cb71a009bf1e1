/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no package registry serves.
 * Only the members that AgencyInvaders uses are here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Drawing with image manipulations and ARGB colours, got from DirectUtils.getDirectGraphics.
 */
public interface DirectGraphics {
    int FLIP_HORIZONTAL = 0x2000;
    int FLIP_VERTICAL = 0x4000;
    /** Rotation by 90 degrees counter-clockwise. */
    int ROTATE_90 = 90;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);

    void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);
}
