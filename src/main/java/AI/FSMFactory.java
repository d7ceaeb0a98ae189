/*
 * Maps an enum value to a standalone FSM; the switch has no cases, so create prints the value and
 * returns null for every input.
 */
package AI;

public class FSMFactory {
	public static FSMState createFSM(Object o, FSMStateFactory.FS_ENUM fsmState) {
		FSMState fsm = create(fsmState);
		fsm.setParent(o);
		return fsm;
	}

	public static FSM create(FSMStateFactory.FS_ENUM fsmState) {
		switch (fsmState) {
			// New Semi Permanent FSM Go Here

			default:
				System.out.println("FSM NOT KNOWN: " + fsmState.toString());
				return null;
		}
	}
}
