/*
 * Binds a JInput controller's components to fixed game actions through a 20-slot index table, and
 * keeps named tables for every known controller. init fills controllerMappings with built-in
 * tables, then lets entries from Settings/controlMap.dat replace them by name. saveControls writes
 * every table back in the same two-line format. A GamePad instance resolves one table into
 * Component fields with loadFromArray. The keyboard table stores AWT key codes, not component
 * indices, and the keyboard getters read it from the shared static map, so init must run before
 * they are called.
 */
package Game;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Scanner;

import net.java.games.input.Component;
import net.java.games.input.Controller;

public class GamePad{
    
    /**
     * Keys are controller names, plus the special key ::keyboard::. Controller tables have mapSize
     * slots. The built-in keyboard table has only the 10 slots indexed by the KEYBOARD_MAP
     * constants.
     */
    public static HashMap<String, int[]> controllerMappings = new HashMap<> ();
    public static File controlMapFile = new File("Settings/controlMap.dat");
    public static int mapSize = 20;
    
    /**
     * Each slot holds an index into controller.getComponents(), or -1 when the action is
     * unassigned. The slot order is the one loadFromArray reads, not the field order below. For
     * example, slot 6 is dPadLeft and slot 8 is dPadDown.
     */
    public int[] map = new int[mapSize];
    Controller controller;
    Component aButton;
    Component bButton;
    Component yButton;
    Component xButton;
    Component rightTrigger;
    Component dPadUp;
    Component dPadDown;
    Component dPadLeft;
    Component dPadRight;
    Component leftJoystickXAxis;
    Component leftJoystickYAxis;
    Component rightJoystickXAxis;
    Component rightJoystickYAxis;
    Component startButton;
    Component selectButton;
    Component shootUp;
    Component shootDown;
    Component shootLeft;
    Component shootRight;
    Component mapOverlay;
    
    /**
     * These are slot positions inside the ::keyboard:: table. Each slot holds a KeyEvent code
     * rather than a component index.
     */
    public static final int
        KEYBOARD_MAP_SHOOT_UP = 0,
        KEYBOARD_MAP_SHOOT_DOWN = 1,
        KEYBOARD_MAP_SHOOT_LEFT = 2,
        KEYBOARD_MAP_SHOOT_RIGHT = 3,
        KEYBOARD_MAP_WALK_UP = 4,
        KEYBOARD_MAP_WALK_DOWN = 5,
        KEYBOARD_MAP_WALK_LEFT = 6,
        KEYBOARD_MAP_WALK_RIGHT = 7,
        KEYBOARD_MAP_JUMP = 8,
        KEYBOARD_MAP_OVERLAY = 9;
    
    public GamePad(Controller c){
        controller = c;
        for(int i = 0; i < mapSize; i++)
            map[i] = -1;
    }
    
    /**
     * A length mismatch is only reported, and loading continues. An array shorter than 20 then
     * throws on the first missing index. The array is kept by reference, not copied, so later
     * edits to the caller's array show through getMap. Every slot that is not -1 must be a valid
     * component index, or the lookup throws.
     */
    public void loadFromArray(int[] info){
        if(info.length != mapSize){
            System.out.println("ERROR: Unable to load controller mapping because size is ("+info.length+") and expected size ("+mapSize+")");
        }
        map = info;
        if(info[0]!=-1)
            aButton             = controller.getComponents()[info[0]];
        if(info[1]!=-1)
            bButton             = controller.getComponents()[info[1]];
        if(info[2]!=-1)
            yButton             = controller.getComponents()[info[2]];
        if(info[3]!=-1)
            xButton             = controller.getComponents()[info[3]];
        if(info[4]!=-1)
            rightTrigger        = controller.getComponents()[info[4]];
        if(info[5]!=-1)
            dPadUp              = controller.getComponents()[info[5]];
        if(info[6]!=-1)
            dPadLeft            = controller.getComponents()[info[6]];
        if(info[7]!=-1)
            dPadRight           = controller.getComponents()[info[7]];
        if(info[8]!=-1)
            dPadDown            = controller.getComponents()[info[8]];
        if(info[9]!=-1)
            leftJoystickXAxis   = controller.getComponents()[info[9]];
        if(info[10]!=-1)
            leftJoystickYAxis   = controller.getComponents()[info[10]];
        if(info[11]!=-1)
            rightJoystickXAxis  = controller.getComponents()[info[11]];
        if(info[12]!=-1)
            rightJoystickYAxis  = controller.getComponents()[info[12]];
        if(info[13]!=-1)
            startButton         = controller.getComponents()[info[13]];
        if(info[14]!=-1)
            selectButton        = controller.getComponents()[info[14]];
        if(info[15]!=-1)
            shootUp             = controller.getComponents()[info[15]];
        if(info[16]!=-1)
            shootDown           = controller.getComponents()[info[16]];
        if(info[17]!=-1)
            shootLeft           = controller.getComponents()[info[17]];
        if(info[18]!=-1)
            shootRight          = controller.getComponents()[info[18]];
        if(info[19]!=-1)
            mapOverlay          = controller.getComponents()[info[19]];
    }
    
