/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no package registry serves.
 * Only the members that AgencyInvaders uses are here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Gives a DirectGraphics that draws through the MIDP 2.0 Graphics it wraps.
 */
public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                int transform = Sprite.TRANS_NONE;
                if (manipulation == FLIP_HORIZONTAL) {
                    transform = Sprite.TRANS_MIRROR;
                } else if (manipulation == FLIP_VERTICAL) {
                    transform = Sprite.TRANS_MIRROR_ROT180;
                } else if (manipulation == ROTATE_90) {
                    // Sprite turns clockwise, so 270 of its degrees are 90 counter-clockwise.
                    transform = Sprite.TRANS_ROT270;
                }
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
            }

            public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
                int color = g.getColor();
                g.setColor(argbColor & 0xFFFFFF);
                g.fillTriangle(x1, y1, x2, y2, x3, y3);
                g.setColor(color);
            }
        };
    }
}
