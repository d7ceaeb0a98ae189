package Game;

import java.io.DataInputStream;
import java.util.HashMap;

/**
 * Reads network commands: an int command id followed by its fixed-size payload.
 */
public class NetworkCommand {

	GamePanelClient gp;
	boolean verbose = true;
	public static final int INT = 4;
	public static final int FLOAT = 4;
	public static final int NONE = -1;
	public static final int UPDATEPLAYER = 0;
	public static final int PLAYERWEAPONCHANGE = 1;
	/**
	 * Maps each command id to its payload size in bytes. UPDATEPLAYER is 3 ints and 4 floats, 28
	 * bytes; PLAYERWEAPONCHANGE is 4 ints, 16 bytes.
	 */
	public static final HashMap<Integer, Integer> commands = new HashMap<Integer, Integer>();

	static {
		commands.put(UPDATEPLAYER, INT + INT + INT + FLOAT + FLOAT + FLOAT + FLOAT);
		commands.put(PLAYERWEAPONCHANGE, INT + INT + INT + INT);
	}

	/* Command currently being read, NONE while waiting for the next one */
	public int command = NONE;

	public NetworkCommand(GamePanelClient gp) {
		this.gp = gp;
	}

	/**
	 * Check if we have received some bytes from the server... if so examine
	 * them and figure out what to do process them.
	 */
	public void process(DataInputStream dis) {
		// Reads only when available() covers the id or the whole payload, so the stream read never
		// waits. command persists across calls, so a payload that arrives later is read on a later
		// call. Each handled command recurses to read the next one, adding a stack frame per
		// command.
		try {
			if (command == -1) {
				if (dis.available() >= INT) {
					command = dis.readInt();
					// Unknown ids are dropped without reading any payload.
					if (!commands.containsKey(command)) {
						command = NONE;
					}
				}
			}
			if (command != NONE) {
				if (dis.available() >= commands.get(command)) {
					switch (command) {
						// player control state update:
						// int player, int control, int activation,
						// float posX, float posY, float velX, float velY
						case UPDATEPLAYER:
							int a = dis.readInt();
							int b = dis.readInt();
							int c = dis.readInt();
							float x = dis.readFloat();
							float y = dis.readFloat();
							float vx = dis.readFloat();
							float vy = dis.readFloat();
							if (verbose) {
								System.out.print("[");
								System.out.print("0, ");
								System.out.print(a + ", ");
								System.out.print(b + ", ");
								System.out.print(c + ", ");
								System.out.print(x + ", ");
								System.out.print(y + ", ");
								System.out.print(vx + ", ");
								System.out.print(vy + ", ");
								System.out.println("]");
							}
							// Updates for the local player or out-of-range player or control
							// indices are read but not applied.
							if (a != gp.myPlayer.playerNumber && isPlayerIndex(a)
									&& a < gp.controls.length && b >= 0
									&& b < gp.controls[a].length) {
								gp.controls[a][b] = Cipher.commandActivate.get(c);
								gp.players[a].posX = x;
								gp.players[a].posY = y;
								gp.players[a].setVelX(vx);
								gp.players[a].setVelY(vy);
							}
							command = NONE;
							process(dis);
							break;
						case PLAYERWEAPONCHANGE:
							a = dis.readInt();
							b = dis.readInt();
							c = dis.readInt();
							int d = dis.readInt();
							if (isPlayerIndex(a)) {
								gp.players[a].setWeaponTypeFromServer(b);
								gp.players[a].gun.setWhipFire(c);
								gp.players[a].gun.setFire(d);
							}
							command = NONE;
							process(dis);
							break;
					}
				}
			}
		} catch (Exception ex) {
			command = NONE;
			ex.printStackTrace();
		}
	}

	private boolean isPlayerIndex(int a) {
		return a >= 0 && a < gp.players.length;
	}
}
