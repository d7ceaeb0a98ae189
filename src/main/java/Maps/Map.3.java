package Maps;
import A_RTS.StandardGameCamera;

import Automation.AutomationHandler;
import Automation.AutomationState;

import WelteVo.BadGuy;

import Cameras.Camera;
import Cameras.DungeonCamera;
import Cameras.PanningCamera;

import Collectables.Collectable;
import DataStructures.BinarySearchPartition;
import DataStructures.Collision;
import DataStructures.TileData;

import Effects.Dust;
import Effects.Wording;
import Game.GamePanel;
import Game.ObjectNode;
import Game.TileNode;

import Interfaces.CameraFollowable;
import Interfaces.ItemActivator;
import Objects.Bullet;
import Objects.GameObject;
import Objects.PitChecker;
import Objects.Player;

import PowerUps.Amulet;
import PowerUps.AngelsWings;
import PowerUps.DamageUp;
import PowerUps.HeartUp;
import PowerUps.IceBlaster;
import PowerUps.JetPack;
import PowerUps.LaserWhip;
import PowerUps.PowerUp;
import PowerUps.SatelliteShotgun;
import PowerUps.WeaponLevelUp;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.PhysicsAdder;
import Utilities.PhysicsUpdateList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Map implements AutomationHandler, Serializable {

    private String disposable;
    public GamePanel gp;  //point to our gamepanel in order to be able to access
    public int mapLocX; //location of map in grid
    public int mapLocY;
    public int dimX; //dimension of map
    public int dimY;
    private int worldN = 0;
    private int zone = 0;
    public double drawingOffsetX = 0;
    public double drawingOffsetY = 0;
    public Camera camera;
    /**
     * The arrays below are sized from this value at construction; changing it later does not
     * resize them.
     */
    public static int layers = 9;   //Number of layers used for this game
    public TileNode[] tileLayers = new TileNode[layers];
    public ObjectNode[] objectList = new ObjectNode[layers];
    int tempDimX = 0, tempDimY = 0;
    private boolean dust = true;
    ArrayList<Dust> dustList = new ArrayList<Dust>();
    int dustCount = 300;
    double parallexX, parallexY, plexx;
    public List<AutomationState> controlStates = new CopyOnWriteArrayList<AutomationState>();
    public List<AutomationState> controlStateRemoveList = new ArrayList<AutomationState>();
    public ArrayList<GameObject> badGuyCollidableObjects = new ArrayList<>();
    public ArrayList<Collision> badGuyCollisions = new ArrayList<>();
    public ArrayList<Bullet> bulletListBehind = new ArrayList<>();
    public ArrayList<Bullet> bulletListInFront = new ArrayList<>();
    public ArrayList<BadGuy> collidableWelteVo = new ArrayList<>();
    /**
     * Indexed by module number as returned by convertXYToModule.
     */
    public ArrayList<BadGuy>[] collidableBreakBricks;
    public ArrayList<PowerUp> shopItems = new ArrayList<PowerUp>();
    public ArrayList<PitChecker> pitCheckers = new ArrayList<PitChecker>();
    public ArrayList<Bounds> platforms = new ArrayList<Bounds>();
    public int canBuy = 0;
    public int registerX = 252;
    public int registerY = 116;
    public int registerW = 30;
    public int registerH = 28;
    public PhysicsUpdateList physicsUpdate;
    public BinarySearchPartition binarySearchPartition = new BinarySearchPartition();
    String shopString = nonItemShopString;
    ArrayList<ItemActivator> itemSlot1 = new ArrayList<>();
    ArrayList<ItemActivator> itemSlot3 = new ArrayList<>();
    int modules = 0;
    public int floorsNum = 0;
    /**
     * Indexed [module][floor] and walked up to modules and floorsNum.
     */
    public Encounter[][] encountersActual;

    /**
     * Returns true on the first source that blocks the point. Ladder platforms count only when
     * checkLadderPlatforms is set.
     */
    public boolean checkCollForBadGuy(int x, int y, boolean checkLadderPlatforms) {
        if (encounterBorder(x, y)) {
            return true;
        }
        if (binarySearchPartition.collisionDetected(x, y)) {
            return true;
        }
        for (GameObject o : badGuyCollidableObjects) {
            if (o.checkCollision(x, y)) {
                return true;
            }
        }
        for (BadGuy b : collidableWelteVo) {
            if (b.checkWithin(x, y)) {
                return true;
            }
        }
        int mod = convertXYToModule(x, y);
        // Break bricks are bucketed per module. Only the bucket of the module holding (x, y) is
        // searched, and the range check skips points that fall outside every module.
        if (mod >= 0 && mod < collidableBreakBricks.length) {
            for (BadGuy b : collidableBreakBricks[mod]) {
                if (b.checkWithin(x, y)) {
                    return true;
                }
            }
        }
        if (checkCollidableObjects(x, y)) {
            return true;
        }
        if (checkLadderPlatforms) {
            for (Bounds b : platforms) {
                if (Bounds.checkWithin(b, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Any hit returns true at once. Unlike the point checks, this box form tests badGuyCollisions
     * with intersects rather than contains.
     */
    public boolean checkCollForBadGuyExtra(int x, int y, int w, int h, boolean checkLadderPlatforms) {
        if (encounterBorder(x, y, w, h)) {
            return true;
        }
        if (binarySearchPartition.collisionDetected(x, y, w, h)) {
            return true;
        }
        for (GameObject o : badGuyCollidableObjects) {
            if (o.checkCollision(x, y, w, h)) {
                return true;
            }
        }
        for (Collision c : badGuyCollisions) {
            if (c.intersects(x, y, w, h)) {
                return true;
            }
        }
        for (BadGuy b : collidableWelteVo) {
            if (b.checkWithin(x, y, w, h)) {
                return true;
            }
        }
        // Only the module of the top-left corner is searched, so bricks in a neighbouring module
        // that the box overlaps are not tested.
        int mod = convertXYToModule(x, y);
        if (mod >= 0 && mod < collidableBreakBricks.length) {
            for (BadGuy b : collidableBreakBricks[mod]) {
                if (b.checkWithin(x, y, w, h)) {
                    return true;
                }
            }
        }
        if (checkCollidableObjects(x, y, w, h)) {
            return true;
        }
        if (checkLadderPlatforms) {
            for (Bounds b : platforms) {
                if (Bounds.checkWithin(b, x, y, w, h)) {
                    return true;
                }
            }
        }
        return false;
    }
    public boolean ladderDontReplaceCheck(int x, int y) {
        // Only the bad-guy collision shapes are tested here; terrain and objects are not.
        for (Collision c : badGuyCollisions) {
            if (c.contains(x, y)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Point form of the extra check. It is the same as checkCollForBadGuy(x, y, ...) except that
     * badGuyCollisions are also tested.
     */
    public boolean checkCollForBadGuyExtra(int x, int y, boolean checkLadderPlatforms) {
        if (encounterBorder(x, y)) {
            return true;
        }
        if (binarySearchPartition.collisionDetected(x, y)) {
            return true;
        }
        for (GameObject o : badGuyCollidableObjects) {
            if (o.checkCollision(x, y)) {
                return true;
            }
        }
        for (Collision c : badGuyCollisions) {
            if (c.contains(x, y)) {
                return true;
            }
        }
        for (BadGuy b : collidableWelteVo) {
            if (b.checkWithin(x, y)) {
                return true;
            }
        }
        int mod = convertXYToModule(x, y);
        if (mod >= 0 && mod < collidableBreakBricks.length) {
            for (BadGuy b : collidableBreakBricks[mod]) {
                if (b.checkWithin(x, y)) {
                    return true;
                }
            }
        }
        if (checkCollidableObjects(x, y)) {
            return true;
        }
        if (checkLadderPlatforms) {
            for (Bounds b : platforms) {
                if (Bounds.checkWithin(b, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
    private void dust() {
        // Dust only moves at graphics level 1.
        if (GamePanel.graphicsLevel != 1) {
            return;
        }
        if (dust) {
            for (Dust d : dustList) {
                d.update(this);
            }

        }
    }
    private void initializeDust() {
        if (dust) {
            if (isRobotWorld()) {
                // Filled once: only when the list is empty, only in world 0, and with dustCount
                // particles typed by the current zone.
                if (dustList.isEmpty()) {
                    for (int i = 0; i < dustCount; i++) {
                        Dust d = new Dust();
                        d.setType(zone);
                        dustList.add(d);
                    }
                }
            }
        }
    }
    public void setStandardGameCamera() {
        camera = new StandardGameCamera(gp.myPlayer);
    }
    public void setDungeonCamera() {
        camera = new DungeonCamera(gp.myPlayer);
    }
    public void updateCamera() {
        if(GamePanel.menu || GamePanel.isPaused() || GamePanel.manualPaused){
            return;
        }
        // maps that fit on one screen are not scrolled
        if (dimX <= 800 && dimY <= 480) {
            drawingOffsetX = 0;
            drawingOffsetY = 0;
        } else {
            parallexX = drawingOffsetX;
            parallexY = drawingOffsetY;
            double pLexx = drawingOffsetX;
            camera.update(this);
            // plexx accumulates the total horizontal scroll. If the offset moves from -100 to
            // -104, it grows by 4.
            plexx += pLexx - drawingOffsetX;
        }
        // After this, parallexX and parallexY hold this frame's shift: the old offset minus the
        // new one, which is 4 in the example above. That shift is passed to every dust particle.
        parallexX -= drawingOffsetX;
        parallexY -= drawingOffsetY;
        for (Dust d : dustList) {
            d.update(parallexX, parallexY);
        }
        updateScrollingGFX();
    }
    private boolean isRobotWorld() {
        return worldN == 0;
    }
    public void addForce(GameObject addee, GameObject adder, boolean xOnly) {
        physicsUpdate.addEvent(new PhysicsAdder(addee, adder, xOnly));
    }
    public void addForce(double x, double y, GameObject adder, boolean xOnly) {
        physicsUpdate.addEvent(new PhysicsAdder(x, y, adder, xOnly));
    }
    public boolean checkCollForBadGuy(int x, int y, int w, int h, boolean checkExtra, boolean checkLadderPlatforms) {
        if (checkExtra) {
            return checkCollForBadGuyExtra(x, y, w, h, checkLadderPlatforms);
        } else {
            return checkCollForBadGuy(x, y, w, h, checkLadderPlatforms);
        }
    }

    private void updateShopItems() {
        for (PowerUp s : shopItems) {
            s.update();
        }
        checkShopItems();
    }
    private void drawShopItems(Graphics2D g, int x, int y) {
        for (PowerUp s : shopItems) {
            // Items already attached to a player are not drawn in the shop.
            if (s.isAttachedToPlayer()) {
                continue;
            }
            s.draw(g, x, y);
        }
    }
    public boolean checkWithinRegister(double x, double y) {
        // The edges are inclusive. With the defaults, x from 252 to 282 and y from 116 to 144
        // count as inside.
        if (x < registerX) {
            return false;
        }
        if (x > registerX + registerW) {
            return false;
        }
        if (y < registerY) {
            return false;
        }
        if (y > registerY + registerH) {
            return false;
        }
        return true;
    }
    public void purchaseItem(Player p, PowerUp item) {
        // canBuy counts the purchases left. The player's held item is dropped only on the call
        // that takes the count to exactly zero, and only when item is that held item and it is one
        // of the shop items. A count already at zero goes negative and never clears it.
        canBuy--;
        if (canBuy == 0) {
            for (PowerUp s : shopItems) {
                if (p.shopItem == s && item == p.shopItem) {
                    p.shopItem = null;
                }
            }
        }
    }
    private ItemActivator generateItemSlot1() {
        // Removing the drawn item means each call returns a different item until the pool is
        // refilled. The minus one turns a 1-based roll into a list index.
        return itemSlot1.remove(Dice.roll(itemSlot1.size()) - 1);
    }
    private ItemActivator generateItemSlot2() {
        return itemSlot1.remove(Dice.roll(itemSlot1.size()) - 1);
    }
    private ItemActivator generateItemSlot3() {
        return itemSlot3.remove(Dice.roll(itemSlot3.size()) - 1);
    }
    private void fillItemSlotsSinglePlayer() {
        //Slot1 items
        itemSlot1.clear();
        itemSlot1.add(new DamageUp());
        itemSlot1.add(new HeartUp());
        itemSlot1.add(new AngelsWings());
        itemSlot1.add(new WeaponLevelUp());
        itemSlot1.add(new Amulet());
        if (!GamePanel.getClientPlayer().jetHover) {
            itemSlot1.add(new JetPack());
        }
        itemSlot3.clear();
        if (!GamePanel.getClientPlayer().gun.hasLaserWhip()) {
            itemSlot3.add(new LaserWhip());
        }
        if (!GamePanel.getClientPlayer().gun.hasIceBlaster()) {
            itemSlot3.add(new IceBlaster());
        }
        if (!GamePanel.getClientPlayer().gun.hasSatelliteShotgun()) {
            itemSlot3.add(new SatelliteShotgun());
        }
    }
    public void drawShopText(Graphics2D dbg) {
        GamePanel.drawStringCentered(dbg, shopString, 180);
        GamePanel.drawStringCentered(dbg, "This is the shop.", 190);
        GamePanel.drawStringCentered(dbg, "This is where you get goodies", 200);
        GamePanel.drawStringCentered(dbg, "Now, go away.", 210);
        GamePanel.drawStringCentered(dbg, "Seriously, leave this place.", 220);
    }
    private void updatePitCheckers() {
        for (PitChecker p : pitCheckers) {
            p.update();
        }
    }
    private void updateEncounters() {
        int x = getClientPlayerModuleX();
        int y = getClientPlayerModuleY();
        for (int j = 0; j < floorsNum; j++) {
            for (int i = 0; i < modules; i++) {
                if (encountersActual[i][j] == null) {
                    continue;
                }
                // Only the encounter in the player's current module is updated. Every other
                // non-null one is just told about the player through getPlayerChanged.
                if (i == x && j == y) {
                    encountersActual[x][y].update(GamePanel.getClientPlayer(), x, y);
                } else {
                    encountersActual[i][j].getPlayerChanged(GamePanel.getClientPlayer());
                }
            }
        }
    }
    public boolean checkBoundForCollisionPlusBadGuy(double x, double y, boolean badguy) {
        // With badguy set, only living bad guys in every layer are tested and terrain is ignored.
        // Otherwise only terrain is tested, with the coordinates truncated to int.
        if (badguy) {
            for (int i = 0; i < layers; i++) {
                if (objectList[i] == null) {
                    continue;
                }
                BadGuy g;
                for (Iterator iter = objectList[i].welteVo.values().iterator(); iter.hasNext();) {
                    g = (BadGuy) iter.next();
                    if (!g.isDead() && g.checkWithin(x, y)) {
                        return true;
                    }
                }
            }
        } else {
            if (checkBoundForCollision((int) x, (int) y)) {
                return true;
            }
        }
        return false;
    }
    public void clearBullets() {
        // Bullets are switched off before the lists are emptied, so anything else still holding
        // them sees them as off.
        for (Bullet b : bulletListBehind) {
            b.turnOff();
        }
        for (Bullet b : bulletListInFront) {
            b.turnOff();
        }
        bulletListBehind.clear();
        bulletListInFront.clear();
    }
    public void hurtAllWelteVo(Player p, int dam) {
        for (int i = 0; i < layers; i++) {
            if (objectList[i] == null) {
                continue;
            }
            for (BadGuy g : objectList[i].welteVo.values()) {
                if (!g.isActive()) {
                    continue;
                }
                double xDist = g.getCenterX() - p.getCenterX();
                // Only the horizontal distance to the player is compared, so vertical position
                // does not matter.
                if (Math.abs(xDist) < 444.44444444444446) {
                    // Drops go to the collectable list of layer 3, which must be non-null.
                    g.takeHit(p, dam, objectList[3].collectableList, false, true, true);
                }
            }
        }
    }
    public ArrayList<Collectable> getCollectableList() {
        return objectList[3].collectableList;
    }

    public void processCommand(int c) {
        switch (c) {
            case 7:
                gp.setTint(Color.white);
                break;
            case 8:
                gp.setTint(Color.black);
                break;
            case 9:
                gp.clearTint();
                break;
            case 10:
                gp.setFadeIn(150);
                break;
            case 11:
                gp.setFadeOut(150);
                break;
            case 14:
                gp.setFadeIn(220);
                break;
            case 15:
                gp.setFadeOut(220);
                break;
            case 17:
                gp.setFadeIn(400);
                break;
            case 20:
                camera.turnOff();
                break;
            case 21:
                // Unlike setPanningCamera, this does not carry over the current camera position.
                camera = new DungeonCamera(gp.myPlayer);
                break;
            case 22:
                GamePanel.titles.add(new Wording((short)1, 188, 62));
                break;
            case 23:
                GamePanel.titles.clear();
                break;
            case 27:
                GamePanel.createCheckpoint();
                break;
            default:
                // Unknown codes are only printed, so a missing case fails silently during play.
                System.out.println("Control command ("+c+")not recognized in map "+getLocation());
        }
    }
    public void processControlState() {
        // Finished states are only collected here and removed after the loop. Because
        // controlStates is copy-on-write, the loop walks a snapshot, so states added during
        // update() are first visited on the next call.
        for (AutomationState s : controlStates) {
            s.update();
            if (!s.active()) {
                controlStateRemoveList.add(s);
            }
        }
        for (AutomationState s : controlStateRemoveList) {
            controlStates.remove(s);
        }
        // Cleared so that states removed on this call are not removed again on the next one.
        controlStateRemoveList.clear();
    }
    public void addState(AutomationState s) {
        controlStates.add(s);
    }
    public void resetCamera(CameraFollowable cl) {
        setCamera();
        // Same one-screen rule as in updateCamera. Small maps keep zero offsets, so no positioning
        // is needed.
        if (dimX <= 800 && dimY <= 480) {
            return;
        }
        camera.setCameraPosition(cl.getCenterX(), cl.getCenterY());
        camera.updateMapOffset(this);
    }
    public void setPanningCamera(int x, int y, double targetx, double targety, double velx, double vely) {
        double cameraPositionX = camera.getPositionX();
        double cameraPositionY = camera.getPositionY();
        camera = new PanningCamera(x, y, targetx, targety, velx, vely);
        // The pan starts from where the old camera was, so the view does not jump.
        camera.setCameraPosition(cameraPositionX, cameraPositionY);
    }
    public double getCameraX() {
        // The drawing offset is the negated camera position: an offset of -320 means the camera is
        // at 320.
        return -drawingOffsetX;
    }
    public double getCameraY() {
        return -drawingOffsetY;
    }
    public void removeTile(TileData d) {
        for (int i = 0; i < layers; i++) {
            if (tileLayers[i] == null) {
                continue;
            }
            if (tileLayers[i].removeTile(d)) {
                // Stops at the first layer that reports a removal, so a tile present on several
                // layers is removed only from the lowest-numbered one.
                break;
            }
        }
    }
    public void removeTile(String objID) {
        for (int i = 0; i < layers; i++) {
            if (tileLayers[i] == null) {
                continue;
            }
            if (tileLayers[i].removeTile(objID)) {
                break;
            }
        }
        // Printed whether or not any layer held the tile.
        System.out.println("removing " + objID);
    }
    public boolean checkBoundForCollision_CollisionsOnly(int x, int y) {
        if (binarySearchPartition.collisionDetected(x, y)) {
            return true;
        }
        return false;
    }
    public boolean checkBoundForCollision(double x, double y, double w, double h) {
        if (encounterBorder((int) x, (int) y, (int) w, (int) h)) {
            return true;
        }
        if (binarySearchPartition.collisionDetected((int) x, (int) y, (int) w, (int) h)) {
            return true;
        }
        if (checkCollidableObjects(x, y, w, h)) {
            return true;
        }
        for (BadGuy b : collidableWelteVo) {
            if (b.checkWithin(x, y, w, h)) {
                return true;
            }
        }
        int mod = convertXYToModule(x, y);
        if (mod >= 0 && mod < collidableBreakBricks.length) {
            for (BadGuy b : collidableBreakBricks[mod]) {
                if (b.checkWithin(x, y, w, h)) {
                    return true;
                }
            }
        }
        return false;
    }
    public void getDimension() {
        Scanner sc;
        try {
            sc = new Scanner(GamePanel.getMapFile(mapLocX + " " + mapLocY));

            while (sc.hasNext()) {
                disposable = sc.next();
                // Every token is scanned and the last "dim" pair wins. The values go into tempDimX
                // and tempDimY, not dimX and dimY.
                if (disposable.equals("dim")) {
                    tempDimX = sc.nextInt();
                    tempDimY = sc.nextInt();
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(Map.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
    }
    public void unloadMap() {
    }
}
