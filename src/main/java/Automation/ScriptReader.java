package Automation;

import Automation.Conditionals.Conditional_PlayerXGreaterThan;

import Game.GamePanel;

import Maps.Map;

import Objects.Player;

import java.util.Scanner;

/**
 * Parses script text into automation states. Parser state is held in static fields, so only one
 * script can be read at a time.
 */
public class ScriptReader
{

	private static String inputCommand;
	private static String inputRest = "";
	private static Scanner ifScanner;
	private static Scanner scriptScanner;

	private static int inputWait;

	private static int lineCount = 0;

	/** Reads a script and adds its states to the script's body **/
	public static void readScript(String file, Map map)
	{
		try
		{
			scriptScanner = new Scanner(GamePanel.scripts.get(file));

			// Initialize to First element on the line
			lineCount = 0;
			// The first token of the script is skipped; the second names the body.
			inputCommand = scriptScanner.next();

			// Initialize to Second element on the line
			inputCommand = scriptScanner.next();

			// Process the Body type of the script
			AutomationHandler body = processBody(inputCommand, map);

			// First command; an optional number after a command is its wait.
			inputCommand = scriptScanner.next();

			// We expect a number after this command
			if (scriptScanner.hasNextInt())
			{
				// Without a number the wait keeps its previous value, even one left over from an
				// earlier script.
				inputWait = scriptScanner.nextInt();
			}

			// Reading ends at a #END token. A missing #END makes the scanner throw, which is
			// logged below.
			while (!inputCommand.equals("#END"))
			{
				// #IF reads its own line and leaves inputCommand on its inner command
				boolean lineRead = inputCommand.equals("#IF");
				AutomationState temp = processState(inputCommand, inputWait, inputRest, scriptScanner, body, map, file);

				if (temp != null)
				{
					body.addState(temp);
				}

				// Put rest of line into rest var; #IF has already consumed its own line
				if (!lineRead)
				{
					inputRest = scriptScanner.nextLine();
				}
				// inputRest is read after processState, so each state gets the rest of the
				// previous line.
				lineCount++;

				// New line
				inputCommand = scriptScanner.next();

				// Skip comment lines
				while (inputCommand.startsWith("//"))
				{
					// A line whose first token starts with // is dropped up to its end.
					inputCommand = scriptScanner.nextLine();
					lineCount++;
					inputCommand = scriptScanner.next();
				}

				if (scriptScanner.hasNextInt())
				{
					inputWait = scriptScanner.nextInt();
				}
			}

		} catch (Exception ex)
		{
			// Any error stops reading; states already added stay on the body.
			System.out.println("Script Reader encountered error: " + ex + " at line " + lineCount + " in file " + file);
		}
	}

	///////////////////////////////////////
	///////////////////////////////////////
	// Private Functions
	private static AutomationHandler processBody(String bodyName, Map map)// Get
																			// the
																			// body
																			// from
																			// a
																			// map
	{
		// An unknown body name gives null, so the first addState fails and the error is logged.
		if (bodyName.equals("player"))
		{
			return map.gp.myPlayer;
		} 
		
		else if (bodyName.equals("map"))
		{
			return map;
		} 
		
		else
		{
			System.out.println("Couldn't find body " + bodyName + " in ScriptReader.processBody");
			return null;
		}
	}

