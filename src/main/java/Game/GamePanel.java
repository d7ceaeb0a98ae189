/*
 * Runs the game as a Swing panel with its own loop thread: once the panel is attached, initGame
 * loads world assets, then run() polls input, updates the current map, renders into an off-screen
 * image and copies it scaled to the panel, sleeping to hold a fixed period per pass. Most state is
 * public static and shared with other classes: control flags, maps keyed by "x y" strings, image
 * tables and the screen mode. Map changes are requested through setMapX, setMapY and setMap and
 * applied at the top of the next pass. Pausing, menus, fades, map transitions, sound and music go
 * through here.
 */
package Game;

import A_RTS.PlayerAI;
import A_RTS.PlayerControls;
import A_RTS.PlayerHuman;
import A_RTS.SoundBuffers;
import A_RTS.TeamSelectionInput;

import Behaviors.Gun;

import DataStructures.INIData;
import DataStructures.MapSave;
import DataStructures.PlayerSave;

import Effects.ColorTintFilter;
import Effects.Dust;
import Effects.Wording;

import Events.GPEventList;

import Interfaces.ItemActivator;
import Interfaces.LightSourceObject;

import Maps.GameSpawn;
import Maps.Map;
import Maps.MapPack;
import Maps.MiniMap;
import Maps.UniverseCreator;

import MenuSystem.ControlsMap;
import MenuSystem.InGameOptionsMainMenu;
import MenuSystem.KeyboardMap;
import MenuSystem.MenuStack;

import Objects.GameObject;
import Objects.Player;
import Objects.TractorDoor;

import Scripts.TractorBrosScript;

import Utilities.Dice;
import Utilities.JOALSoundMan;
import Utilities.MusicManager;
import Utilities.PointInt;
import Utilities.Recording;
import Utilities.Vector;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import joal.OggStreamer;

import net.java.games.input.Controller;
import net.java.games.input.DirectAndRawInputEnvironmentPlugin;
import net.java.games.input.Keyboard;
import net.java.games.input.Mouse;

public class GamePanel extends JPanel implements Runnable, MouseListener {

    /**
     * Screen modes held in screen; updateControls picks which input handler runs and drawHud picks
     * what to draw by comparing against these three values.
     */
    public static int MENU = 0, GAME = 1, CREDITS = 2;
    /**
     * When true, drawHud adds the next-level button to the game HUD; nextCampaignLevel sets it
     * back to false once the next sequence has loaded.
     */
    public static boolean GAME_OVER = false;
    public static int screen = MENU;
    /**
     * Folder name under Worlds/ from which loadWorld, loadAnimations and addImage read their
     * assets; the custom-start constructor replaces it with the world it is given.
     */
    public static String world = "working";
    /**
     * Base path prefixed to asset, map and recording paths; the first constructor sets it to the
     * working directory, the custom-start constructor derives it from where the class was loaded.
     */
    public static String FULL_DIRECTORY = "";
    public static boolean FULLSCREENDEFAULT = false;
    /**
     * Plain switches read by other classes; the code here only declares them.
     */
    public static boolean packMaps = true;
    public static boolean restricted = true;
    /**
     * Integer zoom used in full screen: paintScreen draws the frame at this factor and
     * updateControls removes the matching letterbox margin from the pointer position.
     */
    public static int fullScreenScale = 1;
    /**
     * Connected game pads; index 1 is the one in use
     */
    public static GamePad[] gamePads = new GamePad[4];

    /**
     * This is used to bring the controller customization up on the options
     * menu
     */
    public static ControlsMap controlChange;
    /**
     * While non-null, the next key press becomes the keyboard binding at its index instead of
     * being handled as a command (see keyPressed in kl).
     */
    public static KeyboardMap keyboardChange;
    public static boolean mouseClicked;
    /**
     * The human side of the match; updateControls passes input to it on the game screen and
     * drawHud reads its team for slots, cash and win or loss text.
     */
    public static PlayerHuman humanPlayer;
    public static PlayerAI aiPlayer;
    public static boolean keyPressed = false;
    public static boolean[] numbersTyped = new boolean[10];
    public static boolean spacePressed;
    /**
     * Makes the first gameUpdate that gets past the pause checks snap the camera to the player
     * once, then stays false.
     */
    private boolean beginGame = true;
    /**
     * Set by the custom-start constructor; preRun then populates and initializes the maps already
     * loaded instead of creating a new universe.
     */
    private boolean testMap = false;
    public static final int GFX_LOW = 0;
    public static final int GFX_MAX = 1;
    public static int graphicsLevel = GFX_MAX;
    public static boolean RECORD_SCREEN = false;
    public static boolean DRAW_TIMER = false;
    public static String RECORDING_DIRECTORY = "";
    List recordings;
    /**
     * Logical frame size in pixels; everything renders into an 800x480 image and paintScreen
     * scales it up by scale or fullScreenScale.
     */
    public final static int dimX = 800,  dimY = 480;
    public static int bgX = 0, bgY = 0;
    /**
     * getGrav returns Gravity; both are public statics other classes can read or change.
     */
    public static double Gravity = .25, TimeScale = 0.1;
    public static float scaleFactor = 16;
    public static int box2dIterations = 10;
    public static boolean debugArea = false;
    public static boolean debugPhysicsSensors = false;
    public boolean showRenderSpeed = false;
    boolean customStart = false;
    public int customMapX, customMapY, customX, customY;
    public String customWorld;

    // DATA FOR STATS
    private static long MAX_STATS_INTERVAL = 1000000000L;
    /*
    record stats every 1 second (roughly)
     */
    private static final int NO_DELAYS_PER_YIELD = 56;
    /*
    Number of frames with a delay of 0 ms before the
    animation thread yields to other running threads.
     */
    private static int MAX_FRAME_SKIPS = 10;
    // no. of frames that can be skipped in any one animation loop
    // i.e the games state is updated but not rendered

    private static long loadTime = 0;  //time spent loading information
    private static int NUM_FPS = 10;
    // number of FPS values stored to get an average

    // reset these stats every MAX_STATS_INTERVAL
    private long statsInterval = 0L;
    // in ns
    private long prevStatsTime;
    /**
     * totalElapsedTime and frameCount keep growing from the start of the loop, so each FPS sample
     * storeStats computes is the average since the loop began, not just the last interval.
     */
    private long totalElapsedTime = 0L;
    private long gameStartTime;
    private int timeSpentInGame = 0;
    // in seconds
    private long frameCount = 0;
    /**
     * Ring buffers of NUM_FPS samples written at statsCount % NUM_FPS, so the eleventh sample
     * overwrites the first.
     */
    private double fpsStore[];
    private long statsCount = 0;
    private double averageFPS = 0.0;
    private long framesSkipped = 0L;
    private long totalFramesSkipped = 0L;
    /**
     * Milliseconds added from each pass's measured frame time while runningTimer is true; load
     * time is excluded because it is subtracted before this is added.
     */
    private long timer = 0;
    private double upsStore[];
    private double averageUPS = 0.0;
    private DecimalFormat df = new DecimalFormat("0.##");
    // 2 dp
    private DecimalFormat timedf = new DecimalFormat("0.####");
    // 4 dp
    private Thread animator;
    // the thread that performs the animation
    private static boolean running = false;
    /**
     * isPaused is set by pauseGame and the in-game menu, manualPaused by the player's pause key or
     * start button; gameUpdate stops if either is set and isPausedAtAll reports either.
     */
    private static boolean isPaused = false;
    public static boolean manualPaused = false;
    /**
     * Cleared by loadMap while a map is being built and set again afterwards; while false a loop
     * pass skips updating and rendering and drawDarkness draws nothing.
     */
    private boolean shouldUpdate = true;
    /**
     * Nanoseconds per loop pass; the loop sleeps for what remains of it and storeStats counts it
     * as nominal elapsed time.
     */
    private static long period;
    // period between drawing in _nanosecs_
    private static float timeDelta;
    /**
     * The owning window; run() asks it to switch to full screen and to restore the display mode on
     * exit, and paintScreen repacks it when the zoom changes.
     */
    public static Game_2 parent;
    private String disposable;
    /**
     * Coordinates of the active map; combined as "x y" they are the key into maps, mapPack and the
     * player's currentMap.
     */
    public static int currentMapX, currentMapY;
    public Player myPlayer, otherPlayer;
    /**
     * One entry in single player; preRun replaces it with a two-entry array in multiplayer, and
     * getClosestPlayer scans whatever length it has.
     */
    public static Player[] players = new Player[1];
    private boolean imPlayerOne = false,  imPlayerTwo = false;
    private static int clientPlayer;
    /**
     * These are for displaying UI elements
     */
    public static int startingLives = 60;
    public static float[] lives = new float[2];
    public static int[] maxLives = new int[2];
    public static float[] lastLives = new float[2];
    public static int[] heartBlink = new int[2];
    public static int[] heartBlinkVis = new int[2];
    public static int[] heartBlinkMax = new int[2];
    public static int heartReminderCount = 0;
    public static int heartReminderMax = 48;
    public static int heartReminderTimesMax = 7;
    public static int heartReminderTimes = heartReminderTimesMax;
    public static boolean menu = false;
    /**
     * Stack of in-game option menus: switchMenu pushes the root menu, pops submenus or clears the
     * stack, and navMenu forwards navigation to it.
     */
    public static MenuStack menus;
    /**
     * pauseBlink counts down from pauseMax and the Paused text shows while it is at or below
     * pauseVis, so with 72 and 36 the word is visible for about half of each 73-frame cycle.
     */
    int pauseMax = 72,  pauseVis = 36,  pauseBlink = pauseVis;
    /**
     * Object frames keyed by object folder, image name without extension and frame number; a
     * folder "door" with a sheet "open.png" cut into three gives "dooropen0", "dooropen1" and
     * "dooropen2".
     */
    public static HashMap<String, BufferedImage> objectAnimMap = new HashMap<String, BufferedImage>();
    /**
     * Tile images. The objects table is kept separate from the tile table
     * so object artwork does not get overwritten by tiles of the same name.
     * For speed these are all preloaded
     */
    public static HashMap<String, BufferedImage> bufferedImages = new HashMap<String, BufferedImage>();
    /**
     * Background images keyed by their file name including the extension, converted to the
     * screen's format when loaded.
     */
    public static HashMap<String, BufferedImage> backgrounds = new HashMap<String, BufferedImage>();
    public static HashMap<String, BufferedImage> waterImages = new HashMap<String, BufferedImage>();
    /**
     * Filled by addRotatedTile and emptied by every loadMap, so rotated tiles are rebuilt per map.
     */
    public static HashMap<String, BufferedImage> rotatedImages = new HashMap<String, BufferedImage>();
    /**
     * Full text of each .ms file from the world's Scripts folder, keyed by file name, with lines
     * joined by the platform line separator.
     */
    public static HashMap<String, String> scripts = new HashMap<String, String>();
    public static boolean scriptRunning = false;
    /**
     * Files ending in .map found in the Scripts folder, kept as File objects keyed by file name
     * rather than read.
     */
    public static HashMap<String, File> specialMaps = new HashMap<String, File>();
    public static UniverseCreator universe = new UniverseCreator();
    File[] listOfFiles;
    /**
     * Map objects currently built, keyed "x y"; loadWorld builds the 3x3 block around the current
     * map and unloadExtraMaps drops any more than one step away on either axis.
     */
    public static HashMap<String, Map> maps = new HashMap<String, Map>();
    public static HashMap<String, ArrayList<GameObject>> globalObjects = new HashMap<String, ArrayList<GameObject>>();
    public static TreeSet<String> globalRegistry = new TreeSet<String>();
    public static MapPack mapPack = new MapPack();
    /**
     * Keys of maps read from loose level files, so clearOriginalMaps can take exactly those
     * entries back out of the pack.
     */
    public static ArrayList<String> mapsToRemove = new ArrayList<String>();
    private static MusicManager musicManager = new MusicManager();
    /**
     * Created in preRun; the static sound helpers below use it directly, so they can only be
     * called after preRun has run.
     */
    public static JOALSoundMan joal;
    public static float masterVolumeMax = 1.1f;
    public static boolean gameOver = false;
    /**
     * Fonts cached by trimmed name; a font that fails to load is cached as an 8-point bold serif
     * so the file is not tried again.
     */
    public static HashMap<String, Font> fonts = new HashMap<String, Font>();
    private FontMetrics metrics;
    public Graphics2D dbg;
    /**
     * Off-screen frame of dimX by dimY that gameRender draws into and paintScreen copies out; dbg
     * is its graphics context and is replaced whenever the image is.
     */
    public BufferedImage dbImage = null;
    /**
     * When set, gameRender uses a grayscale frame and sprinkles 60 random light or dark pixels on
     * it each frame.
     */
    private static boolean retroFilter = false;
    public static GPEventList eventList;
    public int translateX = 0,  translateY = 0;
    public ColorTintFilter tint;
    /**
     * This is the list of titles to be drawn
     */
    public static List<Wording> titles;
    Composite compOrig;
    AlphaComposite alphaComp;
    int lanternSize = 140;
    /**
     * Shape built by updateClippingArea or updateDarkness; gameRender passes it to the map's
     * drawLayers.
     */
    Area clippingArea;
    Area d;
    Rectangle tempRect;
    Area tempArea;
    /**
     * this is a combination counter for both tint and desaturate
     */
    float fadeCounter = 0;
    /**
     * Fade state: fadeCounter counts down to zero in gameUpdate, fadeMax is the fade length plus
     * one, and fadeOut is 0 for a fade in and 1 for a fade out.
     */
    int fadeOut = 0,  fadeMax = 0;
    Color tintColor = Color.white;
    boolean tintApplied = false,  desaturate = false;
    /**
     * gameUpdate runs once every slowMo loop passes; with slowMo 3 it runs on every third pass
     * and, in between, only the players update when updatePlayer is set.
     */
    public static int slowMo = 1;
    int slowMoCount = 0;
    public static boolean updatePlayer = false;
    /**
     * Recreated on every scan in initController and remapController, and the controller list is
     * taken from the new instance each time.
     */
    public static DirectAndRawInputEnvironmentPlugin darEnvPlugin;
    /**
     * Passes counted while no controller is in use; over 200 triggers a rescan, and
     * remapController sets it to 190 so the rescan comes about eleven passes later.
     */
    static int controllerCheck = 0;
    public static boolean controllerFound = false,  controllerPressed = false;
    public static int controllerLocation = -1;
    /**
     * Control scheme letter; much of the controller and key handling distinguishes 'a' from the
     * other schemes.
     */
    public static char controlScheme = 'a';
    /**
     * These are control booleans which keep track of what is going on
     */
    public static boolean CONTwalkleft = false;
    public static boolean CONTwalkright = false;
    public static boolean CONTwalkup = false;
    public static boolean CONTaction = false;
    public static boolean CONTwalkdown = false;
    public static boolean CONTshootleft = false;
    public static boolean CONTshootright = false;
    public static boolean CONTshootup = false;
    public static boolean CONTshootdown = false;
    public static boolean CONTspace = false;
    public static boolean CONTzero = false;
    public static boolean CONTp = false;
    public static boolean CONTo = false;
    public static boolean CONTq = false;
    public static boolean CONTc = false;
    /**
     * Release flags for edge detection: a button acts only while its flag is true, pressing clears
     * the flag, and the button reading 0 sets it again, so holding a button acts once.
     */
    public static boolean actionButtonOkay = false;
    public static boolean actionButtonReleased = true;
    public static boolean startReleased = true;
    public static boolean backReleased = true;
    public static boolean aReleased = true;
    public static boolean bReleased = true;
    /**
     * These are just so things like jumping only work one time per press this is used to
     *check if the button has been let up or not
     *
     */
    public static boolean lastCONTwalkleft = false;
    public static boolean lastCONTwalkright = false;
    public static boolean lastCONTwalkup = false;
    public static boolean lastCONTaction = false;
    public static boolean lastCONTwalkdown = false;
    public static boolean lastCONTshootleft = false;
    public static boolean lastCONTshootright = false;
    public static boolean lastCONTshootup = false;
    public static boolean lastCONTshootdown = false;
    public static boolean lastCONTspace = false;
    public static boolean shouldSendJump = false;
    public static boolean lastactionButtonOkay = false;
    public static boolean lastactionButtonReleased = true;
    public static boolean runningTimer = false;
    public static boolean[][] controls = new boolean[2][100];
    /**
     * Repeat timers for menu navigation from the stick or d-pad; see controllerMenuUpdate for how
     * they pace repeated steps.
     */
    public int controllerUpDelay = 0,  controllerDownDelay = 0,  controllerRightDelay = 0,  controllerLeftDelay = 0;
    public int controllerDelayValue = 14;
    /**
     * Dead zones in degrees around each axis for right-stick aiming; with 25, up needs an angle
     * between 25 and 155.
     */
    public static int xAxisThresh = 25,  yAxisThresh = 25;
    public static boolean loadGame = true;
    private boolean restartGame = false;
    public static boolean switchFullScreen = false;
    /**
     * Target full-screen display mode handed to parent.switchFullScreen by the loop.
     */
    public static int resX,  resY,  resBitRate,  resRefreshRate;
    /**
     * Integer window zoom chosen in preRun; when it differs from lastScale, paintScreen resizes
     * the panel and the window.
     */
    public static int scale = 1,  lastScale = 1;
    /**
     * Transition state: 0 is none, ordinary maps run 1 to 3 or 4 to 6, shop and overworld maps run
     * 8 to 10 or 11 to 13, and reaching 3, 6, 10 or 13 resets it to 0.
     */
    public static int transition = 0;
    int transitionCount = 0;
    float transitionPhase = 0;
    float transitionStep = 1, transitionPhaseStep = 1;
    public static boolean shouldResumeAfterTransition = true;
    /**
     * Integer records queued by sendWeaponChange.
     */
    ArrayList<OutData> toWrite = new ArrayList<OutData>();
    /**
     * When set, the loop places myPlayer on the given column and level, moves it to playerX and
     * playerY if overrideScript is set, then clears it.
     */
    public static GameSpawn nextSpawn = null;
    /**
     * Set while the controller's map button is held.
     */
    public static boolean overlayMap = false;
    public boolean tabReleased = true, overlayMapToggle = false;
    public static boolean panClick = false, stopDragOnRelease;
    public static double panClickX = 0, panClickY = 0;
    /**
     * Pending edge-scroll velocity; updateControls moves the camera by part of it and decays it
     * each call.
     */
    public static double panClickMoveX = 0,  panClickMoveY = 0;
    public static double panClickAmp = 1.0;
    public static MouseEvent mouseE;
    public static float mouseDragSpeed = 4.0f;
    TeamSelectionInput menuInput;
    /**
     * Width in pixels of the edge-scroll zone at each side of the screen, and the factor turning
     * depth into the zone into pan velocity.
     */
    public static int mousexsense = 120;
    public static float mousexscale = 0.5f;
    /**
     * Baseline of the first credits line; starts at the bottom of the screen and drawHud moves it
     * up by the scroll speed each frame.
     */
    public static float creditsPosition = dimY;
    public static ArrayList<String> credits = new ArrayList<String>();
    /**
     * Handles menu navigation, pause and rebinding from the keyboard; movement and other game keys
     * come from the PlayerControls listeners added in initMouseHider.
     */
    public KeyListener kl = new KeyListener() {

        // While a rebind is pending the key code is stored at that index, the whole keyboard map
        // is saved under the "::keyboard::" entry of the shared mappings, and the method returns
        // so the key is not also treated as a command.
        public void keyPressed(KeyEvent evt) {
            if (GamePanel.keyboardChange != null) {
                GamePanel.gamePads[1].getKeyboardMap()[keyboardChange.index] = evt.getKeyCode();
                GamePad.controllerMappings.put("::keyboard::", GamePanel.gamePads[1].getKeyboardMap());
                keyboardChange.release();
                return;
            }
            // Enter and Space select, W, S, Up and Down move by one, A, D, Left and Right adjust
            // by two; navMenu ignores all of these unless a menu is open.
            switch (evt.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    navMenu(0);
                    break;
                case KeyEvent.VK_S:
                    navMenu(1);
                    break;
                case KeyEvent.VK_W:
                    navMenu(-1);
                    break;
                case KeyEvent.VK_A:
                    navMenu(-2);
                    break;
                case KeyEvent.VK_D:
                    navMenu(2);
                    break;
                case KeyEvent.VK_SPACE:
                    navMenu(0);
                    break;
                case KeyEvent.VK_DOWN:
                    navMenu(1);
                    break;
                case KeyEvent.VK_UP:
                    navMenu(-1);
                    break;
                case KeyEvent.VK_RIGHT:
                    navMenu(2);
                    break;
                case KeyEvent.VK_LEFT:
                    navMenu(-2);
                    break;
                case KeyEvent.VK_C:
                    if (controlScheme == 'c') {
                    }
                    break;
                case KeyEvent.VK_X:
                    if (controlScheme == 'c') {
                    }
                    break;
                case KeyEvent.VK_SHIFT:
                    if (controlScheme != 'a') {
                    }
                    break;
                case KeyEvent.VK_R:
                    if (controlScheme == 'b') {
                    }
                    if (DebuggerClass.canRecord) {
                    }
                    break;
                case KeyEvent.VK_M:
                    if (Game_2.MULTIPLAYER) {
                        break;
                    }
                    break;
                // Ignored in multiplayer; otherwise toggles the player's pause, which
                // playerPauseRequest refuses while a menu is open.
                case KeyEvent.VK_P:
                    if (Game_2.MULTIPLAYER) {
                        break;
                    }
                    playerPauseRequest();
                    break;
                // Only while the loop runs: a pending controller or key rebind is cancelled first,
                // and only with none pending does Escape open the menu or step back through it.
                case KeyEvent.VK_ESCAPE:
                    if (running) {
                        if (controlChange != null) {
                            controlChange.release();
                            break;
                        }
                        if (keyboardChange != null) {
                            keyboardChange.release();
                            break;
                        }
                        switchMenu();
                    }
                    break;
                case KeyEvent.VK_T:
                    if (DebuggerClass.debug) {
                    }
                    break;
                case KeyEvent.VK_O:
                    if (DebuggerClass.debug) {
                    }
                    break;
                case KeyEvent.VK_K:
                    if (DebuggerClass.debug) {
                    }
                    break;
                case KeyEvent.VK_Q:
                    if (DebuggerClass.debug) {
                    }
                    break;
                case KeyEvent.VK_EQUALS:
                    if (!restricted) {
                    }
                    break;
                case KeyEvent.VK_MINUS:
                    if (!restricted) {
                    }
                    break;
            }
            if (keyboardChange == null) {
            }
        }

        public void keyReleased(KeyEvent evt) {
            switch (evt.getKeyCode()) {
                case KeyEvent.VK_SHIFT:
                    if (controlScheme != 'a') {
                    }
                    break;
                case KeyEvent.VK_C:
                    if (controlScheme == 'c') {
                    }
                    break;
                case KeyEvent.VK_X:
                    if (controlScheme == 'c') {
                    }
                    break;
                case KeyEvent.VK_R:
                    if (controlScheme == 'b') {
                    }
                    break;
            }
        }

        // Backquote flips four debug drawing flags together when not restricted; each one is
        // inverted, so flags that start out of step stay out of step.
        public void keyTyped(KeyEvent e) {
            if (!restricted) {
                if (e.getKeyChar() == '`') {
                    DebuggerClass.drawAi = !DebuggerClass.drawAi;
                    DebuggerClass.drawBulletTrails = !DebuggerClass.drawBulletTrails;
                    DebuggerClass.debugObstacles = !DebuggerClass.debugObstacles;
                    DebuggerClass.drawBadGuyObstacles = !DebuggerClass.drawBadGuyObstacles;
                }
            }
        }
    };
    /**
     * Top-left corner of each of the eight HUD unit slots, keyed 1 to 8; null until drawHud builds
     * it on the first game-screen frame, and updateControls passes no game input until then.
     */
    public static HashMap<Integer, PointInt> slotLocations;
    /**
     * Image-name suffix per HUD element, one of "", "_highlighted" or "_down"; drawHud appends it
     * to the base image name to choose the artwork.
     */
    public static HashMap<String, String> highlightedHUD = new HashMap<String, String>();
    /**
     * Lets drawHud record slot positions on its first pass only.
     */
    private boolean slotsSet = false;
    /**
     * Pointer position in logical 800x480 coordinates, worked out in updateControls; setMap,
     * setMapX and setMapY hold a map change for the loop to apply.
     */
    public static int mousex, mousey, setMapX, setMapY;
    public static boolean setMap = false;
    public static boolean mouseDragEffect;

