/*
 * Holds the audio source handles of one playing sound; mustFinish keeps a forced sound from
 * replacing it.
 */
package A_RTS;

public class Sound {

    int[] source;
    boolean mustFinish = false;

    Sound(int[] playSource, boolean mustFinish){
        this.source = playSource;
        this.mustFinish = mustFinish;
    }
}
