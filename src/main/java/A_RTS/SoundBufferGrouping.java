package A_RTS;

import Game.GamePanel;

import java.util.ArrayList;

/**
 * Caps the number of sources that play at once in one group at max_buffers.
 */
public class SoundBufferGrouping {

    int max_buffers;
    ArrayList<Sound> sources = new ArrayList<Sound>();

    public SoundBufferGrouping(int maxBuffers){
        max_buffers = maxBuffers;
    }

    /**
    *   Plays a sound on a buffered source: a source that has stopped playing is reused,
    *   otherwise a new source is added while below the maximum number of buffers.
    *   When all buffers are in use and force is set, the first source that does not
    *   have to finish is stopped and replaced.
    *    @param sound - base name of the sound, the random variant number is appended
    *    @param x - x coordinate play location
    *    @param y - y coordinate play location
    *    @param volume - volume of the sound
    *    @param force - if true, a playing sound may be stopped and replaced
    *    @param random - variant number of the sound
    *    @param mustFinish - if true, the new sound will not be replaced by a forced sound
    *    @param foreGroundSound - whether the sound is played as a foreground sound
    */
    public void playerBufferedSound(String sound, int x, int y, float volume, boolean force, int random, boolean mustFinish, boolean foreGroundSound){
        int[] source;
        // A stopped source is reused first, so the list only grows when every source is busy.
        for(int j = 0; j < sources.size(); j++){
            source = sources.get(j).source;
            if(!GamePanel.joal.isSourePlaying(source)){
                sources.set(j,new Sound(GamePanel.joal.play(sound+"_"+random,x,y,0,volume,foreGroundSound),mustFinish));
                return;
            }
        }

        //check for new additions
        if(sources.size() < this.max_buffers){
            sources.add(new Sound(GamePanel.joal.play(sound+"_"+random,x,y,0,volume,foreGroundSound), mustFinish));
            return;
        }

        // Without force, the sound is dropped when every buffer is busy.
        if(force){
            for(int i =0; i < sources.size(); i ++){
                if(!sources.get(i).mustFinish){
                    GamePanel.joal.stop(sources.get(i).source);
                    // The new sound takes the same index, so the other sources keep their
                    // positions.
                    sources.remove(i);
                    sources.add(i,new Sound(GamePanel.joal.play(sound+"_"+random, x, y, 0, volume, foreGroundSound), mustFinish));
                    return;
                }
            }
        }

    }

    public boolean isPlaying(int[] source){
        return GamePanel.joal.isSourePlaying(source);
    }
}
