/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.sound), which no package registry serves.
 * It stands in for the phone's speaker and plays nothing. Only the members that AgencyInvaders
 * uses are here.
 */
package com.nokia.mid.sound;

/**
 * A sound built from tone data (FORMAT_TONE: a ringing tone).
 */
public class Sound {
    public static final int FORMAT_TONE = 1;

    public Sound(byte[] data, int type) {
    }

    public void setGain(int gain) {
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}
