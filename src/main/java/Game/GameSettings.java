/*
 * Loads and stores sound, music and controller-axis settings as small text files under Settings,
 * each holding a label line then a value line, twice. init fills the static volume fields and
 * GamePanel's axis thresholds from these files when they exist and leaves the current values
 * otherwise. save writes the current GamePanel gains and thresholds in the same label-then-value
 * order that init reads. A malformed file makes the Scanner throw, and that exception is not
 * caught here.
 */
package Game;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Scanner;

public class GameSettings {
    
    /**
     * init sets these from sound.dat; they start at zero.
     */
    public static float musicVol = 0;
    public static float soundVol = 0;
    
    public static File soundFile = new File("Settings/sound.dat");
    public static File axisFile = new File("Settings/axis.dat");
    
    public static void init() {
        if (soundFile.exists()) {
            try {
                Scanner sc = new Scanner(soundFile);
                sc.useLocale(Locale.ROOT);
                // Each next() skips a label token such as [sound]; the root locale makes nextFloat
                // accept the '.' decimal point that save writes.
                sc.next();
                soundVol = sc.nextFloat();
                sc.next();
                musicVol = sc.nextFloat();
                sc.close();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        if (axisFile.exists()) {
            try {
                Scanner sc = new Scanner(axisFile);
                // Read with the default locale, which is enough for plain integers.
                sc.next();
                GamePanel.xAxisThresh = sc.nextInt();
                sc.next();
                GamePanel.yAxisThresh = sc.nextInt();
                sc.close();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Needs the Settings directory to exist; otherwise the FileNotFoundException is printed and
     * neither file is written, because the axis file comes after the sound file in the same try.
     */
    public static void save() {
        try {
            PrintWriter writer = new PrintWriter(soundFile);
            writer.write("[sound] " + System.getProperty("line.separator"));
            // The sound gain goes first and the music gain second, the order init reads them back
            // into soundVol and musicVol.
            writer.write("" + GamePanel.getMasterSoundGain() + " " + System.getProperty("line.separator"));
            writer.write("[music] " + System.getProperty("line.separator"));
            writer.write("" + GamePanel.getMasterMusicGain() + " " + System.getProperty("line.separator"));
            writer.flush();
            writer.close();
            
            writer = new PrintWriter(axisFile);
            writer.write("[right_x] " + System.getProperty("line.separator"));
            writer.write("" + GamePanel.xAxisThresh + " " + System.getProperty("line.separator"));
            writer.write("[right_y] " + System.getProperty("line.separator"));
            writer.write("" + GamePanel.yAxisThresh + " " + System.getProperty("line.separator"));
            writer.flush();
            writer.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }
    
}