    /**
     * Queues five integers onto toWrite in a fixed order: the value 1, this player's number, the
     * given ordinal, then the gun's whip-fire value and its fire value.
     */
    private void sendWeaponChange(int ordinal) {
        toWrite.add(new OutDataInt(1));
        toWrite.add(new OutDataInt(myPlayer.playerNumber));
        toWrite.add(new OutDataInt(ordinal));
        toWrite.add(new OutDataInt(myPlayer.gun.getWhipFire()));
        toWrite.add(new OutDataInt(myPlayer.gun.getFire()));
    }

    /**
     * Runs inside gameUpdate, so nothing here happens while paused or during game over: it applies
     * edge-scroll panning, hands input to the right screen, converts the pointer to logical
     * coordinates, refreshes HUD hover states, and handles the lantern toggle and cursor shape.
     */
    public void updateControls() {
        /**
         * This is solely for pixel to pixel panning
         */
        if (panClickMoveX != 0) {
            // Each call moves the camera by a quarter of the velocity (mouseDragSpeed 4), divided
            // by zoom and multiplied by panClickAmp, and keeps three quarters; 20 becomes 15,
            // 11.25 and so on, and once under 0.3 it snaps to 0 so the decay ends.
            getCurrentMap().mouseDragX -= (panClickMoveX / mouseDragSpeed / scale) * panClickAmp;
            panClickX -= (panClickMoveX / mouseDragSpeed);
            panClickMoveX = panClickMoveX - (panClickMoveX / mouseDragSpeed);
            if (Math.abs(panClickMoveX) < 0.3) {
                panClickMoveX = 0;
            }
            if (panClickMoveX == 0) {
                mouseDragEffect = false;
            }
        }
        if (panClickMoveY != 0) {
        }
        if (screen == GAME && slotLocations != null) {
            // Game input waits for slotLocations, which drawHud creates on the first game frame,
            // since the human player's input reads slot positions.
            humanPlayer.input(this);
        } else if (screen == MENU) {
            menuInput.input(this);
        }
        if (mouseE != null) {
            // Screen pointer minus the panel's screen origin, divided by zoom, gives the logical
            // pixel; in full screen the centred image's margin is removed too, so with resX 1920
            // and fullScreenScale 2 the margin is (1920 - 1600) / 2 = 160.
            mousex = (int) ((MouseInfo.getPointerInfo().getLocation().x - getLocationOnScreen().x) / scale);
            mousey = (int) ((MouseInfo.getPointerInfo().getLocation().y - getLocationOnScreen().y) / scale);
            if (Game_2.fullScreen) {
                mousex -= ((resX - dimX * fullScreenScale) / 2) / scale;
                mousey -= ((resY - dimY * fullScreenScale) / 2) / scale;
            }
            // Edge scrolling happens only when neither of the second and third mouse buttons is
            // held, no decaying drag is in progress, and the pointer is below y 8 and above the
            // top of the HUD window.
            if (PlayerControls.mouse2Pressed == false && PlayerControls.mouse3Pressed == false && mouseDragEffect == false && mousey > 8 && mousey < INIData.getINIInt("hud", "window_y", 300)) {
                // Inside the left 120-pixel zone the velocity grows toward the edge: mousex 20
                // gives -(100 * 0.5) = -50, and a pointer past the edge is held at the full -60.
                if (mousex < mousexsense) {
                    panClickMoveX = -(((mousexsense - mousex)) * mousexscale);
                    if (mousex < 0) {
                        panClickMoveX = -((mousexsense)) * mousexscale;
                    }
                }
                // Mirror of the left zone: the right zone starts at x 680, mousex 780 gives (120 -
                // 20) * 0.5 = 50, and past 800 the value is held at 60.
                if (mousex > dimX - mousexsense) {
                    panClickMoveX = (((mousexsense - (dimX - mousex))) * mousexscale);
                    if (mousex > dimX) {
                        panClickMoveX = ((mousexsense)) * mousexscale;
                    }
                }
            }
        }
        // Hover states are rebuilt every call; a slot highlights only if it has a unit cost other
        // than -1 and the pointer is within its image, edges included.
        if (mouseE != null && slotLocations != null) {
            for (int i = 1; i < 9; i++) {
                if (!slotLocations.containsKey(i)) {
                    highlightedHUD.put("hud_slot_" + i, "");//handles empty slots
                } else if (humanPlayer.team.getSlotUnitCost(i) != -1 && (mousex >= slotLocations.get(i).x && mousey >= slotLocations.get(i).y && mousex <= slotLocations.get(i).x + StaticImages.getImage("ui", "hud_slot").getWidth() && mousey <= slotLocations.get(i).y + StaticImages.getImage("ui", "hud_slot").getHeight())) {
                    highlightedHUD.put("hud_slot_" + i, "_highlighted");
                } else {
                    highlightedHUD.put("hud_slot_" + i, "");
                }
            }
            int attackButtonX = INIData.getINIInt("hud", "attack_button_x", 529);
            int attackButtonY = INIData.getINIInt("hud", "attack_button_y", 329);
            // The attack button shows "_down" while the first mouse button is held over it and
            // "_highlighted" while merely hovered.
            if ((mousex >= attackButtonX && mousey >= attackButtonY && mousex <= attackButtonX + StaticImages.getImage("ui", "attack_button").getWidth() && mousey <= attackButtonY + StaticImages.getImage("ui", "attack_button").getHeight())) {
                if (!PlayerControls.mouse1Pressed) {
                    highlightedHUD.put("attack_button", "_highlighted");
                } else {
                    highlightedHUD.put("attack_button", "_down");
                }
            } else {
                highlightedHUD.put("attack_button", "");
            }
            int defendButtonX = INIData.getINIInt("hud", "defend_button_x", 661);
            int defendButtonY = INIData.getINIInt("hud", "defend_button_y", 329);
            if ((mousex >= defendButtonX && mousey >= defendButtonY && mousex <= defendButtonX + StaticImages.getImage("ui", "defend_button").getWidth() && mousey <= defendButtonY + StaticImages.getImage("ui", "defend_button").getHeight())) {
                if (!PlayerControls.mouse1Pressed) {
                    highlightedHUD.put("defend_button", "_highlighted");
                } else {
                    highlightedHUD.put("defend_button", "_down");
                }
            } else {
                highlightedHUD.put("defend_button", "");
            }
        } else {
            // Before slots exist or before any mouse event, every highlight is cleared so drawHud
            // uses plain images.
            highlightedHUD.put("attack_button", "");
            highlightedHUD.put("defend_button", "");
            for (int i = 1; i < 9; i++) {
                highlightedHUD.put("hud_slot_" + i, "");
            }
        }
        // CONTzero is a one-shot request, cleared right after toggling so the lantern switches
        // once per press.
        if (CONTzero) {
            this.myPlayer.switchLantern();
            CONTzero = false;
        }
        // The move cursor shows while either drag button is held on the game screen; any other
        // case restores the default cursor.
        if (screen == GAME && (PlayerControls.mouse3Pressed || PlayerControls.mouse2Pressed)) {
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Returns the slot number 1 to 8 under the point, edges included, or -1; drawHud fills all
     * eight keys in one pass, so a non-empty table has every index this loop reads.
     */
    public static int isSlotClicked(int mousex, int mousey) {
        if (slotLocations == null || slotLocations.isEmpty()) {
            return -1;
        }
        for (int i = 1; i < 9; i++) {
            if ((mousex >= slotLocations.get(i).x && mousey >= slotLocations.get(i).y && mousex <= slotLocations.get(i).x + StaticImages.getImage("ui", "hud_slot").getWidth() && mousey <= slotLocations.get(i).y + StaticImages.getImage("ui", "hud_slot").getHeight())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Detects allied party click
     */
    public static boolean isAlliedClicked(int mousex, int mousey) {
        int attackButtonX = INIData.getINIInt("hud", "allied_selection_x ", 529);
        int attackButtonY = INIData.getINIInt("hud", "allied_selection_y ", 329);
        if ((mousex >= attackButtonX && mousey >= attackButtonY && mousex <= attackButtonX + StaticImages.getImage("ui", "allied").getWidth() && mousey <= attackButtonY + StaticImages.getImage("ui", "allied").getHeight())) {
            return true;
        }
        return false;
    }

    /**
     * False outside the game screen, so the next-level area cannot be hit from the menu or
     * credits.
     */
    public static boolean isNextLevelPressed(int mousex, int mousey) {
        if (GamePanel.screen != GamePanel.GAME) {
            return false;
        }
        int attackButtonX = INIData.getINIInt("hud", "next_level_x", 529);
        int attackButtonY = INIData.getINIInt("hud", "next_level_y", 329);
        if ((mousex >= attackButtonX && mousey >= attackButtonY && mousex <= attackButtonX + StaticImages.getImage("ui", "next_level_button").getWidth() && mousey <= attackButtonY + StaticImages.getImage("ui", "next_level_button").getHeight())) {
            return true;
        }
        return false;
    }

    /**
     * Detects Rebellion party click
     */
    public static boolean isRebelsClicked(int mousex, int mousey) {
        int attackButtonX = INIData.getINIInt("hud", "rebels_selection_x", 529);
        int attackButtonY = INIData.getINIInt("hud", "rebels_selection_y", 329);
        if ((mousex >= attackButtonX && mousey >= attackButtonY && mousex <= attackButtonX + StaticImages.getImage("ui", "rebels").getWidth() && mousey <= attackButtonY + StaticImages.getImage("ui", "rebels").getHeight())) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same settings keys and defaults as the hover code in updateControls, so the
     * highlighted area and the clickable area match.
     */
    public static boolean isAttackClicked(int mousex, int mousey) {
        int attackButtonX = INIData.getINIInt("hud", "attack_button_x", 529);
        int attackButtonY = INIData.getINIInt("hud", "attack_button_y", 329);
        if ((mousex >= attackButtonX && mousey >= attackButtonY && mousex <= attackButtonX + StaticImages.getImage("ui", "attack_button").getWidth() && mousey <= attackButtonY + StaticImages.getImage("ui", "attack_button").getHeight())) {
            return true;
        }
        return false;
    }

    public static boolean isDefendClicked(int mousex, int mousey) {
        int defendButtonX = INIData.getINIInt("hud", "defend_button_x", 661);
        int defendButtonY = INIData.getINIInt("hud", "defend_button_y", 329);
        if ((mousex >= defendButtonX && mousey >= defendButtonY && mousex <= defendButtonX + StaticImages.getImage("ui", "defend_button").getWidth() && mousey <= defendButtonY + StaticImages.getImage("ui", "defend_button").getHeight())) {
            return true;
        }
        return false;
    }

    /**
     * The argument is used as a rate: 60 gives 1000 / 60 = 16 ms, so 16,000,000 ns; integer
     * division makes the pass 16 ms instead of 16.67, and 0 throws ArithmeticException.
     */
    public static void setPeriod(long ms) {
        period = (1000L / ms) * 1000000L;
    }

    /**
     * Intialize class variables
     */
    public GamePanel(Game_2 wcTop, long period, boolean imPlayerOne, boolean imPlayerTwo) {
        // Start for single player or a networked game: the base directory becomes the working
        // directory, and the placeholder tile is loaded first so it exists before any map asks for
        // it.
        this.period = period;
        parent = wcTop;
        this.imPlayerOne = imPlayerOne;
        this.imPlayerTwo = imPlayerTwo;
        this.period = period;
        parent = wcTop;
        setDoubleBuffered(true);
        setIgnoreRepaint(true);
        setFocusTraversalKeysEnabled(false);
        setBackground(Color.black);
        // Preferred size starts ten pixels under the logical frame; paintScreen later resizes the
        // panel to scale times the frame size.
        setPreferredSize(new Dimension(dimX - 10, dimY - 10));
        setFocusable(true);
        addKeyListener(kl);
        // listen for key presses
        // create arrays to store the stats (FPS and 'Average' FPS)
        fpsStore = new double[NUM_FPS];
        upsStore = new double[NUM_FPS];
        for (int i = 0; i < NUM_FPS; i++) {
            fpsStore[i] = 0.0;
            upsStore[i] = 0.0;
        }
        tint = new ColorTintFilter();
        File directory = new File("");
        FULL_DIRECTORY = directory.getAbsolutePath();
        // addImage keeps the first image stored under a key, so a file of the same name met later
        // in loadWorld does not replace this one.
        addImage("no_tile.jpg", new File(FULL_DIRECTORY + "/Worlds/" + world + "/Tiles/" + "no_tile.jpg"));
        setUpRecording();
        initController();
        initMouseHider();
    }

    public GamePanel(Game_2 wcTop, long period, String w, int custmx, int custmy, int custx, int custy) {
        // Test start on a chosen world: testMap makes preRun populate existing maps instead of
        // generating a new universe.
        customStart = true;
        world = w;
        customMapX = custmx;
        customMapY = custmy;
        customX = custx;
        customY = custy;
        parent = wcTop;
        testMap = true;
        this.period = period;
        setDoubleBuffered(true);
        setIgnoreRepaint(true);
        setBackground(Color.black);
        setPreferredSize(new Dimension(dimX - 10, dimY - 10));
        setFocusable(true);
        addKeyListener(kl);
        // listen for key presses
        // create arrays to store the stats (FPS and 'Average' FPS)
        fpsStore = new double[NUM_FPS];
        upsStore = new double[NUM_FPS];
        for (int i = 0; i < NUM_FPS; i++) {
            fpsStore[i] = 0.0;
            upsStore[i] = 0.0;
        }
        tint = new ColorTintFilter();
        addImage("no_tile.jpg", new File(FULL_DIRECTORY + "/Worlds/" + world + "/Tiles/" + "no_tile.jpg"));
        // Takes the class resource URL path, drops its first six characters and cuts it where the
        // packaged jar file name begins; if that name is not in the path, lastIndexOf gives -1 and
        // substring throws.
        String urlPath = this.getClass().getResource("").getPath().substring(6, this.getClass().getResource("").getPath().lastIndexOf("World's Aftermath.jar"));
        urlPath = urlPath.replaceAll("%20", " ");//for when spaces are in folders etc
        FULL_DIRECTORY = urlPath;
        setUpRecording();
        initController();
        initMouseHider();

    }

    /**
     * Registers three separate PlayerControls instances as mouse, motion and key listeners; this
     * class reads button state through static fields of PlayerControls such as mouse1Pressed.
     */
    public void initMouseHider() {
        addMouseListener(new PlayerControls());
        addMouseMotionListener(new PlayerControls());
        addKeyListener(new PlayerControls());
    }

    /**
     * Uses a fully transparent 16x16 ARGB image with its hot spot at the top left as the cursor,
     * which makes the pointer invisible over the panel.
     */
    private void hideCursor() {
        // Transparent 16 x 16 pixel cursor image.
        BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

        // Create a new blank cursor.
        Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                cursorImg, new Point(0, 0), "blank cursor");
        setCursor(blankCursor);
    }

    /**
     * Loads a TrueType file from ./Fonts/ whose name is the ui setting for the given key;
     * Font.createFont returns a 1-point font, which is why callers call deriveFont to get a usable
     * size.
     */
    public Font getFont(String name) {
        name = name.trim();
        if (!fonts.containsKey(name)) {
            Font f;
            try {
                f = Font.createFont(Font.TRUETYPE_FONT, new File("./Fonts/" + (INIData.getINIString("ui", name, ""))));
                fonts.put(name, f);
            } catch (Exception ex) {
                System.out.println("font error:" + name);
                ex.printStackTrace();
                f = new Font("Serif", Font.BOLD, 8);
                fonts.put(name, f);
            }
        }
        return fonts.get(name);
    }

    /**
     * Basically what this does is looks for a button push and upon finding one
     * sets the GamePad to the found Controller overiding any other map and also
     * enabbling a way for mapping a key if need be. It also puts it into the
     * HashMap so we know where its buttons and stuff are
     */
    private static void remapController(GamePad g) {
        /**
         * make sure to look for a change press
         */
        if (controlChange != null) {
            // Blocks the loop thread until a pad component is pressed, the rebind is cancelled or
            // the game stops, so nothing renders meanwhile; the time spent is added to loadTime so
            // it is not treated as a late frame.
            long start = System.nanoTime();
            darEnvPlugin =
                    new net.java.games.input.DirectAndRawInputEnvironmentPlugin();
            Controller controllers[] = darEnvPlugin.getControllers();
            while (running && controlChange != null) {
                for (int i = 0; i < controllers.length; i++) {
                    if (controllers[i] instanceof Keyboard || controllers[i] instanceof Mouse) {//we do not need to remap the keyboard or the mouse
                        continue;
                    }
                    if (controllers[i].poll()) {
                        int j = 0;
                        while (j < controllers[i].getComponents().length) {
                            // a fully deflected analog component is skipped
                            if (!(controllers[i].getComponents()[j].isAnalog() && controllers[i].getComponents()[j].getPollData() == 1.0) && (controllers[i].getComponents()[j].getName().equals("Hat Switch") && controllers[i].getComponents()[j].getPollData() != 0 || (controllers[i].getComponents()[j].getPollData() > 0.8f || controllers[i].getComponents()[j].getPollData() < -0.8f))) {
                                if (gamePads[1] == null) {
                                    gamePads[1] = new GamePad(controllers[i]);
                                } else {
                                    gamePads[1].controller = controllers[i];
                                }
                                gamePads[1].map[controlChange.index] = j;
                                // A hat switch reports every direction in one value, so rebinding
                                // any of the direction indices 5 to 8 to it points all four at the
                                // same component; updateController decodes the direction from the
                                // value.
                                if (controllers[i].getComponents()[j].getName().equals("Hat Switch") & (controlChange.index == 5 | controlChange.index == 6 | controlChange.index == 7 | controlChange.index == 8)) {//it probably is a fake dpad!
                                    gamePads[1].map[5] = j;
                                    gamePads[1].map[6] = j;
                                    gamePads[1].map[7] = j;
                                    gamePads[1].map[8] = j;
                                }
                                gamePads[1].loadFromArray(gamePads[1].map);
                                GamePad.controllerMappings.put(controllers[i].getName(), gamePads[1].map);
                                controllerFound = false;
                                // controllerFound is cleared and the counter set near its limit,
                                // so updateController rescans shortly and picks up the mapping
                                // just saved.
                                controllerCheck = 190;//reset this so it checks for any controller loadable
                                controlChange.release();
                                loadTime += (System.nanoTime() - start);
                                return;
                            }
                            j++;
                        }
                    }
                }
            }
            loadTime += (System.nanoTime() - start);
        }
    }

    /**
     * Adopts the first connected controller whose name has a saved mapping; when none matches,
     * gamePads[1] and controllerFound are left as they were.
     */
    public static void initController() {
        long start = System.nanoTime();
        darEnvPlugin =
                new net.java.games.input.DirectAndRawInputEnvironmentPlugin();
        Controller controllers[] = darEnvPlugin.getControllers();
        for (int i = 0; i < controllers.length; i++) {
            if (GamePad.controllerMappings.containsKey(controllers[i].getName())) {
                controllerFound = true;
                gamePads[1] = new GamePad(controllers[i]);
                gamePads[1].loadFromArray(GamePad.controllerMappings.get(controllers[i].getName()));
                break;
            }
        }
        loadTime += (System.nanoTime() - start);
    }

    public void setUpRecording() {
        // Folder named month_day_year under Recordings; Calendar.MONTH counts from zero, so
        // January gives 0, and mkdir creates only the last folder in the path.
        RECORDING_DIRECTORY = FULL_DIRECTORY + "/Recordings/" + GregorianCalendar.getInstance().get(GregorianCalendar.MONTH) + "_" + GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_MONTH) + "_" + GregorianCalendar.getInstance().get(GregorianCalendar.YEAR);
        (new File(RECORDING_DIRECTORY)).mkdir();
        recordings = new ArrayList(100);
    }

    /**
     * Starting here means initGame and the loop thread begin only after the panel is attached to a
     * displayable window.
     */
    public void addNotify() {
        super.addNotify();
        // wait for JPanel to be added before starting
        startGame();
        // start the thread
    }

    /**
     * Starts a new loop thread unless one exists and is already running.
     */
    private void startGame() {
        // initialise and start the thread
        if ((animator == null) || !running) {
            initGame();
            animator = new Thread(this);
            animator.setPriority(Thread.MAX_PRIORITY);
            animator.start();
        }
    }

    // initialise the game
    private void initGame() {
        // Reseeds Dice from its own next value; saveMappingGen prints Dice.getSeed so a generated
        // layout can be told apart.
        Dice.setSeed(Dice.nextLong());
        // The chained assignment sets all six entries to startingLives.
        lives[1] = lives[0] = lastLives[1] = lastLives[0] = maxLives[1] = maxLives[0] = startingLives;
        heartBlinkVis[1] = heartBlinkVis[0] = 6;
        heartBlinkMax[1] = heartBlinkMax[0] = 12;
        DebuggerClass.init(myPlayer);
        Cipher.init();
        GameSettings.init();
        GamePad.init();
        // An empty pad keeps gamePads[1] non-null before any controller is found, since key
        // rebinding writes into its keyboard map.
        gamePads[1] = new GamePad(null);//this is for if no controller plugged in etc.
        Gun.init();
        GameMode.loadGameMode("dat/normal_game.ini");
        menus = new MenuStack(this);
        eventList = new GPEventList(this);
        titles = new ArrayList<Wording>();
        initStaticValues();
        loadWorld();
    }

    /**
     * Music resumes even when a menu is still open, but the pause flag and sound effects wait
     * until the menu is closed, and effects stay paused while the player's own pause is on.
     */
    public void resumeGame() {
        musicManager.resume();
        if (menu) {
            return;
        }
        isPaused = false;
        if (!GamePanel.isPausedAtAll() && joal != null) {
            joal.resumePlay();
        }
    }

    public static boolean isPaused() {
        return isPaused;
    }

    public static boolean isPausedAtAll() {
        if (!manualPaused && !isPaused) {
            return false;
        }
        return true;
    }

    /**
     * Ignored while a menu is open; if the system pause is on without a manual pause, the request
     * only clears manualPaused and cannot set it.
     */
    public void playerPauseRequest() {
        if (menu) {
            return;
        }
        if (!manualPaused && !isPaused) {
            manualPaused = true;
        } else {
            manualPaused = false;
        }
    }

    /**
     * Sets the system pause and pauses both music and effects; the effects call is skipped if the
     * sound system does not exist yet.
     */
    public void pauseGame() {
        isPaused = true;
        musicManager.pause();
        if (joal != null) {
            joal.pauseSystem();
        }
    }

    /**
     * The loop ends at its next check, after which run restores the display and calls exit.
     */
    public static void stopGameStatic() {
        running = false;
    }

    void stopGameNotStatic() {
        running = false;
    }

    /**
     * A next_sequence of "credits" switches to the credits screen without loading anything;
     * otherwise the sequence file is injected and its starting map (default 1000,1000) loaded at
     * once, and setMap makes the loop reload those same coordinates on its next pass.
     */
    public void nextCampaignLevel() {
        String sequence = INIData.getINIString("game", "next_sequence", "");
        if (sequence.equals("credits")) {
            screen = CREDITS;
            return;
        }
        INIData.injectFile("sequences" + System.getProperty("file.separator") + sequence + ".ini");
        int iniInt = INIData.getINIInt("game", "map_x", 1000);
        setMapX = iniInt;
        UniverseCreator.startMapX = iniInt;
        currentMapX = iniInt;
        int iniInt1 = INIData.getINIInt("game", "map_y", 1000);
        setMapY = iniInt1;
        UniverseCreator.startMapY = iniInt1;
        currentMapY = iniInt1;
        screen = GAME;
        loadMap(currentMapX, currentMapY);
        changeMap(currentMapX, currentMapY);
        getCurrentMap().resetCamera(myPlayer);
        setMap = true;
        GAME_OVER = false;
    }

    // ------------- game life cycle methods ------------
    public void run() {
        /*
        Repeatedly update, render, sleep so loop takes close
        to period nsecs.
        Sleep inaccuracies are handled.
         */
        preRun();
        long beforeTime = 0L,
                afterTime = 0L,
                timeDiff = 0L,
                sleepTime = 0L;
        long overSleepTime = 0L;
        int noDelays = 0;
        long excess = 0L;
        gameStartTime = System.nanoTime();
        prevStatsTime = gameStartTime;
        beforeTime = gameStartTime;
        menuInput = new TeamSelectionInput();
        running = true;
        this.requestFocus();
        // gets focus for the JPanel
        setMap = true;
        // Starting map from the game settings, default 1000,1000; setMap makes the first pass load
        // and enter it.
        int iniInt = INIData.getINIInt("game", "map_x", 1000);
        setMapX = iniInt;
        UniverseCreator.startMapX = iniInt;
        currentMapX = iniInt;
        int iniInt1 = INIData.getINIInt("game", "map_y", 1000);
        setMapY = iniInt1;
        UniverseCreator.startMapY = iniInt1;
        currentMapY = iniInt1;
        MusicShuffler.init();
        while (running) {
            // Runs on every pass, even when shouldUpdate is false, so held-direction repeats keep
            // their pace through loading.
            controllerMenuUpdate();
            if (setMap) {
                currentMapX = setMapX;
                currentMapY = setMapY;
                System.out.println("setting " + currentMapX + "," + currentMapY);
                loadMap(currentMapX, currentMapY);
                changeMap(currentMapX, currentMapY);
                setMap = false;
            }
            long start = System.nanoTime();
            // A restart clears data, starts a 16-frame white fade in and reloads the requested
            // map; the screen switches to GAME only when setMapY is 1000 or more.
            if (restartGame) {
                System.gc();
                clearData();
                Map.nextLocation = null;
                setFadeIn(Color.white, 16);
                currentMapX = setMapX;
                currentMapY = setMapY;
                if (setMapY >= 1000) {
                    screen = GAME;
                }
                loadMap(currentMapX, currentMapY);
                changeMap(currentMapX, currentMapY);
                setMap = false;
                restartGame = false;
                initScripts();
            } else if (nextSpawn != null) {
                putPlayerOnMap(myPlayer, nextSpawn.columnNum, nextSpawn.levelNum);
                if (nextSpawn.overrideScript) {
                    myPlayer.posX = nextSpawn.playerX;
                    myPlayer.posY = nextSpawn.playerY;
                }
                nextSpawn = null;
            }
            // Map coordinates are saved around the window switch and put back; FULLSCREENDEFAULT
            // is one-shot and cleared after the first switch.
            if (switchFullScreen || FULLSCREENDEFAULT) {
                int x = getMapX();
                int y = getMapY();
                parent.switchFullScreen(resX, resY, resBitRate, resRefreshRate);
                currentMapX = x;
                currentMapY = y;
                switchFullScreen = false;
                if (FULLSCREENDEFAULT) {
                    FULLSCREENDEFAULT = false;
                }
            }
            // Time spent on map loading, restarts and screen switches is collected in loadTime and
            // later subtracted, so a slow load does not trigger catch-up updates.
            loadTime += (System.nanoTime() - start);
            long timerT = System.nanoTime();
            if (shouldUpdate) {
                gameClientPre();
                eventList.update();
                for (Wording w : titles) {
                    w.update();
                }
                musicManager.update();
                if (screen == GAME) {
                    MusicShuffler.playSong();
                }
                updateSound();
                // loadGame starts true, so the first updating pass restores the saved game in
                // single player and rescans controllers once.
                if (loadGame) {
                    if (Game_2.MULTIPLAYER == false) {
                        loadGame(false);
                    }
                    initController();
                    loadGame = false;
                }
                updateController();
                // With slowMo 1 the counter reaches the limit on every pass, so gameUpdate runs
                // each time.
                slowMoCount++;
                if (slowMoCount >= slowMo) {
                    gameUpdate();
                    slowMoCount = 0;
                } else if (updatePlayer) {
                    for (Player p : players) {
                        p.update();
                    }
                    myPlayer.setSoundPos();
                }
                gameClientPost();
                gameRender();
                if (showRenderSpeed) {
                    System.out.println("" + getCurrentMap().getLocation() + ": render time is " + ((System.nanoTime() - timerT) / 1000000L));
                }
                paintScreen();
                // Called on every updating pass, but it returns at once unless a controller rebind
                // is pending.
                remapController(gamePads[1]);
            }
            afterTime = System.nanoTime();
            // time spent loading maps is left out of the frame time
            timeDiff = afterTime - beforeTime - loadTime;
            loadTime = 0;
            if (runningTimer) {
                timer += timeDiff / 1000000L;
            }
            // sleep until the end of the timeslot
            sleepTime = period - timeDiff;
            if (sleepTime > 0L) {
                // some time left in this cycle
                try {
                    // Sleep takes whole milliseconds: with a 16,000,000 ns period and 10 ms of
                    // work, sleepTime is 6,000,000 ns and the thread sleeps 6 ms.
                    Thread.sleep(sleepTime / 1000000L);
                    // nano -> ms
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                overSleepTime = (System.nanoTime() - afterTime) - sleepTime;
            } else {
                // sleepTime <= 0; the frame took longer than the period
                excess -= sleepTime;
                // store excess time value
                overSleepTime = 0L;
                // After 56 late passes in a row the thread yields once, so other threads still get
                // time when no pass sleeps.
                if (++noDelays >= NO_DELAYS_PER_YIELD) {
                    Thread.yield();
                    // give another thread a chance to run
                    noDelays = 0;
                }
            }
            beforeTime = System.nanoTime();
            /*
            If frame animation is taking too long, update the game state
            without rendering it, to get the updates/sec nearer to
            the required FPS.
             */
            int skips = 0;
            // Catch-up updates without rendering: a 50 ms pass with a 16 ms period leaves 34 ms of
            // excess, giving two extra gameUpdate calls (34 to 18 to 2); at most 10, and excess is
            // reset after, so lag is never carried over.
            while ((excess > period) && (skips < MAX_FRAME_SKIPS)) {
                excess -= period;
                if (shouldUpdate) {
                    gameUpdate();
                } // update state but don't render
                skips++;
            }
            excess = 0;
            framesSkipped += skips;
            storeStats();
            // Debug map-generation snapshot: saved once per request, and the loop ends afterwards
            // if an exit was asked for.
            if (DebuggerClass.mappingGen) {
                DebuggerClass.mappingGen = false;
                saveMappingGen();
                if (DebuggerClass.mappingGenExit) {
                    running = false;
                }
            }
        }
        // On leaving full screen the window is hidden, the full-screen window released and the
        // original display mode restored when the device supports changes.
        if (parent.fullScreen) {
            parent.setVisible(false);// hide the game window
            parent.gd.setFullScreenWindow(null);
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();
            if (gd.isDisplayChangeSupported()) {
                gd.setDisplayMode(parent.OLDDM);
                // Go back to original display mode
            }
        }
        exit();
    }

    /**
     * Tries the sound cleanup up to 100 times until it reports success, releases music, writes out
     * any recordings, then ends the process.
     */
    public void exit() {
        RECORD_SCREEN = false;
        int attempts = 100;
        while (attempts > 0) {
            if (joal.cleanUp()) {
                break;
            }
            attempts--;
        }
        musicManager.releaseTracks();
        if (recordings.size() > 0) {
            for (Object r : recordings) {
                ((Recording) r).output();
            }
            recordings.clear();
        }
        System.exit(0);
    }

    /**
     * Reads the world's Objects, Tiles, Backgrounds and Scripts folders, then the map sources,
     * then builds the maps around the current coordinates; a missing folder makes listFiles return
     * null and the resulting exception skips every later step, being only printed.
     */
    private void loadWorld() {
        try {
            File folder = new File(FULL_DIRECTORY + "/Worlds/" + world + "/Objects");
            listOfFiles = folder.listFiles();
            for (int i = 0; i < listOfFiles.length; i++) {
                this.loadAnimations(listOfFiles[i].getName());
            }
            folder = new File(FULL_DIRECTORY + "/Worlds/" + world + "/Tiles");
            listOfFiles = folder.listFiles();
            for (int i = 0; i < listOfFiles.length; i++) {
                // Subfolders of Tiles are skipped; only files are loaded as tiles.
                if (listOfFiles[i].isDirectory()) {
                    continue;
                }
                addImage(listOfFiles[i].getName(), listOfFiles[i]);
            }
            folder = new File(FULL_DIRECTORY + "/Worlds/" + world + "/Backgrounds");
            listOfFiles = folder.listFiles();
            for (int i = 0; i < listOfFiles.length; i++) {
                backgrounds.put(listOfFiles[i].getName(), toCompatibleImage(ImageIO.read(listOfFiles[i])));
            }
            folder = new File(FULL_DIRECTORY + "/Worlds/" + world + "/Scripts");
            listOfFiles = folder.listFiles();
            for (int i = 0; i < listOfFiles.length; i++) {
                if (listOfFiles[i] != null && listOfFiles[i].isFile()) {
                    if (listOfFiles[i].getName().endsWith(".ms")) {
                        Scanner sc = new Scanner(listOfFiles[i]);
                        String s = "";
                        while (sc.hasNextLine()) {
                            s += sc.nextLine() + System.getProperty("line.separator");
                        }
                        sc.close();
                        scripts.put(listOfFiles[i].getName(), s);
                    } else if (listOfFiles[i].getName().endsWith(".map")) {
                        specialMaps.put(listOfFiles[i].getName(), listOfFiles[i]);
                    }
                }
            }
            // A packed maps.mpk is used when present; otherwise loose level files are read from
            // Maps/gen, or from Maps itself when gameType is 0.
            File pack = new File(FULL_DIRECTORY + "/Worlds/" + world + "/Maps/maps.mpk");
            if (pack.exists()) {
                mapPack.read(FULL_DIRECTORY + "/Worlds/" + world + "/Maps/maps.mpk", true);
            } else {
                String mapsLoc = FULL_DIRECTORY + "/Worlds/" + world + "/Maps/gen";
                if (UniverseCreator.gameType == 0) {
                    mapsLoc = FULL_DIRECTORY + "/Worlds/" + world + "/Maps";
                }
                folder = new File(mapsLoc);
                listOfFiles = folder.listFiles();
                for (int i = 0; i < listOfFiles.length; i++) {
                    // Names containing "~" or lacking "lvl" are skipped; the rest must start with
                    // two whitespace-separated integers before the extension, so "3 1000.lvl"
                    // loads as map x 3, y 1000.
                    if (getIncomplete(listOfFiles[i].getName())) {
                        listOfFiles[i] = null;
                    }
                    if (listOfFiles[i] != null && removeTXT(listOfFiles[i].getName())) {
                        listOfFiles[i] = null;
                    }
                    if (listOfFiles[i] != null && listOfFiles[i].isFile()) {
                        Scanner fileLoader = new Scanner(getPrefix(listOfFiles[i].getName()));
                        int loadedMapX = fileLoader.nextInt();
                        int loadedMapY = fileLoader.nextInt();
                        Scanner s = new Scanner(listOfFiles[i]);
                        String lvl = "";
                        while (s.hasNextLine()) {
                            lvl += s.nextLine() + "\n";
                        }
                        s.close();
                        mapPack.putMapString(loadedMapX, loadedMapY, lvl);
                        mapsToRemove.add(loadedMapX + " " + loadedMapY);
                    }
                }
            }
            // Builds the 3x3 block of maps around whatever coordinates are current when this runs,
            // skipping keys the pack lacks or that are already built.
            for (int x = currentMapX - 1; x < currentMapX + 2; x++) {
                for (int y = currentMapY - 1; y < currentMapY + 2; y++) {
                    if (mapPack.containsKey(x + " " + y) && !maps.containsKey(x + " " + y)) {
                        try {
                            maps.put(x + " " + y, new Map(this, x, y, world));
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            System.out.println("ERROR LOADING MAP " + x + " " + y);
                        }
                    }
                }
            }
            this.requestFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadAnimations(String w) throws Exception {
        try {
            File f = new File(FULL_DIRECTORY + "/Worlds/" + world + "/Objects/" + w + "/info.dat");
            if (f.exists()) {
                BufferedImage objImg;
                Scanner sc3 = new Scanner(f);
                while (sc3.hasNext()) {
                    String token = sc3.next();
                    if (token.equals("o")) {
                        token = sc3.next();
                        objImg = ImageIO.read(new File(FULL_DIRECTORY + "/Worlds/" + world + "/Objects/" + w + "/" + token));
                        objectAnimMap.put(w + getPrefix(token) + 0, objImg);
                        if (sc3.hasNextLine()) {
                            sc3.nextLine();
                        }
                    } else if (token.equals("s")) {
                        int tmpInt = sc3.nextInt();
                        token = sc3.next();
                        objImg = ImageIO.read(new File(FULL_DIRECTORY + "/Worlds/" + world + "/Objects/" + w + "/" + token));
                        for (int i = 0; i < tmpInt; i++) {
                            // Frame width is the image width divided by n, so a 96-pixel strip
                            // with n 3 gives 32-pixel frames at x 0, 32 and 64; any leftover
                            // pixels from the division are dropped.
                            BufferedImage tmp = objImg.getSubimage((objImg.getWidth() / tmpInt) * i, 0, (objImg.getWidth() / tmpInt), objImg.getHeight());
                            objectAnimMap.put(w + getPrefix(token) + i, tmp);
                        }
                        if (sc3.hasNextLine()) {
                            sc3.nextLine();
                        }
                    }
                }
                sc3.close();
            }
        } catch (Exception ex) {
            System.out.println(ex + "@Gamepanel.loadAnimations");
            ex.printStackTrace();
        }
    }

    /**
     * Nothing advances while paused or after game over, including transitions and fades.
     */
    private void gameUpdate() {
        if (manualPaused) {
            return;
        } else if (isPaused) {
            return;
        } else if (gameOver) {
            return;
        }
        updateTransition();
        if (tintApplied || desaturate) {
            // The counter falls while strictly between 0 and fadeMax; setFadeIn(16) gives counter
            // 16 and max 17, so it reaches 0 after 16 updates and is cleared on the next.
            if (fadeCounter < fadeMax && fadeCounter > 0) {
                fadeCounter -= 1;
            } else if (fadeCounter <= 0) {
                fadeCounter = 0;
                fadeMax = 0;
                tintApplied = false;
                // A finished fade out leaves a held full tint (counter and max both 1), which
                // gameRender draws as a solid colour until cleared.
                if (fadeOut == 1) {
                    fadeMax = 1;
                    fadeCounter = 1;
                    tintApplied = true;
                }
                fadeOut = 0;
            }
        }
        updateControls();
        // Map update runs before physics and camera; the current map must be loaded, since the map
        // table is read directly here.
        maps.get(currentMapX + " " + currentMapY).update();
        maps.get(currentMapX + " " + currentMapY).physicsUpdate();
        getCurrentMap().updateCamera();
        if (beginGame) {
            getCurrentMap().resetCamera(myPlayer);
            beginGame = false;
        }
    }

    /**
     * Draws the whole frame into dbImage; nothing reaches the screen until paintScreen copies it.
     */
    private void gameRender() {
        // The frame is recreated when missing or when the retro filter setting no longer matches
        // the image type, grayscale versus screen-compatible.
        if (dbImage == null || (retroFilter && dbImage.getType() != BufferedImage.TYPE_BYTE_GRAY) || (!retroFilter && dbImage.getType() == BufferedImage.TYPE_BYTE_GRAY)) {
            if (retroFilter) {
                dbImage = new BufferedImage(dimX, dimY, BufferedImage.TYPE_BYTE_GRAY);
            } else {
                dbImage = createNewImage((BufferedImage) createImage(dimX, dimY));
            }
            if (dbImage == null) {
                System.out.println("dbImage is null");
                return;
            } else {
                dbg = (Graphics2D) dbImage.getGraphics();
            }
            dbg.setClip(0, 0, dimX, dimY);
        }
        // Speed hints with antialiasing off and nearest-neighbour scaling keep pixel art sharp and
        // cheap to draw.
        dbg.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        dbg.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        dbg.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        dbg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        dbg.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        dbg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        // When the counter equals fadeMax, as with setTint or a finished fade out, the frame is
        // filled with the tint colour and the map is not drawn at all.
        if (tintApplied && fadeCounter == fadeMax) {
            dbg.setColor(tintColor);
            dbg.fillRect(0, 0, dimX, dimY);
        } else {
            dbg.setColor(Color.black);
            dbg.fillRect(0, 0, dimX, dimY);
            // Map drawing errors are printed and drawing continues, so the HUD and overlays still
            // appear.
            try {
                maps.get(currentMapX + " " + currentMapY).drawLayers(dbg, clippingArea);
            } catch (Exception ex) {
                System.out.println(ex + "@GamePanel.draw");
                ex.printStackTrace();
            }
            drawHud(dbg);
            if (gameOver) {
                gameOverMessage(dbg);
            }
            for (Wording w : titles) {
                w.draw(dbg, 0, 0);
            }
            if (tintApplied && fadeCounter != fadeMax) {
                // Alpha is |fadeOut - counter / max|: a 16-frame fade in starts at 16/17, about
                // 0.94, and clears to 0, while a fade out starts near 0.06 and rises toward 1.
                dbg.setColor(new Color(tintColor.getRed() / 255f, tintColor.getGreen() / 255f, tintColor.getBlue() / 255f, Math.abs(fadeOut - (fadeCounter / fadeMax))));
                dbg.fillRect(0, 0, dimX, dimY);
            }
            if (getCurrentMap().shop) {
                getCurrentMap().drawShopText(dbg);
            }
            drawTransition();
            // Paused frames are darkened by a 70 percent black layer before the menu or Paused
            // text is drawn on top.
            if (manualPaused || isPaused) {
                dbg.setColor(new Color(0f, 0f, 0f, .7f));
                dbg.fillRect(0, 0, dimX, dimY);
            }
            if (menu) {
                menus.render(dbg);
            } else if (manualPaused || isPaused) {
                if (pauseBlink > 0) {
                    pauseBlink--;
                } else {
                    pauseBlink = pauseMax;
                }
                if (pauseBlink <= pauseVis) {
                    Font f = dbg.getFont();
                    dbg.setFont(getFont("general_font").deriveFont((float) 16));
                    dbg.setColor(new Color(1f, 0f, 0f, .75f));
                    drawStringCentered(dbg, "Paused", 70);
                    dbg.setFont(f);
                    Composite c = dbg.getComposite();
                    dbg.setComposite(alphaComp.getInstance(AlphaComposite.SRC_OVER, 0.75f));
                    dbg.setComposite(c);
                }
                // The minimap shows while paused only on ordinary levels of gameType 1; the module
                // index is camera position over screen size, so camera x 1700 gives 1700 / 800 =
                // 2.
                if (!getCurrentMap().shop && !getCurrentMap().overworld && getCurrentMap().boss == 0 && UniverseCreator.gameType == 1) {
                    Composite c = dbg.getComposite();
                    dbg.setComposite(alphaComp.getInstance(AlphaComposite.SRC_OVER, 0.9f));
                    int cameraModuleX = (int) getCurrentMap().getCameraX() / GamePanel.dimX;
                    int cameraModuleY = (int) getCurrentMap().getCameraY() / GamePanel.dimY;
                    MiniMap.drawMap(getCurrentMap().levelNumber, MiniMap.MINIMAP_PADDING, cameraModuleX, cameraModuleY, dbg, 400, 180);
                    dbg.setComposite(c);
                }
            }
            // Each frame is written as a PNG named by nanoTime, and the red dot is drawn after
            // saving, so it appears on screen but not in the files.
            if (RECORD_SCREEN) {
                try {
                    ImageIO.write(dbImage, "png", new File(RECORDING_DIRECTORY + "/" + System.nanoTime() + ".png"));
                } catch (IOException ex) {
                    Logger.getLogger(GamePanel.class.getName()).log(Level.SEVERE, null, ex);
                    ex.printStackTrace();
                }
                dbg.setColor(Color.red);
                dbg.fillOval(20, 20, 16, 16);
            }
        }
        if (retroFilter) {
            int w = dbImage.getWidth();
            int h = dbImage.getHeight();
            for (int y = 0; y < 60; y++) {
                dbImage.setRGB(Dice.roll(w) - 1, Dice.roll(h) - 1, Dice.nextBoolean() ? 0xffeeeeee : 0xff111111);
            }
        }
    }

    /**
     * Centres the text by measuring it; y is (480 minus the font height) / 2 and is used as the
     * baseline.
     */
    private void gameOverMessage(Graphics2D g) {
        String msg = "Game Over";
        metrics = g.getFontMetrics(getFont("general_font"));
        int x = (dimX - metrics.stringWidth(msg)) / 2;
        int y = (dimY - metrics.getHeight()) / 2;
        g.setColor(Color.red);
        g.setFont(getFont("general_font"));
        g.drawString(msg, x, y);
    }

    /**
     * Draws straight through getGraphics because repaints are ignored; in a window the frame is
     * scaled by scale, in full screen by fullScreenScale, and the margin offsets are divided by
     * that factor so they land at the true margin after scaling.
     */
    private void paintScreen() {
        Graphics2D g;
        try {
            g = (Graphics2D) this.getGraphics();
            int offSetX = 0, offSetY = 0;
            if (g != null && dbImage != null) {
                if (!parent.fullScreen) {
                    offSetY = 0;
                    offSetX = 0;
                } else {
                    offSetX = ((resX - dimX * fullScreenScale) / 2);
                    offSetY = ((resY - dimY * fullScreenScale) / 2);
                }
                // The panel and window are resized when the zoom changed or the window is narrower
                // than the scaled frame, then the window is packed and centred again.
                if (scale != lastScale || parent.getSize().width < scale * dimX) {
                    this.setSize(new Dimension(scale * dimX, scale * dimY));
                    this.setPreferredSize(new Dimension(scale * dimX, scale * dimY));
                    this.setMaximumSize(new Dimension(scale * dimX, scale * dimY));
                    this.setMinimumSize(new Dimension(scale * dimX, scale * dimY));
                    parent.pack();
                    parent.setLocationRelativeTo(null);
                }
                lastScale = scale;
                if (parent.fullScreen) {
                    AffineTransform backup = g.getTransform();
                    g.scale(fullScreenScale, fullScreenScale);
                    g.drawImage(dbImage, offSetX / fullScreenScale, offSetY / fullScreenScale, null);
                    g.setTransform(backup);
                } else {
                    g.setClip(0, 0, dimX * scale, dimY * scale);
                    AffineTransform backup = g.getTransform();
                    g.scale(scale, scale);
                    g.drawImage(dbImage, offSetX, offSetY, null);
                    g.setTransform(backup);
                }
                g.dispose();
            }
        } catch (Exception e) {
            System.out.println("Graphics context error: " + e);
            e.printStackTrace();
        }
    }

    // methods to print the average stats and total time
    private void storeStats() {
        frameCount++;
        statsInterval += period;
        if (statsInterval >= MAX_STATS_INTERVAL) {
            // record stats every MAX_STATS_INTERVAL
            long timeNow = System.nanoTime();
            timeSpentInGame = (int) ((timeNow - gameStartTime) / 1000000000L);
            // ns --> secs
            long realElapsedTime = timeNow - prevStatsTime;
            // time since last stats collection
            totalElapsedTime += realElapsedTime;
            double timingError = ((double) (realElapsedTime - statsInterval) / statsInterval) * 100.0;
            totalFramesSkipped += framesSkipped;
            double actualFPS = 0;
            // calculate the latest FPS and UPS
            double actualUPS = 0;
            if (totalElapsedTime > 0) {
                actualFPS = (((double) frameCount / totalElapsedTime) * 1000000000L);
                actualUPS = (((double) (frameCount + totalFramesSkipped) / totalElapsedTime) * 1000000000L);
            }
            // store the latest FPS and UPS
            fpsStore[(int) statsCount % NUM_FPS] = actualFPS;
            upsStore[(int) statsCount % NUM_FPS] = actualUPS;
            statsCount = statsCount + 1;
            // totals
            double totalFPS = 0;
            double totalUPS = 0;
            for (int i = 0; i < NUM_FPS; i++) {
                totalFPS += fpsStore[i];
                totalUPS += upsStore[i];
            }
            // find the average FPS/UPS
            if (statsCount < NUM_FPS) {
                // Until ten samples exist the total is divided by the sample count, since empty
                // slots hold 0: 60, 58 and 62 give 180 / 3 = 60.
                averageFPS = totalFPS / statsCount;
                averageUPS = totalUPS / statsCount;
            } else {
                averageFPS = totalFPS / NUM_FPS;
                averageUPS = totalUPS / NUM_FPS;
            }
            framesSkipped = 0;
            prevStatsTime = timeNow;
            statsInterval = 0L;
            // reset
        }
    }

    private void printStats() {
        System.out.println("Frame Count/Loss: " + frameCount + " / " + totalFramesSkipped);
        System.out.println("Average FPS: " + df.format(averageFPS));
        System.out.println("Average UPS: " + df.format(averageUPS));
        System.out.println("Time Spent: " + timeSpentInGame + " secs");
    }

    /**
     * Drops everything from the last dot: "a.b.png" gives "a.b", and a name without a dot is
     * returned unchanged.
     */
    public String getPrefix(String fnm) {
        int posn;
        if ((posn = fnm.lastIndexOf(".")) == -1) {
            return fnm;
        }
        return fnm.substring(0, posn);
    }

    /**
     * True means discard: a name with no "lvl" anywhere in it returns true.
     */
    public boolean removeTXT(String fnm) {
        int posn;
        if ((posn = fnm.lastIndexOf("lvl")) == -1) {
            return true;
        }
        return false;
    }

    /**
     * True when "ms" appears nowhere in the name.
     */
    public boolean removeMS(String fnm) {
        int posn;
        if ((posn = fnm.lastIndexOf("ms")) == -1) {
            return true;
        }
        return false;
    }

    /**
     * True when the name contains "~" anywhere.
     */
    public boolean getIncomplete(String fnm) {
        int posn;
        if ((posn = fnm.lastIndexOf("~")) == -1) {
            return false;
        }
        return true;
    }

    public double getGrav() {
        return Gravity;
    }

    public Map getMap() {
        return maps.get(currentMapX + " " + currentMapY);
    }

    public int getMapX() {
        return currentMapX;
    }

    public int getMapY() {
        return currentMapY;
    }

    /**
     * Returns null when no map is built for the current coordinates.
     */
    public static Map getCurrentMap() {
        return maps.get(currentMapX + " " + currentMapY);
    }

    /**
     * After loading, a map that is part of a larger one switches the coordinates to its owner's
     * (partOfX, partOfY); the owner is then initialized, the player bound to it, the camera reset
     * and distant maps unloaded.
     */
    public void changeMap(int x, int y) {
        currentMapX = x;
        currentMapY = y;
        loadMap(currentMapX, currentMapY);
        if (getCurrentMap().partOf == true) {
            int max = getCurrentMap().partOfX;
            int may = getCurrentMap().partOfY;
            currentMapX = max;
            currentMapY = may;
        }
        getCurrentMap().initialize();
        myPlayer.currentMap = currentMapX + " " + currentMapY;
        myPlayer.initialize();
        getCurrentMap().resetCamera(myPlayer);
        unloadExtraMaps();
    }

    /**
     * Keys are gathered first and removed after the scan, because removing from the map while
     * iterating its key set throws ConcurrentModificationException; maps more than one step away
     * on either axis are dropped.
     */
    public void unloadExtraMaps() {
        Iterator i = maps.keySet().iterator();
        ArrayList<String> removeList = new ArrayList<String>(10);
        while (i.hasNext()) {
            String mapLoc = (String) i.next();
            if (Math.abs(maps.get(mapLoc).mapLocX - currentMapX) > 1 || Math.abs(maps.get(mapLoc).mapLocY - currentMapY) > 1) {
                removeList.add(mapLoc);
            }
        }
        for (String m : removeList) {
            maps.get(m).unloadMap();
            maps.remove(m);
        }
    }

    /**
     * Overrides Component.getX and getY, so any caller, Swing included, gets the logical frame
     * size instead of the panel's position.
     */
    public int getX() {
        return dimX;
    }

    public int getY() {
        return dimY;
    }

    public boolean hasMap(int x, int y) {
        if (maps.get(x + " " + y) != null) {
            return true;
        }
        return false;
    }

    /**
     * Loads settings, creates the sound system, loads sounds and applies saved volumes, then
     * creates the players: generated universe, test maps or two-player layout.
     */
    public void preRun() {
        INIData.load();
        joal = new JOALSoundMan();
        loadSounds();
        setMasterSoundGain(GameSettings.soundVol);
        setMasterMusicGain(GameSettings.musicVol);
        if (Game_2.MULTIPLAYER == false) {
            if (testMap == false) {
                UniverseCreator uc = new UniverseCreator();
                uc.createGame();
                players[0] = myPlayer = new Player(this, PlayerSave.getLocationX(), PlayerSave.getLocationY(), objectAnimMap);

                myPlayer.currentMap = currentMapX + " " + currentMapY;
                clientPlayer = myPlayer.playerNumber = 0;
            } else {
                for (Map m : maps.values()) {
                    m.populateMap();
                }
                maps.get(currentMapX + " " + currentMapY).initialize();
                players[0] = myPlayer = new Player(this, PlayerSave.getLocationX(), PlayerSave.getLocationY(), objectAnimMap);
                myPlayer.currentMap = currentMapX + " " + currentMapY;
                clientPlayer = myPlayer.playerNumber = 0;
                myPlayer.initialize();
            }
        } else {
            // Multiplayer uses two players at fixed positions on map 1,1; the second gets bullet
            // mask 2, and the two flags decide which one this client controls.
            players = new Player[2];
            myPlayer = players[0] = new Player(this, 32, 198, objectAnimMap);
            clientPlayer = players[0].playerNumber = 0;
            players[1] = new Player(this, 256, 198, objectAnimMap);
            players[1].setBulletMask(2);
            players[1].playerNumber = 1;
            if (imPlayerOne == true) {
                myPlayer = players[0];
                otherPlayer = players[1];
            } else if (imPlayerTwo == true) {
                otherPlayer = players[0];
                myPlayer = players[1];
            }
            putPlayerOnMap(players[0], 1, 1);
            putPlayerOnMap(players[1], 1, 1);
        }
        int i;
        // Picks the largest zoom whose frame fits: 1920x1080 gives i 3, and since 2 * 800 = 1600
        // fits in 1920, the scale is 2; the height test is strict, so a screen exactly 960 high
        // gives scale 1.
        for (i = 1; i * dimY < Game_2.initResY; i++) {
        }
        for (; (i - 1) * dimX > Game_2.initResX; i--) {
        }
        scale = i - 1;
    }

    /**
     * Only sets a flag; the loop does the restart at the start of its next pass.
     */
    public void restartGame() {
        restartGame = true;
    }

    /**
     * Removes from the pack the map keys recorded from loose files, then forgets them.
     */
    public void clearOriginalMaps() {
        for (String s : mapsToRemove) {
            if (mapPack.mapFiles.containsKey(s)) {
                mapPack.mapFiles.remove(s);
            }
        }
        mapsToRemove.clear();
    }

    /**
     * Clicking gives the panel keyboard focus again so the key listeners keep receiving input.
     */
    public void mouseClicked(MouseEvent e) {
        requestFocus();
    }

    /**
     * Music calls are forwarded to the single music manager, which keeps the current and last
     * track.
     */
    public static void changeMusic(String t, boolean loop) {
        musicManager.changeMusic(t, loop);
    }

    public static void stopMusic() {
        musicManager.stopCurrentTrack();
    }

    public static OggStreamer playRTSMusic(String t) {
        return musicManager.playRTSMusic2(t);
    }

    public static void loopMusic(String t) {
        musicManager.changeMusic(t, true);
    }

    public static void loopLastTrack() {
        musicManager.changeMusic(musicManager.lastSong, true);
    }

    public static void fadeOutMusic(String name, int length) {
        musicManager.fadeOutMusic(name, length);
    }

    public static void fadeInMusic(String name, int length) {
        musicManager.fadeInMusic(name, length);
    }

    public static void fadeOutCurrentSong() {
        musicManager.fadeOutCurrentTrack();
    }

    public static void setMusicVolume(float volume, OggStreamer music) {
        musicManager.setMusicVolume(volume, music);
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        requestFocus();
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Edges are excluded: x 0 or 800 and y 0 or 480 count as outside.
     */
    public boolean isWithinDimensions(double x, double y) {
        if (x > 0 && x < dimX && y > 0 && y < dimY) {
            return true;
        }
        return false;
    }

    public int getDimX() {
        return dimX;
    }

    public int getDimY() {
        return dimY;
    }

    /**
     * Builds the lit region: the screen rectangle minus (screen minus the player's 140-radius
     * circle and every light's circle), which leaves the screen area within any light.
     */
    public void updateDarkness() {
        int offX = (int) getCurrentMap().drawingOffsetX;
        int offY = (int) getCurrentMap().drawingOffsetY;
        d = new Area(new Rectangle(-offX, -offY, dimX, dimY));
        tempArea = new Area(new Ellipse2D.Double(myPlayer.getCenterX() - lanternSize + translateX, myPlayer.getCenterY() - lanternSize + translateY, lanternSize * 2, lanternSize * 2));
        d.subtract(tempArea);
        for (LightSourceObject o : getCurrentMap().lightSourceList) {
            tempArea = new Area(new Ellipse2D.Double(o.getLightX() - o.getLightSize() + translateX, o.getLightY() - o.getLightSize() + translateY, o.getLightSize() * 2, o.getLightSize() * 2));
            d.subtract(tempArea);
        }
        tempRect = new Rectangle(-offX, -offY, dimX, dimY);
        clippingArea = new Area(tempRect);
        clippingArea.subtract(d);
    }

    /**
     * Builds the dark region: a rectangle reaching 70 pixels past each screen edge, minus a circle
     * of lanternSize radius round the player and one round each light, all shifted by the map's
     * drawing offsets.
     */
    public void updateClippingArea() {
        int offX = (int) getCurrentMap().drawingOffsetX;
        int offY = (int) getCurrentMap().drawingOffsetY;
        tempRect = new Rectangle(-lanternSize / 2, -lanternSize / 2, dimX + lanternSize, dimY + lanternSize);
        tempArea = new Area(new Ellipse2D.Float(((int) myPlayer.getCenterX()) + offX - lanternSize + translateX, ((int) myPlayer.getCenterY()) + offY - lanternSize + translateY, lanternSize * 2, lanternSize * 2));
        clippingArea = new Area(tempRect);
        clippingArea.subtract(tempArea);
        for (LightSourceObject o : getCurrentMap().lightSourceList) {
            tempArea = new Area(new Ellipse2D.Float(o.getLightX() + offX - o.getLightSize() + translateX, o.getLightY() + offY - o.getLightSize() + translateY, o.getLightSize() * 2, o.getLightSize() * 2));
            clippingArea.subtract(tempArea);
        }
    }

    /**
     * Draws only when the map is covered in total darkness; with alpha 1.0 and approach 2 the fill
     * is opaque black, followed by a soft edge along the lit border.
     */
    public void drawDarkness() {
        float alpha = 1.0f;
        int approach = 2;//1 = alpha composite, 2 = solid color
        boolean drawDark = false;
        if (shouldUpdate && getCurrentMap().isCoveredInDarkness()) {
            if (getCurrentMap().isTotalDarkness()) {
                drawDark = true;
            }
            if (drawDark) {
                compOrig = dbg.getComposite();
                if (alpha < 1.00) {
                    if (approach == 1) {
                        dbg.setComposite(alphaComp.getInstance(AlphaComposite.SRC_OVER, alpha));
                    } else if (approach == 2) {
                        dbg.setColor(new Color(0, 0, 0, (int) (255 * alpha)));
                    }
                } else {
                    dbg.setColor(Color.black);
                }
                if (approach == 1) {
                    dbg.setColor(Color.black);
                }
                updateClippingArea();
                dbg.fill(clippingArea);
                // The lit region is a rectangle with a 160-pixel margin minus the dark region,
                // used below to shade its outline.
                tempRect = new Rectangle(-160, -160, dimX + 320, dimY + 320);
                tempArea = new Area(tempRect);
                Area darknessInvert = tempArea;
                darknessInvert.subtract(clippingArea);
                dbg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, //Antialiasing
                RenderingHints.VALUE_ANTIALIAS_ON);
                dbg.setRenderingHint(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_ENABLE);
                // Three strokes of width i * i * 10 + 10 (20, 50 and 100) at 50 percent black
                // overlap the border, so shading builds up most where they all overlap;
                // antialiasing stays on after this.
                int shadowWidth = 3;
                for (int i = 1; i < shadowWidth + 1; i++) {
                    dbg.setColor(new Color(0f, 0f, 0f, 0.5f));
                    Shape sh = new BasicStroke(i * i * 10 + 10, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND).createStrokedShape(darknessInvert);
                    dbg.fill(sh);
                }
                dbg.setStroke(new BasicStroke(0));
                dbg.setRenderingHint(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_DISABLE);
            }
        }
    }

    public static boolean isSoundPlaying(String s) {
        return joal.isSourePlaying(s);
    }

    public static boolean isSoundPlaying(int[] source) {
        return joal.isSourePlaying(source);
    }

    /**
     * Positions are 2D: x maps to the sound's x, the game's y to the third coordinate, and height
     * is 0.
     */
    public static int[] playSound(String s, float x, float y) {
        return joal.play(s, x, 0, y);
    }

    public static int[] playSound(String s, float x, float y, float vol) {
        return joal.play(s, x, 0, y, vol, false);
    }

    public static int[] playSound(String s) {
        return joal.play(s);
    }

    public static void stopSound(String s) {
        joal.stop(s);
    }

    public static void stopSound(int[] s) {
        joal.stop(s);
    }

    public static void pauseSound() {
        joal.pauseSystem();
    }

    /**
     * Stops any copy of the chosen variant before replaying it; pitch is 1.0 plus Dice.random() *
     * 0.12 - 0.06, so a value from 0 to 1 gives 0.94 to 1.06.
     */
    public static void playBadGuyHit(float x, float y) {
        int i = Dice.roll(3);
        stopSound("badguyhit" + i);
        int[] sound = playSound("badguyhit" + i, x, y);
        joal.setPitch(sound, (float) (1.0 + (Dice.random() * 0.12 - 0.06)));
    }

    /**
     * Dice.roll(1) gives a single variant, with the same stop-then-replay and pitch spread as the
     * hit sound.
     */
    public static void playBadGuyDie(float x, float y) {
        int i = Dice.roll(1);
        stopSound("badguydie" + i);
        int[] sound = playSound("badguydie" + i, x, y);
        joal.setPitch(sound, (float) (1.0 + (Dice.random() * 0.12 - 0.06)));
    }

    public static void resumeSound() {
        joal.resumePlay();
    }

    public static void stopAllSounds() {
        joal.stopAllSounds();
    }

    /**
     * Sound names are the folder plus the file name without ".wav", so Sounds/looping/rain.wav
     * loads as "looping/rain"; a missing folder makes listFiles return null and the loop throws.
     */
    private void loadSounds() {
        File folder = new File("Sounds/nonlooping");
        File[] listOfFiles = folder.listFiles();
        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile() && listOfFiles[i].getName().endsWith(".wav")) {
                String name = listOfFiles[i].getName();
                joal.load("nonlooping/" + name.substring(0, name.length() - 4), false);
            }
        }
        folder = new File("Sounds/looping");
        listOfFiles = folder.listFiles();
        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile() && listOfFiles[i].getName().endsWith(".wav")) {
                String name = listOfFiles[i].getName();
                joal.load("looping/" + name.substring(0, name.length() - 4), true);
            }
        }
        SoundBuffers.init();
    }

    /**
     * Converts an image to the screen's colour model so drawing it needs no conversion; headless
     * or already-matching images come back as the same object, otherwise a copy keeps the original
     * transparency.
     */
    public static BufferedImage toCompatibleImage(BufferedImage image) {
        if (GraphicsEnvironment.isHeadless()) {
            // Not on desktop
            return image;
        }
        if (image.getColorModel().equals(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getColorModel())) {
            return image;
        }
        BufferedImage compatibleImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(image.getWidth(), image.getHeight(), image.getTransparency());
        Graphics g = compatibleImage.getGraphics();
        try {
            g.drawImage(image, 0, 0, null);
        } finally {
            g.dispose();
        }
        return compatibleImage;
    }

    public static BufferedImage createNewImage(BufferedImage image) {
        return toCompatibleImage(image);
    }

    /**
     * The source tile must already be in bufferedImages; the rotated copy is kept until the next
     * loadMap clears the table.
     */
    public static void addRotatedTile(String orig, String rotate, double angle) {
        BufferedImage i = bufferedImages.get(orig);
        BufferedImage rot = tilt(i, Math.toRadians(angle));
        rotatedImages.put(rotate, toCompatibleImage(rot));
    }

    /**
     * The new size is the bounding box of the rotated image: a 32x32 tile at 45 degrees gives
     * floor(2 * 32 * 0.7071) = 45 pixels each way, and at 90 degrees width and height swap.
     */
    public static BufferedImage tilt(BufferedImage image, double angle) {
        double sin = Math.abs(Math.sin(angle));
        double cos = Math.abs(Math.cos(angle));
        int w = image.getWidth();
        int h = image.getHeight();
        int neww = (int) Math.floor(w * cos + h * sin);
        int newh = (int) Math.floor(h * cos + w * sin);
        GraphicsConfiguration gc = getDefaultConfiguration();
        BufferedImage result = gc.createCompatibleImage(neww, newh, Transparency.TRANSLUCENT);
        Graphics2D g = result.createGraphics();
        // Moving by half the growth, then rotating about the image centre, keeps the rotated image
        // centred in the larger canvas.
        g.translate((neww - w) / 2, (newh - h) / 2);
        g.rotate(angle, w / 2, h / 2);
        g.drawRenderedImage(image, null);
        g.dispose();
        return result;
    }

    public static GraphicsConfiguration getDefaultConfiguration() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gd = ge.getDefaultScreenDevice();
        return gd.getDefaultConfiguration();
    }

    /**
     * The first image stored under a key wins; a missing or unreadable file is reported on the
     * console and nothing is stored.
     */
    public void addImage(String k, File location) {
        if (location.exists()) {
            if (!bufferedImages.containsKey(k)) {
                try {
                    bufferedImages.put(k, toCompatibleImage(ImageIO.read(location)));
                } catch (IOException ex) {
                    System.out.println("could not load image " + k);
                    ex.printStackTrace();
                }
            }
        } else {
            System.out.println("could not load image " + k);
        }
    }

    /**
     * No existence check here: an unreadable file makes ImageIO.read throw an IOException, which
     * is printed and leaves the key unset.
     */
    public void addObjectImage(String k, File location) {
        if (!objectAnimMap.containsKey(k)) {
            try {
                objectAnimMap.put(k, toCompatibleImage(ImageIO.read(location)));
            } catch (IOException ex) {
                System.out.println("could not load image " + k);
                ex.printStackTrace();
            }
        }
    }

    public void addObjectDirect(String k, BufferedImage img) {
        if (!objectAnimMap.containsKey(k)) {
            objectAnimMap.put(k, toCompatibleImage(img));
        }
    }

    public BufferedImage getImage(String k) {
        return bufferedImages.get(k);
    }

    public BufferedImage getObjectImage(String k) {
        return (BufferedImage) objectAnimMap.get(k);
    }

    /**
     * Enters the map held in setMapX and setMapY and restores the player from the save; if the
     * save has map data, the player's control states are cleared before the current map is written
     * back to MapSave.
     */
    public void loadGame(boolean reloadMap) {
        currentMapX = setMapX;
        currentMapY = setMapY;
        if (reloadMap) {
            // The coordinates were just set, so this removes the map at the requested location so
            // that loadMap builds it fresh.
            maps.remove(getCurrentMap().getLocation());
        }
        loadMap(currentMapX, currentMapY);
        myPlayer.posX = PlayerSave.getLocationX();
        myPlayer.posY = PlayerSave.getLocationY();
        myPlayer.map = getCurrentMap();
        myPlayer.reset();
        myPlayer.initialize();
        myPlayer.setMovementType(PlayerSave.getMovementType());
        myPlayer.setCanControl(PlayerSave.getCanControl());
        myPlayer.setVelX(PlayerSave.getVelX());
        myPlayer.setVelY(PlayerSave.getVelY());
        eventList.clear();
        getCurrentMap().initialize();
        if (MapSave.hasData()) {
            myPlayer.controlStates.clear();
            myPlayer.controlStateRemoveList.clear();
        }
        MapSave.write(getCurrentMap());
        getCurrentMap().resetCamera(myPlayer);
    }

    public void setDemo1() {
    }

    public float getFadeCounter() {
        return fadeCounter;
    }

    /**
     * fadeMax is one more than the length so the counter starts below it; gameUpdate then counts
     * it down and gameRender blends rather than filling solid.
     */
    public void setFadeIn(Color color, int lengthInFrames) {
        tintColor = color;
        fadeCounter = lengthInFrames;
        fadeMax = lengthInFrames + 1;
        fadeOut = 0;
        tintApplied = true;
    }

    public void setFadeIn(int lengthInFrames) {
        fadeCounter = lengthInFrames;
        fadeMax = lengthInFrames + 1;
        fadeOut = 0;
        tintApplied = true;
    }

    /**
     * A fade out ends, in gameUpdate, as a held solid tint that stays until clearTint or another
     * fade replaces it.
     */
    public void setFadeOut(Color color, int lengthInFrames) {
        tintColor = color;
        fadeCounter = lengthInFrames;
        fadeMax = lengthInFrames + 1;
        fadeOut = 1;
        tintApplied = true;
    }

    public void setFadeOut(int lengthInFrames) {
        fadeCounter = lengthInFrames;
        fadeMax = lengthInFrames + 1;
        fadeOut = 1;
        tintApplied = true;
    }

    /**
     * Sets the desaturate flag instead of the tint flag; the countdown in gameUpdate runs when
     * either flag is set, and tintApplied is left as it was.
     */
    public void setDesaturateFadeOut(int lengthInFrames) {
        fadeCounter = lengthInFrames;
        fadeMax = lengthInFrames + 1;
        fadeOut = 1;
        desaturate = true;
    }

    public void setDesaturateFadeIn(int lengthInFrames) {
        fadeCounter = lengthInFrames;
        fadeMax = lengthInFrames + 1;
        fadeOut = 0;
        desaturate = true;
    }

    /**
     * Resets only the tint; the desaturate flag is left as it is.
     */
    public void clearTint() {
        tintApplied = false;
        fadeOut = 0;
        fadeMax = 0;
        fadeCounter = 0;
    }

    /**
     * Counter equal to max means gameUpdate leaves it unchanged and gameRender fills the whole
     * frame with this colour instead of drawing the map.
     */
    public void setTint(Color color) {
        tintColor = color;
        fadeMax = 1;
        fadeCounter = 1;
        fadeOut = 0;
        tintApplied = true;
    }

    /**
     * The parameters shadow the static fields of the same name, so this builds a map without
     * changing which map is current; shouldUpdate is false while it runs and rotated tiles are
     * cleared.
     */
    private void loadMap(int currentMapX, int currentMapY) {
        shouldUpdate = false;
        rotatedImages.clear();
        // In gameType 1 an existing map at the key is discarded and rebuilt; a key absent from the
        // pack leaves no map there, so getCurrentMap can return null.
        if (universe.gameType == 1 && maps.containsKey(currentMapX + " " + currentMapY)) {
            maps.remove(currentMapX + " " + currentMapY);
        }
        try {
            if (mapPack.containsKey(currentMapX + " " + currentMapY)) {
                maps.put(currentMapX + " " + currentMapY, new Map(this, currentMapX, currentMapY, world));
            }
        } catch (IOException ex) {
            Logger.getLogger(GamePanel.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
        shouldUpdate = true;
    }

    public void setBGSize(int x, int y) {
        bgX = x;
        bgY = y;
    }

    /**
     * Puts the listener at the centre of the visible area: with drawing offsets -1200 and 0 it
     * sits at 1600, 240.
     */
    private void updateSound() {
        if (joal != null && getCurrentMap() != null) {
            joal.localizeListener((float) -getCurrentMap().drawingOffsetX + dimX / 2, (float) -getCurrentMap().drawingOffsetY + dimY / 2);
        }
    }

    public static String getMapFile(String s) {
        return mapPack.getMapString(s);
    }

    /**
     * Stores each player's squared distance in its distance field and returns the nearest; on a
     * tie the earlier player is kept.
     */
    public static Player getClosestPlayer(double x, double y) {
        double a, b;
        Player p = players[0];
        a = p.getCenterX() - x;
        b = p.getCenterY() - y;
        p.distance = (float) ((a * a) + (b * b));
        if (players.length == 1) {
            return p;
        }
        for (int i = 1; i < players.length; i++) {
            a = players[i].getCenterX() - x;
            b = players[i].getCenterY() - y;
            players[i].distance = (float) ((a * a) + (b * b));
            if (players[i].distance < p.distance) {
                p = players[i];
            }
        }
        return p;
    }

    public static boolean containsMapFile(String s) {
        return mapPack.containsKey(s);
    }

    /**
     * Reads the pad into the shared control flags; while no controller is found or a rebind is
     * pending it only counts toward the next rescan, and a failed poll marks the pad lost.
     */
    private void updateController() {
        if (!controllerFound || gamePads[1] == null || controlChange != null) {
            if (controlChange == null) {
                controllerCheck++;
                if (controllerCheck > 200) {
                    controllerCheck = 0;
                    initController();
                }
            }
            return;
        }
        /**
         * This is so we don't use an invalid controller mapping
         */
        if (!gamePads[1].poll()) {
            controllerFound = false;
            controllerPressed = false;
            return;
        }
        // Edge-triggered select: navMenu runs first, so in schemes other than 'a' the space flag
        // it clears is set again right after.
        if (gamePads[1].aButton != null && gamePads[1].aButton.getPollData() == 1.0 && aReleased) {
            navMenu(0);
            aReleased = false;
            if (controlScheme != 'a') {
                CONTspace = true;
            }
        } else if (gamePads[1].aButton != null && gamePads[1].aButton.getPollData() == 0) {
            aReleased = true;
        }
        // Besides stepping back through an open menu, B always clears the player's pause.
        if (gamePads[1].bButton != null && gamePads[1].bButton.getPollData() == 1.0 && bReleased) {
            if (running && menu) {
                switchMenu();
            }
            manualPaused = false;
            bReleased = false;
        } else if (gamePads[1].bButton != null && gamePads[1].bButton.getPollData() == 0) {
            bReleased = true;
        }
        // Overlay shows while the button is held; letting go clears it only once controller input
        // has been seen.
        if (gamePads[1].mapOverlay != null && gamePads[1].mapOverlay.getPollData() == 1f) {
            overlayMap = true;
        } else if (controllerPressed) {
            overlayMap = false;
        }
        if (gamePads[1].yButton != null && gamePads[1].yButton.getPollData() == 1f) {
            if (controlScheme == 'a') {
            } else {
                actionButtonOkay = true;
                controllerPressed = true;
                actionButtonReleased = false;
            }
        } else if (gamePads[1].yButton != null && controllerPressed) {
            CONTq = false;
            if (controlScheme == 'a') {
            } else {
                actionButtonReleased = true;
            }
        }
        if (controlScheme != 'a') {
            if (gamePads[1].xButton != null && gamePads[1].xButton.getPollData() == 1f) {
                CONTc = true;
                controllerPressed = true;
            } else if (gamePads[1].xButton != null && controllerPressed) {
                CONTc = false;
            }
        }
        boolean jumped = false;
        // An analog trigger counts as pressed beyond plus or minus 0.4; a digital one only at
        // exactly 1.
        if (gamePads[1].rightTrigger != null && gamePads[1].rightTrigger.isAnalog()) {
            jumped = gamePads[1].rightTrigger.getPollData() < -0.4f || gamePads[1].rightTrigger.getPollData() > 0.4f;
        } else if (gamePads[1].rightTrigger != null) {
            jumped = gamePads[1].rightTrigger.getPollData() == 1f;
        }
        if (jumped && gamePads[1].rightTrigger != null) {
            CONTspace = true;
            controllerPressed = true;
        } else if (controllerPressed && gamePads[1].rightTrigger != null) {
            if (controlScheme != 'a' && aReleased || controlScheme == 'a') {//when an a button is pressed we have overridden jump with space
                CONTspace = false;
            }
        }
        float yAxis = 0, xAxis = 0;
        if (gamePads[1].leftJoystickYAxis != null) {
            yAxis = gamePads[1].leftJoystickYAxis.getPollData();
        }
        if (gamePads[1].leftJoystickXAxis != null) {
            xAxis = gamePads[1].leftJoystickXAxis.getPollData();
        }
        //allows for dpads to be handled on the same axis on some controllers
        boolean dpadRight = false, dpadLeft = false, dpadUp = false, dpadDown = false, dpadFound = false;
        // A hat reports one value: 0.375 to 0.625 is right, above 0 and under 0.126 or above 0.874
        // is left, 0.625 to 0.875 down, 0.125 to 0.375 up; 0 means centred, and overlapping edges
        // go to the earlier branch.
        if (gamePads[1].dPadUp != null && gamePads[1].dPadUp.getName().equals("Hat Switch")) {
            float hat = gamePads[1].dPadUp.getPollData();
            if (hat > 0.374 && hat < 0.626) {
                dpadRight = true;
            } else if (hat < 0.126 && hat > 0 || hat > 0.874) {
                dpadLeft = true;
            } else if (hat > 0.624 && hat < 0.876) {
                dpadDown = true;
            } else if (hat > 0.124 && hat < 0.376) {
                dpadUp = true;
            }
            dpadFound = true;
        } else {
            if (gamePads[1].dPadUp != null) {
                dpadFound = true;
                dpadUp = gamePads[1].dPadUp.getPollData() == 1f;
            }
            if (gamePads[1].dPadDown != null) {
                dpadFound = true;
                dpadDown = gamePads[1].dPadDown.getPollData() == 1f;
            }
            if (gamePads[1].dPadLeft != null) {
                dpadFound = true;
                dpadLeft = gamePads[1].dPadLeft.getPollData() == 1f;
            }
            if (gamePads[1].dPadRight != null) {
                dpadFound = true;
                dpadRight = gamePads[1].dPadRight.getPollData() == 1f;
            }
        }
        // Stick threshold is half deflection; right is checked first, and the first pass of a held
        // direction arms its repeat timer.
        if (dpadRight || xAxis >= 0.5f) {
            CONTwalkright = true;
            controllerPressed = true;
            CONTwalkleft = false;
            if (controllerRightDelay == 0) {
                controllerRightDelay = controllerDelayValue;
            }
        } else if (dpadLeft || xAxis <= -0.5f) {
            CONTwalkleft = true;
            controllerPressed = true;
            CONTwalkright = false;
            if (controllerLeftDelay == 0) {
                controllerLeftDelay = controllerDelayValue;
            }
        } else if (dpadFound && controllerPressed) {
            CONTwalkleft = false;
            CONTwalkright = false;
        }
        // Down cancels the action and up; up in scheme 'a' also acts as the action button, firing
        // once per press through actionButtonReleased.
        if (dpadDown || yAxis >= 0.5f) {
            CONTwalkdown = true;
            controllerPressed = true;
            CONTaction = false;
            if (controlScheme == 'a') {
                actionButtonReleased = true;
            }
            if (controllerDownDelay == 0) {
                controllerDownDelay = controllerDelayValue;
            }
            actionButtonOkay = false;
            CONTwalkup = false;
        } else if (dpadUp || yAxis <= -0.5f) {
            if (actionButtonReleased && controlScheme == 'a') {
                actionButtonOkay = true;
                actionButtonReleased = false;
            }
            CONTwalkup = true;
            CONTaction = true;
            controllerPressed = true;
            if (controllerUpDelay == 0) {
                controllerUpDelay = controllerDelayValue;
            }
            CONTwalkdown = false;
        } else if (dpadFound && controllerPressed) {
            actionButtonReleased = true;
            actionButtonOkay = false;
            CONTaction = false;
            CONTwalkup = false;
            CONTwalkdown = false;
        }
        // Start toggles the player's pause once per press.
        if (gamePads[1].startButton != null && gamePads[1].startButton.getPollData() == 1f && startReleased) {
            playerPauseRequest();
            startReleased = false;
            controllerPressed = true;
        } else if (gamePads[1].startButton != null && gamePads[1].startButton.getPollData() == 0) {
            startReleased = true;
        }
        // Back opens the menu or steps back once per press; it counts as released as soon as it
        // reads anything but 1.
        if (gamePads[1].selectButton != null && gamePads[1].selectButton.getPollData() == 1.0 && backReleased) {
            controllerPressed = true;
            if (running) {
                switchMenu();
            }
            backReleased = false;
        } else if (gamePads[1].selectButton != null && gamePads[1].selectButton.getPollData() != 1.0) {
            backReleased = true;
        }
        yAxis = 0;
        xAxis = 0;
        if (gamePads[1].rightJoystickYAxis != null) {
            yAxis = gamePads[1].rightJoystickYAxis.getPollData();
        }
        if (gamePads[1].rightJoystickXAxis != null) {
            xAxis = gamePads[1].rightJoystickXAxis.getPollData();
        }
        dpadRight = false;
        dpadLeft = false;
        dpadUp = false;
        dpadDown = false;
        dpadFound = false;
        if (gamePads[1].shootUp != null) {
            dpadFound = true;
            dpadUp = gamePads[1].shootUp.getPollData() == 1f;
        }
        if (gamePads[1].shootDown != null) {
            dpadFound = true;
            dpadDown = gamePads[1].shootDown.getPollData() == 1f;
        }
        if (gamePads[1].shootLeft != null) {
            dpadFound = true;
            dpadLeft = gamePads[1].shootLeft.getPollData() == 1f;
        }
        if (gamePads[1].shootRight != null) {
            dpadFound = true;
            dpadRight = gamePads[1].shootRight.getPollData() == 1f;
        }
        // Aiming with the right stick when rightStick.normalizeNoSQ() exceeds 0.3: up for angles
        // 25 to 155, down for 205 to 335, right for 115 to 245, left below 65 or above 295; an
        // angle of 135 sets both up and right.
        if (controlScheme == 'a') {
            Vector rightStick = new Vector(xAxis, yAxis);
            if (rightStick.normalizeNoSQ() > 0.3) {
                double angle = rightStick.getAngle();
                if (angle > 0 + yAxisThresh && angle < 180 - yAxisThresh) {
                    CONTshootup = true;
                    controllerPressed = true;
                } else if (angle < 360 - yAxisThresh && angle > 180 + yAxisThresh) {
                    CONTshootdown = true;
                    controllerPressed = true;
                    CONTshootup = false;
                } else if (controllerPressed) {
                    CONTshootup = false;
                    CONTshootdown = false;
                }
                if (angle > 90 + xAxisThresh && angle < 270 - xAxisThresh) {
                    CONTshootright = true;
                    controllerPressed = true;
                    CONTshootleft = false;
                } else if (angle < 90 - xAxisThresh || angle > 270 + xAxisThresh) {
                    CONTshootleft = true;
                    controllerPressed = true;
                    CONTshootright = false;
                } else if (controllerPressed) {
                    CONTshootleft = false;
                    CONTshootright = false;
                }
            } else if (dpadUp || dpadLeft || dpadRight || dpadDown) {//only use the shoot buttons while the right stick is idle
                if (dpadUp) {
                    CONTshootup = true;
                    controllerPressed = true;
                } else if (dpadDown) {
                    CONTshootdown = true;
                    controllerPressed = true;
                    CONTshootup = false;
                } else if (controllerPressed) {
                    CONTshootup = false;
                    CONTshootdown = false;
                }
                if (dpadRight) {
                    CONTshootright = true;
                    controllerPressed = true;
                    CONTshootleft = false;
                } else if (dpadLeft) {
                    CONTshootleft = true;
                    controllerPressed = true;
                    CONTshootright = false;
                } else if (controllerPressed) {
                    CONTshootleft = false;
                    CONTshootright = false;
                }
            } else if (controllerPressed) {
                CONTshootleft = false;
                CONTshootright = false;
                CONTshootup = false;
                CONTshootdown = false;
            }
        }
    }

    /**
     * A held direction arms its timer at 14; a step fires on the pass that sees 14, the timer
     * counts down to 0, and the pad re-arms it, giving one menu step every 14 passes; left and
     * right use the ±3 codes rather than the keyboard's ±2.
     */
    public void controllerMenuUpdate() {
        if (controllerDownDelay == controllerDelayValue) {
            navMenu(1);
        }
        if (controllerDownDelay > 0) {
            controllerDownDelay--;
        }
        if (controllerUpDelay == controllerDelayValue) {
            navMenu(-1);
        }
        if (controllerUpDelay > 0) {
            controllerUpDelay--;
        }
        if (controllerLeftDelay == controllerDelayValue) {
            navMenu(-3);
        }
        if (controllerLeftDelay > 0) {
            controllerLeftDelay--;
        }
        if (controllerRightDelay == controllerDelayValue) {
            navMenu(3);
        }
        if (controllerRightDelay > 0) {
            controllerRightDelay--;
        }
    }

    public void setFadeCounter(int i) {
        fadeCounter = i;
    }

    /**
     * A pack entry with chunk offsets is moved back to its owning map: (5,3) with chunk (1,0)
     * becomes (4,3); the key is built before x and y change, and the time counts as load time.
     */
    public void putPlayerOnMap(Player p, int x, int y) {
        long start = System.nanoTime();
        if (mapPack.getMapWrapper(x + " " + y).chunkX != 0 || mapPack.getMapWrapper(x + " " + y).chunkY != 0) {
            String key = x + " " + y;
            x -= mapPack.getMapWrapper(key).chunkX;
            y -= mapPack.getMapWrapper(key).chunkY;
        }
        loadMap(x, y);
        currentMapX = x;
        currentMapY = y;
        p.currentMap = (x + " " + y);
        p.map = getCurrentMap();
        getCurrentMap().initialize();
        p.initialize();
        getCurrentMap().resetCamera(p);
        unloadExtraMaps();
        loadTime += (System.nanoTime() - start);
    }

    /**
     * Only records the request; the loop loads and enters the map at the top of its next pass.
     */
    public static void setMap(int setMapX, int setMapY) {
        GamePanel.setMapX = setMapX;
        GamePanel.setMapY = setMapY;
        setMap = true;

    }

    public static void createCheckpoint() {
    }

    /**
     * Three cases: open the menu with the game and sound paused and the root menu pushed if the
     * stack is empty, pop a submenu, or close the last menu and save settings.
     */
    public void switchMenu() {
        if (!menu) {
            pauseGame();
            isPaused = true;
            menu = true;
            if (menus.isEmpty()) {
                menus.push(new InGameOptionsMainMenu(menus));
            }
            joal.pauseSystem();
        } else if (menus.getSize() > 1) {
            menus.pop();
        } else {
            // menu is cleared first, so resumeGame clears isPaused and also resumes sound effects
            // unless the player has paused.
            menu = false;
            resumeGame();
            GameSettings.save();
            isPaused = false;
            menus.clear();
        }
    }

    /**
     * Codes: -1 and 1 move the selection, ±2 call hitLeft and hitRight, ±3 call hitLeftOnly and
     * hitRightOnly, and 0 runs the action and clears CONTspace; nothing happens with no menu open.
     */
    public void navMenu(int i) {
        if (menu == true) {
            //menu selection code;
            if (i == -1) {
                menus.prevIndex();
            } else if (i == 1) {
                menus.nextIndex();
            } else if (i == 2) {
                menus.hitRight();
            } else if (i == -2) {
                menus.hitLeft();
            } else if (i == 3) {
                menus.hitRightOnly();
            } else if (i == -3) {
                menus.hitLeftOnly();
            } else if (i == 0) {
                menus.action();
                CONTspace = false;
            }
        }
    }

    /**
     * The sound system must exist, so these gain calls belong after preRun has created it.
     */
    public static void setMasterSoundGain(float f) {
        joal.setMasterGain(f);
    }

    public static float getMasterSoundGain() {
        return joal.getMasterGain();
    }

    public static void setMasterMusicGain(float f) {
        musicManager.setMasterGain(f);
    }

    public static float getMasterMusicGain() {
        return musicManager.getMasterGain();
    }

    /**
     * x is (800 minus the string width) / 2 for the current font; y is the baseline.
     */
    public static void drawStringCentered(Graphics2D g, String string, int y) {
        FontMetrics fm = g.getFontMetrics();
        g.drawString(string, (dimX - fm.stringWidth(string)) / 2, y);
    }

    private void initScripts() {
        TractorBrosScript.init();
        TractorDoor.init();
    }

    private void initStaticValues() {
        MiniMap.init();
        StaticImages.load();
        Dust.init();
    }

    /**
     * Picks the starting state: ordinary maps use 4 when the door is on the left and 1 otherwise;
     * shops and the overworld use 8 or 11.
     */
    public void transition() {
        if (!getCurrentMap().shop && !getCurrentMap().overworld) {
            if (getCurrentMap().doorOnLeft) {
                transition = 4;
            } else {
                transition = 1;
            }
        } else {
            if (getCurrentMap().doorOnLeft) {
                transition = 8;
            } else {
                transition = 11;
            }
        }
        transitionCount = 0;
        transitionPhase = 0;
    }

    /**
     * Phase grows by 5 on every second pass; a state ends once phase minus 10 (plus 10 for states
     * 2 and 5) reaches the screen width in tiles, so with 32-pixel tiles state 1 ends at phase 35
     * after seven steps.
     */
    public void updateTransition() {
        if (transition != 0) {
            transitionCount++;
            if (transitionCount > transitionStep) {
                if (transition != 2 && transition != 5 && transition != 8 && transition != 11) {
                    transitionPhaseStep = 1f;
                } else {
                    transitionPhaseStep = 0.5f;
                }
                transitionPhaseStep = 5;
                transitionCount = 0;
                transitionPhase += transitionPhaseStep;
                int extra = 10;
                if (transition == 2 || transition == 5) {
                    extra = -10;
                }
                if (transitionPhase - extra >= dimX / StaticImages.transWidth) {
                    // Entering 2, 5, 9 or 12 moves the player to the next map behind the cover and
                    // sets which way it faces; reaching 3, 6, 10 or 13 ends the transition and, if
                    // allowed, tells the player it is done.
                    transition++;
                    if (transition == 2) {
                        myPlayer.jumpToMap();
                        myPlayer.xFlip = true;
                    } else if (transition == 5) {
                        myPlayer.jumpToMap();
                        myPlayer.xFlip = true;
                    } else if (transition == 9) {
                        myPlayer.jumpToMap();
                        myPlayer.xFlip = false;
                    } else if (transition == 12) {
                        myPlayer.jumpToMap();
                        myPlayer.xFlip = false;
                    }
                    if (transition == 3 || transition == 6 || transition == 10 || transition == 13) {
                        transition = 0;
                        if (shouldResumeAfterTransition) {
                            myPlayer.transitionDone();
                        }
                    }
                    transitionPhase = 0;
                }
            }
        }
    }

    /**
     * Draws the covering tiles for the current state: 1 and 4 cover column by column from the left
     * or right, 8 and 11 close in from both sides, 2 and 5 open out from the centre, and 9 and 12
     * uncover from one side; each cell is drawn twice, once shifted by half a tile.
     */
    public void drawTransition() {
        if (transition == 0) {
            return;
        }
        if (transition == 1) {
            for (int x = 0; x < transitionPhase; x++) {
                for (int y = 0; y <= dimY / StaticImages.transHeight; y++) {
                    dbg.drawImage(StaticImages.trans, null, x * StaticImages.transWidth - StaticImages.transWidth / 2, y * StaticImages.transHeight - StaticImages.transHeight / 2);
                    if (x < transitionPhase) {
                        dbg.drawImage(StaticImages.trans, null, x * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                }
            }
        } else if (transition == 2) {
            for (int x = 0; x <= dimX / StaticImages.transWidth + 2 * StaticImages.transWidth; x++) {
                for (int y = 0; y <= dimY / StaticImages.transHeight; y++) {
                    if (x > transitionPhase * 2) {
                        dbg.drawImage(StaticImages.trans, null, 0 + dimX / 2 + (x / 2) * StaticImages.transWidth - StaticImages.transWidth / 2, y * StaticImages.transHeight - StaticImages.transHeight / 2);
                        dbg.drawImage(StaticImages.trans, null, 0 + dimX / 2 + (x / 2) * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                    if (x > transitionPhase * 2) {
                        dbg.drawImage(StaticImages.trans, null, 0 + dimX / 2 - (x / 2) * StaticImages.transWidth - StaticImages.transWidth / 2, y * StaticImages.transHeight - StaticImages.transHeight / 2);
                        dbg.drawImage(StaticImages.trans, null, 0 + dimX / 2 - (x / 2) * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                }
            }
        } else if (transition == 4) {
            for (int x = 1; x <= transitionPhase; x++) {
                for (int y = 0; y <= dimY / StaticImages.transHeight; y++) {
                    dbg.drawImage(StaticImages.trans, null, dimX - (x * StaticImages.transWidth - StaticImages.transWidth / 2), y * StaticImages.transHeight - StaticImages.transHeight / 2);
                    if (x < transitionPhase) {
                        dbg.drawImage(StaticImages.trans, null, dimX - x * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                }
            }
        } else if (transition == 5) {
            for (int x = 0; x <= dimX / StaticImages.transWidth + 2 * StaticImages.transWidth; x++) {
                for (int y = 0; y <= dimY / StaticImages.transHeight; y++) {
                    if (x > transitionPhase * 2) {
                        dbg.drawImage(StaticImages.trans, null, 0 + dimX / 2 + (x / 2) * StaticImages.transWidth - StaticImages.transWidth / 2, y * StaticImages.transHeight - StaticImages.transHeight / 2);
                        dbg.drawImage(StaticImages.trans, null, 0 + dimX / 2 + (x / 2) * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                    if (x > transitionPhase * 2) {
                        dbg.drawImage(StaticImages.trans, null, 0 + dimX / 2 - (x / 2) * StaticImages.transWidth - StaticImages.transWidth / 2, y * StaticImages.transHeight - StaticImages.transHeight / 2);
                        dbg.drawImage(StaticImages.trans, null, 0 + dimX / 2 - (x / 2) * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                }
            }
        } else if (transition == 8) {
            for (int x = 0; x <= dimX / StaticImages.transWidth; x++) {
                for (int y = 0; y <= dimY / StaticImages.transHeight; y++) {
                    if (x + (dimX / (StaticImages.transWidth * 2)) < transitionPhase) {
                        dbg.drawImage(StaticImages.trans, null, dimX - x * StaticImages.transWidth - StaticImages.transWidth / 2, y * StaticImages.transHeight - StaticImages.transHeight / 2);
                        dbg.drawImage(StaticImages.trans, null, dimX - x * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                    if (x + (dimX / (StaticImages.transWidth * 2)) < transitionPhase) {
                        dbg.drawImage(StaticImages.trans, null, 0 + x * StaticImages.transWidth - StaticImages.transWidth / 2, y * StaticImages.transHeight - StaticImages.transHeight / 2);
                        dbg.drawImage(StaticImages.trans, null, 0 + x * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                }
            }
        } else if (transition == 9) {
            for (int x = 1; x <= dimX / StaticImages.transWidth + StaticImages.transWidth / 2; x++) {
                for (int y = 0; y <= dimY / StaticImages.transHeight; y++) {
                    if (x > transitionPhase) {
                        dbg.drawImage(StaticImages.trans, null, dimX - (x * StaticImages.transWidth - StaticImages.transWidth / 2), y * StaticImages.transHeight - StaticImages.transHeight / 2);
                        dbg.drawImage(StaticImages.trans, null, dimX - x * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                }
            }
        } else if (transition == 11) {
            for (int x = 0; x <= dimX / StaticImages.transWidth; x++) {
                for (int y = 0; y <= dimY / StaticImages.transHeight; y++) {
                    if (x + (dimX / (StaticImages.transWidth * 2)) < transitionPhase) {
                        dbg.drawImage(StaticImages.trans, null, dimX - x * StaticImages.transWidth - StaticImages.transWidth / 2, y * StaticImages.transHeight - StaticImages.transHeight / 2);
                        dbg.drawImage(StaticImages.trans, null, dimX - x * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                    if (x + (dimX / (StaticImages.transWidth * 2)) < transitionPhase) {
                        dbg.drawImage(StaticImages.trans, null, 0 + x * StaticImages.transWidth - StaticImages.transWidth / 2, y * StaticImages.transHeight - StaticImages.transHeight / 2);
                        dbg.drawImage(StaticImages.trans, null, 0 + x * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                }
            }
        } else if (transition == 12) {
            for (int x = 0; x <= dimX / StaticImages.transWidth; x++) {
                for (int y = 0; y <= dimY / StaticImages.transHeight; y++) {
                    if (x > transitionPhase) {
                        dbg.drawImage(StaticImages.trans, null, 0 + x * StaticImages.transWidth - StaticImages.transWidth / 2, y * StaticImages.transHeight - StaticImages.transHeight / 2);
                        dbg.drawImage(StaticImages.trans, null, 0 + x * StaticImages.transWidth, y * StaticImages.transHeight);
                    }
                }
            }
        }
    }

    public void rumble(float value) {
    }

    /**
     * Lays item icons out in a row from the right edge leftward, two pixels apart, using frame 0
     * of each item's "shopitem" image.
     */
    private void drawItems(Graphics2D dbg) {
        int dist = 2;
        BufferedImage frame;
        for (ItemActivator i : myPlayer.items) {
            frame = objectAnimMap.get("shopitem" + i.getImage() + 0);
            dist += frame.getWidth();
            dbg.drawImage(frame, null, dimX - dist, 2);
            dist += 2;
        }
    }

    void exitExternal() {
        running = false;
    }

    /**
     * Pads to three digits and caps at 999: 7 gives "007", 42 gives "042" and 1500 gives "999".
     */
    private String padded999String(int amount) {
        if (amount < 10) {
            return "00" + amount;
        }
        if (amount < 100) {
            return "0" + amount;
        }
        if (amount > 999) {
            return "999";
        }
        return "" + amount;
    }

    /**
     * Renders generated levels, all stacked or only the current one, with the maze drawn over them
     * and a 16-pixel strip showing the seed, to a PNG named by tenths of a second since the epoch;
     * skipped in multiplayer and in gameType 0.
     */
    private void saveMappingGen() {
        if (Game_2.MULTIPLAYER || universe.gameType == 0) {
            return;
        }
        BufferedImage out;
        if (!DebuggerClass.mappingGenFirstLevelOnly) {
            out = new BufferedImage(dimX * UniverseCreator.mazeModuleNums.get(1), (dimY * UniverseCreator.levels) * UniverseCreator.mazeFloorsNums.get(1) + 16, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = (Graphics2D) out.getGraphics();

            for (int i = 0; i < UniverseCreator.levels; i++) {
                loadMap(0, i);
                maps.get(0 + " " + i).initialize();
                maps.get(0 + " " + i).drawComplete(g, dimX * UniverseCreator.mazeModuleNums.get(i), dimX * UniverseCreator.mazeFloorsNums.get(i), i * dimY * UniverseCreator.mazeFloorsNums.get(i));
                universe.drawMaze(g, i, i * dimY * UniverseCreator.mazeFloorsNums.get(i));
                /**
                 * draw seed info
                 */
                g.setColor(Color.black);
                g.fillRect(0, out.getHeight() - 16, out.getWidth(), 16);
                g.setColor(Color.white);
                String hash = "";
                if (!DebuggerClass.hashSeed.equals("")) {
                    hash = ",  Hash Seed: '" + DebuggerClass.hashSeed + "'";
                }
                g.drawString("Raw Seed: " + Dice.getSeed() + hash, 2, out.getHeight() - 4);
            }
        } else {
            out = new BufferedImage(dimX * UniverseCreator.mazeModuleNums.get(1), (dimY) * UniverseCreator.mazeFloorsNums.get(1) + 16, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = (Graphics2D) out.getGraphics();

            getCurrentMap().drawComplete(g, dimX * UniverseCreator.mazeModuleNums.get(1), dimX * UniverseCreator.mazeFloorsNums.get(1), 0);
            universe.drawMaze(g, 0, 0);
            /**
             * draw seed info
             */
            g.setColor(Color.black);
            g.fillRect(0, out.getHeight() - 16, out.getWidth(), 16);
            g.setColor(Color.white);
            String hash = "";
            if (!DebuggerClass.hashSeed.equals("")) {
                hash = ",  Hash Seed: '" + DebuggerClass.hashSeed + "'";
            }
            g.drawString("Raw Seed: " + Dice.getSeed() + hash, 2, out.getHeight() - 4);
        }
        String file = "mapgen/" + (System.currentTimeMillis() / 100) + ".png";
        String folder = "mapgen/";
        File f = new File(folder);
        if (!f.exists()) {
            f.mkdir();
        }
        f = new File(file);
        if (f.exists()) {
            f.delete();
        }
        try {
            File outFile = new File(file);
            ImageIO.write(out, "PNG", outFile);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the screen's HUD: team choice on the menu, buttons, slots, cash and result text in
     * game, and scrolling credits; errors are printed so the rest of the frame still renders.
     */
    private void drawHud(Graphics2D dbg) {
        dbg.setFont(getFont("general_font"));
        Font f = dbg.getFont();
        try {
            if (screen == MENU) {
                dbg.drawImage(StaticImages.getImage("ui", "logo"), null, INIData.getINIInt("hud", "logo_x", 0), INIData.getINIInt("hud", "logo_y", 363));
                dbg.setColor(Color.white);
                dbg.setFont(getFont("small_text").deriveFont(INIData.getINIFloat("hud", "name_on_main_screen_font_size", 3f)));
                dbg.drawString("Allied Collective", INIData.getINIInt("hud", "allied_name_on_main_screen_x", 3), INIData.getINIInt("hud", "allied_name_on_main_screen_y", 47));
                dbg.drawString("Rebel Scum", INIData.getINIInt("hud", "rebel_name_on_main_screen_x  ", 3), INIData.getINIInt("hud", "rebel_name_on_main_screen_y", 47));
                if (isRebelsClicked(mousex, mousey)) {
                    dbg.drawImage(StaticImages.getImage("ui", "rebels_highlighted"), null, INIData.getINIInt("hud", "rebels_selection_x", 0), INIData.getINIInt("hud", "rebels_selection_y", 363));
                } else {
                    dbg.drawImage(StaticImages.getImage("ui", "rebels"), null, INIData.getINIInt("hud", "rebels_selection_x", 0), INIData.getINIInt("hud", "rebels_selection_y", 363));
                }
                if (isAlliedClicked(mousex, mousey)) {
                    dbg.drawImage(StaticImages.getImage("ui", "allied_highlighted"), null, INIData.getINIInt("hud", "allied_selection_x", 0), INIData.getINIInt("hud", "allied_selection_y", 363));
                } else {
                    dbg.drawImage(StaticImages.getImage("ui", "allied"), null, INIData.getINIInt("hud", "allied_selection_x", 0), INIData.getINIInt("hud", "allied_selection_y", 363));
                }
            } else if (screen == GAME) {
                dbg.setColor(Color.white);
                dbg.drawImage(StaticImages.getImage("ui", "hud_window"), null, INIData.getINIInt("hud", "window_x", 0), INIData.getINIInt("hud", "window_y", 363));
                // The button-down counters are decremented once per drawn frame, so a click shows
                // the pressed image for that many frames.
                if (PlayerHuman.attackButtonDown > 0) {
                    PlayerHuman.attackButtonDown--;
                    dbg.drawImage(StaticImages.getImage("ui", "attack_button_down"), null, INIData.getINIInt("hud", "attack_button_x", 529), INIData.getINIInt("hud", "attack_button_y", 329));
                } else {
                    dbg.drawImage(StaticImages.getImage("ui", "attack_button" + highlightedHUD.get("attack_button")), null, INIData.getINIInt("hud", "attack_button_x", 529), INIData.getINIInt("hud", "attack_button_y", 329));
                }
                if (PlayerHuman.defendButtonDown > 0) {
                    PlayerHuman.defendButtonDown--;
                    dbg.drawImage(StaticImages.getImage("ui", "defend_button_down"), null, INIData.getINIInt("hud", "defend_button_x", 661), INIData.getINIInt("hud", "defend_button_y", 329));
                } else {
                    dbg.drawImage(StaticImages.getImage("ui", "defend_button" + highlightedHUD.get("defend_button")), null, INIData.getINIInt("hud", "defend_button_x", 661), INIData.getINIInt("hud", "defend_button_y", 329));
                }
                int slotx = INIData.getINIInt("hud", "slot_position_x", 10), sloty = INIData.getINIInt("hud", "slot_position_y", 368);
                if (slotLocations == null) {
                    slotLocations = new HashMap<Integer, PointInt>();
                }
                if (GAME_OVER) {
                    if (PlayerControls.mouse1Pressed && isNextLevelPressed(mousex, mousey)) {
                        dbg.drawImage(StaticImages.getImage("ui", "next_level_button_down"), null, INIData.getINIInt("hud", "next_level_x", 529), INIData.getINIInt("hud", "next_level_y", 329));
                    } else {
                        dbg.drawImage(StaticImages.getImage("ui", "next_level_button"), null, INIData.getINIInt("hud", "next_level_x", 529), INIData.getINIInt("hud", "next_level_y", 329));
                    }
                }
                // Slots sit four to a row: with the defaults the first row is at x 10, 89, 168 and
                // 247, y 368, and the second row restarts at x 10 with y 367 + 55 = 422.
                for (int i = 1; i < 9; i++) {
                    if (!slotsSet) {
                      slotLocations.put(i, new PointInt(slotx, sloty));
                    }
                    dbg.drawImage(StaticImages.getImage("ui", "hud_slot" + highlightedHUD.get("hud_slot_" + i)), null, slotx, sloty);
                    dbg.drawImage(StaticImages.getImage("ui", "slot_" + INIData.getINIString(humanPlayer.team.teamName, "slot_" + i, "allied_hardsuit")), null, slotx, sloty);
                    if (humanPlayer.team.lockedSlots[i]) {
                        if (humanPlayer.team.canAfford(i)) {
                            dbg.drawImage(StaticImages.getImage("ui", "ui_icon_lock_can_afford"), null, slotx, sloty);
                        } else {
                            dbg.drawImage(StaticImages.getImage("ui", "ui_icon_lock"), null, slotx, sloty);
                        }
                    } else if (!humanPlayer.team.canAfford(i)) {
                        dbg.drawImage(StaticImages.getImage("ui", "ui_icon_cant_afford"), null, slotx, sloty);
                    }
                    dbg.setColor(Color.white);
                    dbg.setFont(getFont("general_font").deriveFont(INIData.getINIFloat("hud", "slot_key_font_size", 3f)));
                    dbg.drawString("" + i, slotx + INIData.getINIInt("hud", "slot_key_offset_x", 3), sloty + INIData.getINIInt("hud", "slot_key_offset_y", 47));
                    dbg.setColor(Color.white);
                    dbg.setFont(getFont("small_text").deriveFont(INIData.getINIFloat("hud", "font_size_item_cost", 11f)));
                    int cost = humanPlayer.team.getSlotUnitCost(i);
                    if (cost != -1) {
                        dbg.drawString("" + cost, slotx + INIData.getINIInt("hud", "slot_unit_cost_offset_x", 3), sloty + INIData.getINIInt("hud", "slot_unit_cost_offset_y", 47));
                    }
                    slotx += INIData.getINIInt("hud", "slot_spacing_x", 79);
                    if (i == 4) {
                        slotx = INIData.getINIInt("hud", "slot_position_x", 10);
                        sloty = INIData.getINIInt("hud", "slot_position_y", 367) + INIData.getINIInt("hud", "slot_spacing_y", 55);
                    }
                }
                slotsSet = true;
                dbg.setFont(getFont("small_text").deriveFont(INIData.getINIFloat("hud", "player_cash_font_size", 11f)));
                dbg.setColor(Color.green);
                dbg.drawString("Cash " + humanPlayer.team.getCashDisplay(), INIData.getINIInt("hud", "player_cash_x", 515), INIData.getINIInt("hud", "player_cash_y", 384));
                if (humanPlayer != null) {
                    if (humanPlayer.team.lose) {
                        String title = "Great Failure!";
                        dbg.setColor(Color.red);
                        dbg.setFont(GamePanel.this.getFont("general_font").deriveFont(20f));
                        FontMetrics fm = dbg.getFontMetrics();
                        dbg.drawString(title, (800 - fm.stringWidth(title)) / 2, 60);
                    } else if (humanPlayer.team.win) {
                        String title = "You Defeated!";
                        dbg.setColor(Color.green);
                        dbg.setFont(GamePanel.this.getFont("general_font").deriveFont(20f));
                        FontMetrics fm = dbg.getFontMetrics();
                        dbg.drawString(title, (800 - fm.stringWidth(title)) / 2, 60);
                    }
                }
            } else if (screen == CREDITS) {
                dbg.drawImage(StaticImages.getImage("ui", "hud_game_over"), null, INIData.getINIInt("hud", "window_x", 0), INIData.getINIInt("hud", "window_y", 363));
                // Credits are read once; a line holding only "#" becomes a blank line.
                if (credits.isEmpty()) {
                    Scanner sc = new Scanner(new File("Documentation" + System.getProperty("file.separator") + "credits.txt"));
                    while (sc.hasNextLine()) {
                        String t = sc.nextLine();
                        if (t.trim().equals("#")) {
                            credits.add(" ");
                            continue;
                        }
                        credits.add(t);
                    }
                    sc.close();
                }
                dbg.setFont(getFont(INIData.getINIString("credits", "font", "small_text")).deriveFont(INIData.getINIFloat("credits", "font_size", 3f)));
                dbg.setColor(Color.white);
                FontMetrics fm = dbg.getFontMetrics();
                int count = 0;
                for (String s : credits) {
                    count++;
                    // Line n is drawn at creditsPosition + n * spacing, and the whole block moves
                    // up by scroll_speed on each frame.
                    dbg.drawString(s, (800 - fm.stringWidth(s)) / 2, creditsPosition + count * INIData.getINIFloat("credits", "spacing", 1f));
                }
                creditsPosition -= INIData.getINIFloat("credits", "scroll_speed", 1f);
            }
            dbg.setFont(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isScreenTransitionHappening() {
        return transition != 0;
    }

    /**
     * Prints the current call stack and returns null.
     */
    public static Player getClientPlayer() {
        Thread.dumpStack();
        return null;
    }

    /**
     * Wraps the difference into -180 to 180: from 10 to 350 is 340, which becomes -20.
     */
    private double calculateDifferenceBetweenAngles(double firstAngle, double secondAngle) {
        double difference = secondAngle - firstAngle;
        while (difference < -180) {
            difference += 360;
        }
        while (difference > 180) {
            difference -= 360;
        }
        return difference;
    }

    protected void gameClientPre() {
    }

    protected void gameClientPost() {
    }

    public static void printStackTrace() {
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            System.out.println(e.toString());
        }
    }

    /**
     * Clears the eight walk and shoot flags; action, space and the other flags keep their values.
     */
    void clearKeyboardPresses() {
        CONTwalkup = false;

        CONTwalkright = false;

        CONTwalkleft = false;

        CONTwalkdown = false;

        CONTshootup = false;

        CONTshootright = false;

        CONTshootleft = false;

        CONTshootdown = false;

    }

    /**
     * Removes generated columns from the pack, the floor column from level -1 and shop and boss
     * columns from 0, each stopping at the first missing key; then every built map is dropped.
     */
    private void clearOutGeneratedMaps() {
        if (universe.gameType == 0) {
            return;
        }
        for (int i = -1; mapPack.containsKey(universe.floorColumn + " " + i); i++) {
            mapPack.mapFiles.remove(universe.floorColumn + " " + i);
            maps.remove(universe.floorColumn + " " + i);
        }
        for (int i = 0; mapPack.containsKey(universe.shopColumn + " " + i); i++) {
            mapPack.mapFiles.remove(universe.shopColumn + " " + i);
            maps.remove(universe.shopColumn + " " + i);
        }
        for (int i = 0; mapPack.containsKey(universe.bossColumn + " " + i); i++) {
            mapPack.mapFiles.remove(universe.bossColumn + " " + i);
            maps.remove(universe.bossColumn + " " + i);
        }
        maps.clear();
    }

    /**
     * The overlay is refused during transitions, menus, any pause, and on shop, overworld or boss
     * maps.
     */
    private boolean mapOverlayAllowed() {
        if (transition != 0 || menu || manualPaused || isPaused || getCurrentMap().shop || getCurrentMap().overworld || getCurrentMap().boss != 0) {
            return false;
        }
        return true;
    }

    private void clearData() {
    }
}
