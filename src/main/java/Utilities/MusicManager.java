/*
 * Plays named music tracks through OggStreamer objects and cross-fades them with MusicFader
 * objects. musicTracks maps a name to its streamer, and musicFaders maps a name to the fader
 * driving its volume; both maps and currentSong are static, so every instance shares them. The
 * switching methods start a track and queue fade-outs for the others. update must then be called
 * repeatedly so active faders set gains and inactive faders are dropped.
 */
package Utilities;

import Effects.MusicFader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import joal.OggStreamer;

public class MusicManager {
    public static String currentSong;
    public String lastSong;

    public static HashMap<String, OggStreamer> musicTracks = new HashMap<>();
    public static HashMap<String, MusicFader> musicFaders = new HashMap<>();
    static MusicFader tempMusicFader;
    /**
     * Filled during update and emptied after its loop, because removing from musicFaders while
     * iterating its keys would throw ConcurrentModificationException.
     */
    static ArrayList<String> toRemove = new ArrayList<>();

    /**
     * Master volume: update multiplies fader gains by it, and setMasterGain rescales every track
     * when it changes.
     */
    public static float defaultMusicGain = 0f;

    public static int musicChangeFadeInLength = 200;
    public static int musicChangeFadeOutLength = 70;

    public void resume() {
        Iterator<String> i = musicTracks.keySet().iterator();
        while(i.hasNext()) {
            String track = i.next().toString();
            if(musicTracks.get(track) != null) {
                musicTracks.get(track).resumePlay();
            }
        }
    }

    public void pause() {
        Iterator<String> i = musicTracks.keySet().iterator();
        while(i.hasNext()) {
            String track = i.next().toString();
            if(musicTracks.get(track) != null) {
                musicTracks.get(track).pause();
            }
        }
    }

    /**
     * The released streamers stay in musicTracks.
     */
    public void releaseTracks() {
        Iterator<String> i = musicTracks.keySet().iterator();
        while(i.hasNext()) {
            String track = i.next().toString();
            if(musicTracks.get(track) != null) {
                musicTracks.get(track).release();
            }
        }
    }

    /**
     * Switches to t and returns its streamer, or null if nothing is stored under t. An entry not
     * marked okayToRemove is reused, and a fade-out still running on it while it plays is
     * reversed. Otherwise a new streamer replaces any entry, without ending the old one, and fades
     * in from gain 0. An empty t starts nothing but still fades out every other track.
     */
    public OggStreamer changeMusic(String t, boolean loop) {
        if(musicTracks.containsKey(t) && !musicTracks.get(t).okayToRemove) {
            if(!t.equals(currentSong)) {
                lastSong = currentSong;
                currentSong = t;
            }
            if(musicTracks.get(t).playing()) {
                if(musicFaders.containsKey(t)) {
                    if(musicFaders.get(t).isFadingOut())
                        musicFaders.get(t).reverseFade();
                }
            }
        }else if(!t.equals("")) {
            lastSong = currentSong;
            currentSong = t;
            musicTracks.put(t, new OggStreamer(t, defaultMusicGain));
            musicTracks.get(t).setLoop(loop);
            musicTracks.get(t).start();
            musicTracks.get(t).setPriority(5);
            if(musicFaders.containsKey(t)) {
                musicFaders.get(t).setFadeIn();
            }else {
                fadeInMusic(t, musicChangeFadeInLength);
            }
        }
        // Each other track gets a new fade-out if it has no fader or an inactive one, and a
        // reversal if its active fader is fading in. A track that is already fading out is left
        // alone.
        Iterator<String> i = musicTracks.keySet().iterator();
        while(i.hasNext()) {
            String key = i.next().toString();
            if(!key.equals(t)) {
                if(!musicFaders.containsKey(key)) {
                    if(!t.equals(key)) {
                        fadeOutMusic(key, musicChangeFadeOutLength);
                    }
                }else {
                    if(!musicFaders.get(key).active) {
                        fadeOutMusic(key, musicChangeFadeOutLength);
                    }else if(!musicFaders.get(key).isFadingOut()) {
                        musicFaders.get(key).reverseFade();
                    }
                }
            }
        }
        return musicTracks.get(t);
    }

