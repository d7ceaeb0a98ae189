package Game;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import joal.OggStreamer;
import org.junit.Test;

/**
 * Job: the music shuffler plays the Music/ tracks on the game screen, one after the other.
 */
public class MusicTest {

	@Test
	public void shufflerPlaysTheTracksInTurnOnTheGameScreen() throws Exception {
		GameRun.start();
		Thread.sleep(300);
		assertNull("no music on the side-selection screen", MusicShuffler.lastSong);
		GameRun.pickSide("allied");
		GameRun.waitFor("a track", () -> MusicShuffler.lastSong != null && MusicShuffler.lastSong.playing());
		OggStreamer first = MusicShuffler.lastSong;
		List<String> tracks = Arrays.asList(new File("Music").list());
		assertTrue(first.getName(), tracks.contains(first.getName().substring("OggStreamer ".length())));
		// chance_to_loop is 0, so when the track ends the other one follows
		GameRun.waitFor("the next track", () -> MusicShuffler.lastSong != first && MusicShuffler.lastSong.playing());
		assertTrue(tracks.contains(MusicShuffler.lastSong.getName().substring("OggStreamer ".length())));
		assertNotEquals(first.getName(), MusicShuffler.lastSong.getName());
	}
}
