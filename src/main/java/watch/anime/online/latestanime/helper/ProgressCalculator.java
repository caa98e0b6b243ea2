/*
 * Converts elapsed and total durations into an integer progress value, truncated toward zero. For
 * 30000 of 120000, 0.25 times 10000 gives 2500.
 */
package watch.anime.online.latestanime.helper;

public class ProgressCalculator {

    public ProgressCalculator() {
    }

    public int computePercent(long currentDuration, long totalDuration) {
        Double percent = 0.0;
        // ratio scaled to 0..10000
        percent = (double) currentDuration / totalDuration * 10000;

        return percent.intValue();
    }
}