    /**
     * Runs the same fade-out pass as changeMusic. It then ends any streamer under t and starts a
     * new non-looping one at defaultMusicGain with no fade-in, even if t was already playing.
     */
    public OggStreamer playRTSMusic2(String t) {
        Iterator<String> i = musicTracks.keySet().iterator();
        while(i.hasNext()) {
            String key = i.next().toString();
            if(!key.equals(t)) {
                if(!musicFaders.containsKey(key)) {
                    if(!t.equals(key)) {
                        fadeOutMusic(key, musicChangeFadeOutLength);
                    }
                }else {
                    if(!musicFaders.get(key).active) {
                        fadeOutMusic(key, musicChangeFadeOutLength);
                    }else if(!musicFaders.get(key).isFadingOut()) {
                        musicFaders.get(key).reverseFade();
                    }
                }
            }
        }
        if(musicTracks.containsKey(t)) {
            musicTracks.get(t).endPlayback();
        }
        lastSong = currentSong;
        currentSong = t;
        musicTracks.put(t, new OggStreamer(t, defaultMusicGain));
        musicTracks.get(t).setLoop(false);
        musicTracks.get(t).start();
        musicTracks.get(t).setPriority(5);
        return musicTracks.get(t);
    }

    /**
     * Restarts t as a loop without changing currentSong or any other track.
     */
    public void loopMusic(String t) {
        if(musicTracks.containsKey(t)) {
            musicTracks.get(t).endPlayback();
        }
        musicTracks.put(t, new OggStreamer(t, defaultMusicGain));
        musicTracks.get(t).setLoop(true);
        musicTracks.get(t).start();
        musicTracks.get(t).setPriority(5);
    }

    /**
     * Each active fader sets its track's gain to the fader gain times the smaller of
     * defaultMusicGain and maxVol: 0.4 with master 0.8 and maxVol 0.5 gives 0.2. A fader whose
     * track is missing is deactivated, and inactive faders are removed after the loop.
     */
    public void update() {
        Iterator<String> i = musicFaders.keySet().iterator();
        if(musicFaders.isEmpty()) {
            return;
        }
        while(i.hasNext()) {
            String musicFaderKey = i.next().toString();
            tempMusicFader = musicFaders.get(musicFaderKey);
            if(!musicTracks.containsKey(tempMusicFader.songName)) {
                tempMusicFader.active = false;
            }else if(musicTracks.get(tempMusicFader.songName) != null) {
                if(tempMusicFader.active) {
                    tempMusicFader.update();
                    float g = defaultMusicGain;
                    if(g > tempMusicFader.maxVol)
                        g = tempMusicFader.maxVol;
                    musicTracks.get(tempMusicFader.songName).setGain(tempMusicFader.gain * (g));
                    if(tempMusicFader.endPlayback) {
                        musicTracks.get(tempMusicFader.songName).endPlayback();
                    }
                }
            }if(!tempMusicFader.active) {
                toRemove.add(musicFaderKey);
            }
        }
        for(String s : toRemove) {
            musicFaders.remove(s);
        }
        toRemove.clear();
    }

    /**
     * Replaces any fader for name with a fade-out capped at the track's current gain.
     */
    public static void fadeOutMusic(String name, int length) {
        MusicFader f = new MusicFader(name, false, length);
        if(musicTracks.containsKey(name)) {
            f.setMaxVol(musicTracks.get(name).getGain());
        }
        musicFaders.put(name, f);
    }

    public static void fadeOutCurrentTrack() {
        MusicFader f = new MusicFader(currentSong, false, musicChangeFadeOutLength);
        if(musicTracks.containsKey(currentSong)) {
            f.setMaxVol(musicTracks.get(currentSong).getGain());
        }
        musicFaders.put(currentSong, f);
    }

    /**
     * Gain is zeroed before the fade-in fader is stored, so the track is silent until update sets
     * its gain.
     */
    public static void fadeInMusic(String name, int length) {
        if(musicTracks.containsKey(name)) {
            musicTracks.get(name).setGain(0f);
        }
        musicFaders.put(name, new MusicFader(name, true, length));
    }

    public static void setMusicVolume(float volume, OggStreamer music) {
        music.setGain(volume);
    }

    /**
     * Divides out the old master and multiplies in the new one so relative levels are kept: old
     * 0.5, track 0.25, new 0.8 gives 0.4. An old master of 0 becomes a tiny divisor to avoid
     * dividing by zero, and a track that ends up at 0 is set to volume.
     */
    public static void setMasterGain(float volume) {
        float v = defaultMusicGain;
        if(v == 0f) {
            v = 0.00000001f;
        }
        for(OggStreamer o : musicTracks.values()) {
            o.setGain( o.getGain() * 1.0f / v); //set to normal
            o.setGain(o.getGain() * volume);
            if (o.getGain() == 0) {
                o.setGain(volume); //edge case when volume is set to 0
            }
        }
        defaultMusicGain = volume;
    }

    public static float getMasterGain()
    {
        return defaultMusicGain;
    }

    /**
     * Ends the current track but leaves its map entry and currentSong in place.
     */
    public void stopCurrentTrack() {
        if(musicTracks.containsKey(currentSong)) {
            musicTracks.get(currentSong).endPlayback();
        }
    }
}
