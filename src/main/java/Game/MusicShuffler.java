/*
 * Collects .ogg file names from the Music directory once in init, shuffles them into a playlist,
 * and playSong starts the song at index through GamePanel whenever nothing is playing or the last
 * song finished. After starting a song, a roll against chance_to_loop decides whether the same
 * index plays again or the index advances, wrapping to 0 after the last entry.
 */
package Game;

import DataStructures.INIData;

import Utilities.Dice;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import joal.OggStreamer;

public class MusicShuffler {

	/**
	 * The set drops duplicate names before they are copied into the shuffled list.
	 */
	public static HashSet<String> musicList = new HashSet<String>();
	public static ArrayList<String> playList = new ArrayList<String>();
	public static OggStreamer lastSong;
	public static int index;
	public static int wait = 10;

	public static void playSong() {
		if (playList.isEmpty()) {
			return;
		}
		if (lastSong == null || lastSong.finished()) {
			lastSong = GamePanel.playRTSMusic(playList.get(index));
			System.out.println("playing song:" + playList.get(index));
			// Loops when the roll minus one is below chance_to_loop (default 100): with 30, a roll
			// of 25 gives 24 - 30 < 0 and repeats, a roll of 40 gives 9 and advances.
			boolean loop = Dice.roll(100) - 1 - INIData.getINIInt("music",
					"chance_to_loop", 100) < 0;
			if (!loop) {
				index++;
				if (index > playList.size() - 1) {
					index = 0;
				}
			}
		}

	}

	public static void init() {
		// Without a Music directory the playlist stays empty and playSong does nothing.
		if (!new File("Music").exists()) {
			return;
		}
		for (File f : new File("Music").listFiles()) {
			if (f.getName().endsWith(".ogg")) {
				musicList.add(f.getName());
			}
		}

		for (String s : musicList) {
			playList.add(s);
		}
		Collections.shuffle(playList);
	}
}
