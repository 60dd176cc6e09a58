package com.welladex.myworld;

/**
 * The save, kept as JSON in info.txt: gems, how far the levels are open, and the stars of each
 * level.
 */
public class GameInfo {
    public int x_gem;
    public int x_active_count;
    public LevInfo[] levs;

    /** Stars of the levels from first up to, not including, end. */
    public int getTotalStar(int first, int end) {
        int total = 0;
        for (int i = first; i < end && i < levs.length; i++) total += levs[i].starNum;
        return total;
    }

    /** The score is all the stars won. */
    public int getTotalScore() {
        return getTotalStar(0, levs.length);
    }

    public static class LevInfo {
        public int level;
        public int starNum;

        public LevInfo() {
        }

        public LevInfo(int level) {
            this.level = level;
        }
    }
}
