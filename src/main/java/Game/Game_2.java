/*
 * Main game window: main reads optional world arguments, sets Java2D rendering properties, turns
 * the frame rate into a nanosecond period and builds this frame around a GamePanelClient. When the
 * file development/network exists, makeGUI asks for a remote address and either starts a
 * GameServer (empty answer) or passes the address to the client. Window and focus events pause and
 * resume single-player games and always clear key presses; closing disconnects client and server,
 * then stops the game. switchFullScreen toggles between exclusive full-screen with a display-mode
 * change and a fixed 800x480 window, and losing focus drops back to windowed.
 */
package Game;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class Game_2 extends JFrame implements WindowListener, MouseListener, WindowFocusListener,
		FocusListener {

	/**
	 * Frames per second used by main; 1000 / 56 truncates to a 17 ms period, so the real rate is
	 * about 58.8.
	 */
	public static final int DEFAULT_FPS = 56;
	/**
	 * openGL only adds the sun.java2d.opengl property in main; MULTIPLAYER must be set before
	 * makeGUI reads it.
	 */
	public static boolean openGL = false, drawCompatibleImages = true,
			MULTIPLAYER = false, hosting;
	private GamePanelClient gameClient;
	private GameServer gameServer;
	private JTextField jtfBox1, jtfBox2;
	private static String world;
	private static int mapX, mapY, playerX, playerY;
	public static boolean fullScreen = false;
	GraphicsEnvironment ge;
	GraphicsDevice gd;
	GraphicsConfiguration gc;
	public static java.awt.DisplayMode OLDDM;
	/**
	 * Display width, height, bit depth and refresh rate captured once in the constructor, also
	 * copied into GamePanel's static fields.
	 */
	public static int initResX = 0, initResY = 0, initResBitDepth = 0, initResRefreshRate = 0;
	private static JFrame undecFrame;

	public Game_2(long period) {
		super("World's Aftermath");
		// The multiplayer flag is decided before makeGUI, which uses it to choose between hosting
		// and joining.
		if (new File("development/network").exists()) {
			MULTIPLAYER = true;
		}

		setBackground(Color.BLACK);

		ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		gd = ge.getDefaultScreenDevice();
		gc = gd.getDefaultConfiguration();

		makeGUI(period);
		addWindowListener(this);



		// pack below resizes the frame again to the layout's preferred size.
		setSize(gd.getDisplayMode().getWidth(), gd.getDisplayMode().getHeight());

		gameClient.setBGSize(0, 0);

		pack();
		setResizable(false);
		getContentPane().setBackground(Color.black);
		setBackground(Color.black);
		setVisible(true);
		setLocationRelativeTo(null); // centre window on screen
		// Read after the frame is visible so the values describe the current display mode of the
		// default screen.
		GamePanel.resX = initResX = (int) gc.getDevice().getDisplayMode().getWidth();
		GamePanel.resY = initResY = (int) gc.getDevice().getDisplayMode().getHeight();
		GamePanel.resBitRate = initResBitDepth = (int) gc.getDevice()
				.getDisplayMode().getBitDepth();
		GamePanel.resRefreshRate = initResRefreshRate = (int) (gc.getDevice()
				.getDisplayMode().getRefreshRate());

		OLDDM = gd.getDisplayMode();

		// Closing the window runs only windowClosing; Swing itself neither hides nor disposes the
		// frame.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

	}

	private void makeGUI(long period) {
		undecFrame = new JFrame();
		undecFrame.setResizable(false);
		undecFrame.setUndecorated(true);
		undecFrame.addWindowFocusListener(this);
		setLayout(new BorderLayout());
		// Single-player runs are treated as hosting; only a non-empty address in multiplayer sets
		// this false.
		hosting = true;
		String s = "";
		if (MULTIPLAYER) {
			InetAddress thisIp = null;
			String ip = "";
			try {
				thisIp = InetAddress.getLocalHost();
				ip = thisIp.getHostAddress();
			} catch (UnknownHostException ex) {
				ex.printStackTrace();
			}

			setTitle("Network Game: " + ip);
			s = JOptionPane.showInputDialog(null, "Remote IP. Leave Empty to Host", getTitle(),
					JOptionPane.PLAIN_MESSAGE);
			// Cancelling the dialog returns null, and the program exits with status 1.
			if (s == null) {
				System.exit(1);
			}
			if (!s.equals("")) {
				hosting = false;
			} else {
				gameServer = new GameServer();
			}
		}

		gameClient = new GamePanelClient(this, period, hosting, s);

		// The icon is only loaded when the file exists, so a missing image leaves the default
		// icon.
		File f = new File("Images/icon.gif");
		if (f.exists()) {
			Image i = Toolkit.getDefaultToolkit().getImage("Images/icon.gif");
			this.setIconImage(i);
		}
		JPanel blackborder = new JPanel();
		blackborder.setBackground(Color.BLACK);
		// Horizontal strips are 16 pixels wider than the client and 48 high; vertical strips are 8
		// wide and 48 taller than the client.
		blackborder.setPreferredSize(new Dimension(gameClient.getDimX() + 16, 48));
		blackborder.setMaximumSize(new Dimension(gameClient.getDimX() + 16, 48));
		blackborder.setMinimumSize(new Dimension(gameClient.getDimX() + 16, 48));

		JPanel blackborder1 = new JPanel();
		blackborder1.setBackground(Color.BLACK);
		blackborder1.setPreferredSize(new Dimension(gameClient.getDimX() + 16, 48));
		blackborder1.setMaximumSize(new Dimension(gameClient.getDimX() + 16, 48));
		blackborder1.setMinimumSize(new Dimension(gameClient.getDimX() + 16, 48));

		JPanel blackborder2 = new JPanel();
		blackborder2.setBackground(Color.BLACK);
		blackborder2.setPreferredSize(new Dimension(8, gameClient.getDimY() + 48));
		blackborder2.setMaximumSize(new Dimension(8, gameClient.getDimY() + 48));
		blackborder2.setMinimumSize(new Dimension(8, gameClient.getDimY() + 48));

		JPanel blackborder3 = new JPanel();
		blackborder3.setBackground(Color.BLACK);
		blackborder3.setPreferredSize(new Dimension(8, gameClient.getDimY() + 48));
		blackborder3.setMaximumSize(new Dimension(8, gameClient.getDimY() + 48));
		blackborder3.setMinimumSize(new Dimension(8, gameClient.getDimY() + 48));

		add(gameClient, BorderLayout.CENTER);

	} // end of makeGUI()

	public void setBox1(String t) {
		jtfBox1.setText(t);
	}

	public void setBox2(String t) {
		jtfBox2.setText(t);
	}

	public void windowActivated(WindowEvent e) {
		if (!MULTIPLAYER) {
			gameClient.resumeGame();
		}
	}

	/**
	 * Key presses are cleared even in multiplayer, where the game keeps running, so keys held when
	 * focus left do not stay active.
	 */
	public void windowDeactivated(WindowEvent e) {
		if (!MULTIPLAYER) {
			gameClient.pauseGame();
		}
		gameClient.clearKeyboardPresses();
	}

	public void windowDeiconified(WindowEvent e) {
		if (!MULTIPLAYER) {
			gameClient.resumeGame();
		}
	}

	public void windowIconified(WindowEvent e) {
		if (!MULTIPLAYER) {
			gameClient.pauseGame();
		}
		gameClient.clearKeyboardPresses();
	}

	/**
	 * The client disconnects before the server; gameServer is non-null only when this instance
	 * hosts a multiplayer game.
	 */
	public void windowClosing(WindowEvent e) {
		gameClient.disconnect();
		if (gameServer != null) {
			gameServer.disconnect();
		}
		gameClient.stopGameStatic();
		gameClient.stopGameNotStatic();
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public static void main(String args[]) {
		System.gc();
		int fps = DEFAULT_FPS;
		world = "";
		if (args.length > 0) {
			int i;
			// Arguments up to a "#" form the world name; the four after it are integers, so "New
			// York # 3 4 10 12" gives world "New York", map 3,4 and player 10,12; a "#" followed
			// by four numbers is required.
			for (i = 0; !(args[i].equals("#")); i++) {
				world += args[i] + " ";
			}
			world = world.trim();
			System.out.println("Starting world... " + world);
			mapX = Integer.parseInt(args[i + 1]);
			mapY = Integer.parseInt(args[i + 2]);
			playerX = Integer.parseInt(args[i + 3]);
			playerY = Integer.parseInt(args[i + 4]);

		}

		System.setProperty("sun.java2d.translaccel", "true");
		System.setProperty("sun.java2d.ddforcevram", "true");

		if (openGL) {
			System.setProperty("sun.java2d.opengl", "true");
		}

		long period = (long) 1000 / fps;
		System.out.println("fps: " + fps + "; period: " + period + " ms");

		// 17 ms times 1,000,000 gives a period of 17,000,000 ns.
		new Game_2(period * 1000000L); // ms --> nanosecs

	} // end of main()

	public void mouseClicked(MouseEvent e) {
		gameClient.requestFocus();
	}

	public void mousePressed(MouseEvent e) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void mouseReleased(MouseEvent e) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void mouseEntered(MouseEvent e) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void mouseExited(MouseEvent e) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Uses the separate undecorated frame: it becomes the full-screen window only when full-screen
	 * is supported and no window already holds it, while the display mode changes whenever the
	 * device allows it.
	 */
	public void makeFSEM(int x, int y, int bitRate, int refreshRate) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gd = ge.getDefaultScreenDevice();
		gd.getDefaultConfiguration();
		undecFrame.setSize(x, y);
		if (gd.isFullScreenSupported()) {
			if (gd.getFullScreenWindow() == null) {
				gd.setFullScreenWindow(undecFrame);
			}
		}
		if (gd.isDisplayChangeSupported()) {
			gd.setDisplayMode(new DisplayMode(x, y, bitRate, refreshRate));
		}
	}

	public void switchFullScreen(int x, int y, int bitRate, int refreshRate) {
		if (fullScreen) {
			disableFullScreen();
		} else {
			setVisible(false);
			// setUndecorated throws while the frame is displayable, so the frame is disposed
			// first.
			dispose();

			setUndecorated(true);

			gd.setFullScreenWindow(this);

			if (gd.isDisplayChangeSupported()) {
				// The mode is built as width, height, bit depth, refresh rate; unsupported devices
				// keep their current mode.
				gd.setDisplayMode(new DisplayMode(x, y, bitRate, refreshRate));
			}

			fullScreen = true;

			setVisible(true);
		}

		// Focus goes back to the game panel in both directions so keyboard input reaches it.
		gameClient.requestFocus();
	}

	private void disableFullScreen() {
		setVisible(false);
		// Disposing again makes the frame non-displayable so decorations can be restored.
		dispose();
		setUndecorated(false);
		gd.setFullScreenWindow(null);
		gameClient.setBGSize(0, 0);
		// The windowed game panel is fixed at 800x480 by setting every size hint, then re-added
		// and packed.
		gameClient.setSize(new Dimension(800, 480));
		gameClient.setPreferredSize(new Dimension(800, 480));
		gameClient.setMinimumSize(new Dimension(800, 480));
		gameClient.setMaximumSize(new Dimension(800, 480));
		add(gameClient, BorderLayout.CENTER);
		undecFrame.pack();
		pack();
		setLocationRelativeTo(null);


		setVisible(true);
		fullScreen = false;
	}

	public void windowGainedFocus(WindowEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}

	public void windowLostFocus(WindowEvent e) {
		// Losing focus while full-screen returns to the windowed frame before pausing.
		if (fullScreen) {
			disableFullScreen();
		}
		if (!MULTIPLAYER) {
			gameClient.pauseGame();
		}
		gameClient.clearKeyboardPresses();
	}

	public void focusGained(FocusEvent e) {
	}
}
