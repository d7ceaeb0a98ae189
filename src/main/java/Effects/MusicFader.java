/*
 * Linear volume ramp for one song: each active update sets gain from the fraction of fadeCount
 * left, counting down to 0. A fade-out ends with endPlayback set, and reverseFade switches
 * direction partway through a fade.
 */
package Effects;

public class MusicFader {
    public String songName;
    
    public boolean active = false;
    boolean fadeIn = false;
    public float gain = 0;
    public float maxVol = 1f;
    public int fadeMax;
    public int fadeCount;
    
    public boolean endPlayback = false;
    
    
    public MusicFader(String songName, boolean fadeIn, int length) {
        fadeCount = length;
        fadeMax = length;
        active = true;
        this.fadeIn = fadeIn;
        this.songName = songName;
        endPlayback = false;
    }
    public void setFadeCount(int f) {
        fadeCount = f;
    }
    public void update() {
        if (active) {
            if (fadeIn) {
                // A length of 4 gives gains of 0, 0.25, 0.5 and 0.75 before the fade stops.
                gain = 1f-((float)fadeCount/(float)fadeMax);
                fadeCount--;
                if (fadeCount <= 0) {
                    fadeCount = 0;
                    active = false;
                }
            } else {
                gain = ((float)fadeCount/(float)fadeMax);
                
                fadeCount--;
                if (fadeCount <= 0) {
                    fadeCount = 0;
                    active = false;
                    endPlayback = true;
                }
            }
        }
    }
    public void reverseFade() {
        fadeIn = !fadeIn;
        // Mirroring the count keeps the level: fading out at count 3 of 4 gives gain 0.75, and
        // fading in from count 1 also gives 0.75.
        fadeCount = fadeMax-fadeCount;
    }
    public boolean isFadingOut() {
        return !fadeIn;
    }
    public void setFadeIn() {
        fadeIn = true;
    }
    public void setFadeOut() {
        fadeIn = false;
    }
    public void setMaxVol(float m) {
        maxVol = m;
    }
}