    /**
     * Returns JInput's poll result for the controller.
     */
    boolean poll(){
        return controller.poll();
    }
    /**
     * Prints each component's index, name and current value, which shows the index to put into a
     * mapping slot for a given control.
     */
    void printDebug(){
        for(int i = 0; i < controller.getComponents().length; i++){
            System.out.println(i+":"+controller.getComponents()[i].getName());
            System.out.println(i+":"+controller.getComponents()[i].getPollData());
        }
    }
    
    public static void init(){
        //Settings for xbox 360 controller
        int[] xbox360 = {5, 6, 8, 7, 4, 15, 15, 15, 15, 1, 0, 3, 2, 11, 12, 8, 5, 7, 6, -1};
        controllerMappings.put("Controller (XBOX 360 For Windows)", xbox360);
        int[] ps1USBGIC = {2, 1, 0, 3, 5, 12, 15, 13, 14, 17, 16, 19, 18, 8, 11, 0, 2, 3, 1, -1};
        controllerMappings.put("GIC USB Joystick", ps1USBGIC);
        // Only these ten codes are defined. The last entry leaves the overlay key unassigned.
        int[] keyboard = {KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_W, KeyEvent.VK_S, KeyEvent.VK_A, KeyEvent.VK_D, KeyEvent.VK_SPACE, -1};
        controllerMappings.put("::keyboard::", keyboard);
        // The file is read as pairs of lines, a controller name and then its integers. Entries
        // read here replace the built-in table of the same name because they are put later. Slots
        // missing from a short line stay 0, not -1. A line with more than 20 integers throws, and
        // the catch below then stops loading the remaining entries. A missing file only prints the
        // exception, so the built-in defaults stay in place.
        try(Scanner sc = new Scanner(controlMapFile)){
            while(sc.hasNext()){
                String name = sc.nextLine().trim();
                String map = sc.nextLine();
                Scanner mapScanner = new Scanner(map);
                int[] info = new int[mapSize];
                int count = 0;
                while(mapScanner.hasNextInt())
                    info[count++] = mapScanner.nextInt();
                mapScanner.close();
                controllerMappings.put(name, info);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public Controller getController() {
        return controller;
    }
    /**
     * Returns the live array, not a copy.
     */
    public int[] getMap(){
        return map;
    }
    public int[] getKeyboardMap(){
        return controllerMappings.get("::keyboard::");
    }
 
    
    /**
     * Each table is written as its name on one line, then its integers separated by spaces on the
     * next, which is the format init reads. Key order follows HashMap iteration and is
     * unspecified. The keyboard table is written too; when reloaded into a 20-slot array, its
     * unused slots come back as 0.
     */
    public static void saveControls(){
        if(controlMapFile.exists() && controlMapFile.canWrite())
            controlMapFile.delete();
        try{
            PrintWriter w = new PrintWriter(controlMapFile);
            for(String s : controllerMappings.keySet()){
                w.write(s);
                w.write(System.getProperty("line.separator"));
                for(int i : controllerMappings.get(s)){
                    w.write(""+i+" ");
                }
                w.write(System.getProperty("line.separator"));
            }
            w.flush();
            w.close();
            System.out.println("Wrote Controller Mapping File: "+controlMapFile.getName());
        }catch(FileNotFoundException ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * The keyboard getters throw NullPointerException if the ::keyboard:: entry is absent. This
     * happens when init has not run.
     */
    public int getKeyboardWalkUpCode(){
        return controllerMappings.get("::keyboard::")[KEYBOARD_MAP_WALK_UP];
    }
    public int getKeyboardWalkDownCode(){
        return controllerMappings.get("::keyboard::")[KEYBOARD_MAP_WALK_DOWN];
    }
    public int getKeyboardWalkLeftCode(){
        return controllerMappings.get("::keyboard::")[KEYBOARD_MAP_WALK_LEFT];
    }
    public int getKeyboardWalkRightCode(){
        return controllerMappings.get("::keyboard::")[KEYBOARD_MAP_WALK_RIGHT];
    }
    public int getKeyboardShootUpCode(){
        return controllerMappings.get("::keyboard::")[KEYBOARD_MAP_SHOOT_UP];
    }
    public int getKeyboardShootDownCode(){
        return controllerMappings.get("::keyboard::")[KEYBOARD_MAP_SHOOT_DOWN];
    }
    public int getKeyboardShootLeftCode(){
        return controllerMappings.get("::keyboard::")[KEYBOARD_MAP_SHOOT_LEFT];
    }
    public int getKeyboardShootRightCode(){
        return controllerMappings.get("::keyboard::")[KEYBOARD_MAP_SHOOT_RIGHT];
    }
    public int getKeyboardJumpCode(){
        return controllerMappings.get("::keyboard::")[KEYBOARD_MAP_JUMP];
    }
    int getKeyboardMapOverlay() {
        return controllerMappings.get("::keyboard::")[KEYBOARD_MAP_OVERLAY];
    }
}