	private static AutomationState processState(String input, int inputNum, String rest, Scanner scanner, AutomationHandler body, Map map, String file)
	{

		////////////////////////////////////////
		// Script scripts
		if (input.equals("#LOAD"))// Load a Script
		{
			input = scanner.next();
			return new LoadAutomation(inputNum, input, map);
		}

		////////////////////////////////////////
		// Bookkeeping scripts
		else if (input.equals("player_layer"))// Reassign player layer
		{
			input = scanner.next();
			// Script layers are 1-based; the stored layer is one lower.
			return new LayerAutomation(inputNum, Integer.parseInt(input) - 1, body);
		}

		////////////////////////////////////////
		// Music controls
		else if (input.equals("fade_out_music"))// Fade out the music
		{
			input = scanner.next();
			// fade_out_music still reads a song name token, though fading ignores it.
			return new MusicAutomation(inputNum, input, true, true, true);
		} else if (input.equals("change_music_loop"))
		{
			input = scanner.next();
			return new MusicAutomation(inputNum, input, true, true, false);
		} else if (input.equals("change_music_play"))
		{
			input = scanner.next();
			return new MusicAutomation(inputNum, input, false, true, false);
		} else if (input.equals("loop_music"))
		{
			input = scanner.next();
			return new MusicAutomation(inputNum, input, true, false, false);
		} else if (input.equals("play_music"))
		{
			input = scanner.next();
			return new MusicAutomation(inputNum, input, false, false, false);
		}

		////////////////////////////////////////
		// map obj scripts
		else if (input.equals("remove_tile"))
		{
			input = scanner.next();
			return new TileRemoverAutomation(inputNum, input, map);
		}

		////////////////////////////////////////
		// Camera scripts
		else if (input.equals("set_camera"))
		{
			// The two numbers are read as x, then y.
			return new CameraAutomation(inputNum, scanner.nextInt(), scanner.nextInt(), map);
		} else if (input.equals("set_camera_vel"))
		{
			// Not supported

		} else if (input.equals("add_camera_vel"))
		{
			// Not supported

		}

		////////////////////////////////////////
		// Movement and motion scripts
		else if (input.equals("add_velocity"))
		{
			return new ObjectVelocityAutomation(inputNum, scanner.nextDouble(), scanner.nextDouble(), body, true);
		} else if (input.equals("set_position"))
		{
			return new ObjectPositionAutomation(inputNum, scanner.nextDouble(), scanner.nextDouble(), body);
		}

		////////////////////////////////////////
		// Animation scripts
		else if (input.equals("set_animation"))
		{
			// The number is the raw command int passed to the body.
			return new AutomationState(inputNum, scanner.nextInt(), body);
		}

		////////////////////////////////////////
		// Conditional scripts

		else if (input.equals("#IF"))
		{
			// Get the line to read the conditional code from
			ifScanner = new Scanner(scanner.nextLine());
			// #IF takes the rest of its line, so the inner command and its arguments must be on
			// the same line.
			lineCount++;

			// Staic first element on the line is the conditional code
			input = ifScanner.next();

			////////////////////////////////
			// Process the body of the script
			// Static Elements
			if (input.equals("player_x_greater_than") && body instanceof Player)
			{
				// Player X greater than the next number in the line
				inputNum = ifScanner.nextInt();

				// Then comes the script command to run
				inputCommand = ifScanner.next();

				// Some scripts require a number with them
				if (ifScanner.hasNextInt())
				{
					// Sets the shared inputWait, which the outer loop also reuses.
					inputWait = ifScanner.nextInt();
				}

				// Only player_x_greater_than with a Player body is handled; any other #IF returns
				// null and adds no state.
				AutomationState innerState = processState(inputCommand, inputWait, rest, ifScanner, body, map, file);
				if (innerState == null)
				{
					return null;
				}
				return new ConditionalAutomation(new Conditional_PlayerXGreaterThan(map.gp.myPlayer, inputNum), innerState);
			}
		}
		///////////////////////////////////////
		///////////////////////////////////////
		// Evaluate commands from the enum list
		else
		{
			// Command is a keyword command
			try
			{
				// The name must match an enum constant exactly, case included; otherwise it is
				// logged and the line adds no state.
				return new AutomationState(inputNum, AutomationHandler.commands.valueOf(input).ordinal(), body);
			}

			catch (Exception e)
			{
				System.out.println("Invalid command '" + input + "' on line " + lineCount + " in file \"" + file + "\"");
				return null;
			}
		}

		// Reached by set_camera_vel, add_camera_vel and unhandled #IF lines; readScript skips null
		// states.
		return null;

	}

}
