package Automation;

/**
 * Receives script commands as ints and holds the states that run them.
 */
public interface AutomationHandler
{
	void processCommand(int command);

	void processControlState();

	void addState(AutomationState a);// Add A State To The States List of an
										// object

	/** Commands from script files used to control state */
	public enum commands
	{
		/**
		 * Scripts store these names' ordinals, so adding or reordering names changes the numbers
		 * processCommand receives.
		 */
		control, end_control, move_right, move_left, stop, jump, load, 
		tint_white, tint_black, tint_clear, fade_in_150, fade_out_150, set_invisible,
		set_visible, fade_in_220, fade_out_220, release_jump, fade_in_400,
		move_up, balloon, free_camera, follow_player, fade_in_game_title, 
		remove_titles, set_animation_angry, set_animation_stand, set_animation_right,
		create_checkpoint, 

	}

}
