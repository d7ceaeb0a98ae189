/*
 * Counts the numbered variants of each sound at startup and plays a random variant through a
 * lazily created buffer group. init must run before playBufferedSound, which skips any sound that
 * has no counted variants.
 */
package A_RTS;

import DataStructures.INIData;

import Game.GamePanel;

import Utilities.Dice;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundBuffers {
	private static HashMap<String, Integer> soundCounts = new HashMap<String, Integer>();
	private static HashMap<String, SoundBufferGrouping> soundBuffers = new HashMap<String, SoundBufferGrouping>(); 
	
	public static void init(){
		ArrayList<String> fileNames = GamePanel.joal.getSoundsMap();
		// Each name is split on underscores and its last segment is dropped, so "tank_fire_2"
		// gives the base "tank_fire". A name with no underscore keeps itself as base and counts
		// only if the whole name is a number.
		for (String s: fileNames){
			String[] data = s.split("_");
			String fileNameSansSuffix = data[0] + "_";
			for(int i = 1; i < data.length - 1; i++){
				fileNameSansSuffix += data[i] + "_";
			}
			fileNameSansSuffix = fileNameSansSuffix.substring(0, fileNameSansSuffix.length() - 1);//remove trailing _
			try {
				//only names ending in a number count as variants
				Integer.parseInt(data[(data.length - 1)]);
				int count = 1;
				if (soundCounts.containsKey(fileNameSansSuffix)){
					count = soundCounts.get(fileNameSansSuffix) + 1;
				}
				soundCounts.put(fileNameSansSuffix, count);
			} catch (Exception e){}
		}
	}
	
	public static void playBufferedSound(UnitSoundPackage soundPackage, int x, int y){
		if (!soundPackage.sound.equals("")){
			if (soundCounts.containsKey(soundPackage.sound)) {
				SoundBufferGrouping bufferGroup;
				// One grouping is kept per soundGroup, created on first use with the size read
				// from the "sounds" INI section (default 1). Later calls reuse it.
				if (soundBuffers.containsKey(soundPackage.soundGroup)){
					bufferGroup = soundBuffers.get(soundPackage.soundGroup);
				} else {
					bufferGroup = new SoundBufferGrouping(INIData.getINIInt("sounds", soundPackage.soundGroup, 1));
					soundBuffers.put(soundPackage.soundGroup, bufferGroup);
				}
				// The variant number comes from a roll over the variant count, so a base with
				// three numbered files picks among three.
				bufferGroup.playerBufferedSound(soundPackage.sound, x, y, soundPackage.soundVolume, soundPackage.forceSound, Dice.roll(soundCounts.get(soundPackage.sound)), soundPackage.mustFinish, soundPackage.foreGroundSound);
			}
		}
		
	}
	
}
