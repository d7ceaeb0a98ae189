package Automation;

import Game.GamePanel;

public class MusicAutomation extends AutomationState // Automation for playing
														// sounds and other
														// music stuff
{

	boolean loop = false;
	boolean changeMusic = false;
	boolean fadeOut = false;

	String songName;

	/**
	 * loop, changeMusic and fadeOut select which GamePanel call runs when wait reaches 0.
	 */
	public MusicAutomation(int wait, String songName, boolean loop, boolean changeMusic, boolean fadeOut)
	{
		super();
		this.wait = wait;

		this.loop = loop;

		this.songName = songName;

		active = true;

		this.fadeOut = fadeOut;

		this.changeMusic = changeMusic;
	}

	public void update()
	{
		if (active)
		{
			if (wait == 0)
			{
				if (changeMusic)
				{
					/////////////////////////////////////////////
					// We're changing the music

					if (fadeOut)// Fading out
					{
						// Fading out changes to an empty song name; songName is not used.
						GamePanel.changeMusic("", loop);
					} 
					
					else// Not fading out
					{
						GamePanel.changeMusic(songName, loop);
					}
				}//End Changing Music
				
				
				
				else
				{
					/////////////////////////////////////////////
					// We're not changing the music

					if (loop)// Looping
					{
						// Without changeMusic, loop picks looping the song over playing it once as
						// RTS music.
						GamePanel.loopMusic(songName);
					} 
					
					else// Not Looping
					{
						GamePanel.playRTSMusic(songName);
					}

				}
			}

			wait--;

			// End the scripted?
			if (wait < 0)
			{
				active = false;
			}
		}
	}

}
