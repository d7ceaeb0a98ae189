/*
 * Loads settings files from the gamedat folder into one static map, keyed by section and name
 * joined with an underscore. It serves them as strings, ints or floats, with a default when a key
 * is missing or unparsable. load or injectFile must run before the getters return anything but
 * defaults. inject adds single entries directly.
 */
package DataStructures;

import java.io.File;
import java.util.HashMap;
import java.util.Scanner;

public class INIData {

    private static HashMap<String, String> values = new HashMap();
    /**
     * Carries the last section header across files, so keys before a file's first header are filed
     * under the previous file's section.
     */
    private static String header = "";
    public static boolean debug = false;

    //**  Reads / loads our settings files into the system.
    public static void load() {
        //****  Loop through all of our files in our gamedat folder, read them all.
        for (File f : new File("gamedat").listFiles()) {
            if (!f.isDirectory()) {
                readFile(f);
            }
        }
    }

    //****  Used to get a value from a particular header and variable.
    public static String getValue(String s) {
        if (values.containsKey(s)) {
            return values.get(s);
        } else {
            return "";
        }
    }
    
    public static String getINIString(String type, String key, String defaultValue) {
        // For example, getINIInt("Player", " speed ", 3) looks up Player_speed. An absent or empty
        // entry gives the default.
        key = type + "_" + key.trim();
        String value = INIData.getValue(key);

        if (value.equals("")) {
            if(debug){ System.out.println("CANNOT FIND STRING VALUE: " + key); }
            return defaultValue;
        } else {
            return value;
        }
    }

    public static int getINIInt(String type, String key, int defaultValue) {
        key = type + "_" + key.trim();
        String value = INIData.getValue(key);

        if (value.equals("")) {
            if(debug){ System.out.println("CANNOT FIND INT VALUE: " + key); }
            return defaultValue;
        } else {
            try {
                // Text that is not an integer, such as 2.5, also yields the default.
                return Integer.parseInt(value);
            } catch (Exception e) {
                if(debug){ System.out.println("CANNOT FIND INT VALUE (OR NOT INT): " + key); }
                return defaultValue;
            }
        }
    }
    
    public static float getINIFloat(String type, String key, float defaultValue) {
        key = type + "_" + key.trim();
        String value = INIData.getValue(key);

        if (value.equals("")) {
            if(debug){ System.out.println("CANNOT FIND FLOAT VALUE: " + key); }
            return defaultValue;
        } else {
            try {
                return (float)Double.parseDouble(value);
            } catch (Exception e) {
                if(debug){ System.out.println("CANNOT FIND FLOAT VALUE (OR NOT DOUBLE): " + key); }
                return defaultValue;
            }
        }
    }
    
    public static void inject(String section, String key, String value){
        // Unlike in the getters, the key is not trimmed here.
        values.put(section + "_" + key, value);
    }
    
    public static void injectFile(String file){
        readFile(new File("gamedat" + System.getProperty("file.separator") + file));
    }

    //****  Open the .INI file and read/parse it's contents.  Also build keys into our values according to our current header.
    private static void readFile(File f) {
        //****  Trying to read our gameData file.
        try (Scanner sc = new Scanner(f)) {

            if(debug){ System.out.println("Reading INI..."); }
            
            while (sc.hasNextLine()) {
                Scanner line = new Scanner(sc.nextLine());
                String data = "";
                // Concatenating Scanner tokens drops all whitespace, so "max speed = 1 0" is
                // stored as key maxspeed with value 10.
                while (line.hasNext()) {
                    data += line.next().trim();
                }

                //****  Ignore comments or blank lines.
                if (!data.equals("") && !data.startsWith(";")) {
                    if (data.substring(0, 1).equals("[")) {
                        // A header line loses its first and last characters, so [Player] becomes
                        // Player.
                        header = data.substring(1, data.length() - 1);
                        if(debug){
                            System.out.println("");
                            System.out.println("[" + header + "]");
                        }
                    } else {
                        // Splitting on = keeps only the text up to any second =. A line with
                        // nothing after its = throws, which the catch below turns into a message,
                        // ending the reading of that file.
                        String[] bits = data.split("=");
                        values.put(header + "_" + bits[0], bits[1]);
                        if(debug){ System.out.println(header + "_" + bits[0] + " = " + bits[1]); }
                    }
                }
            }
            
            if(debug){ System.out.println(""); }
        } catch (Exception ex) {
            System.out.println("ERROR LOADING DATA");
            ex.printStackTrace(); 
        }
    }
}
