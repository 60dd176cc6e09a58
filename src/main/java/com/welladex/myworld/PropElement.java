package com.welladex.myworld;

public class PropElement {
    /** By index: 1 shield time, 3 speed-up time, 4 jump-high time, 6 max HP, 7 magnet time. */
    static final int[] PARAMS = {0, 8, 0, 8, 8, 0, 3, 8};

    public static int getParam(int index) {
        return PARAMS[index];
    }
}
