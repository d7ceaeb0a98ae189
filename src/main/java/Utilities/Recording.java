/*
 * Holds an image and a target file, and output writes the image to that file as GIF. An
 * IOException is logged at SEVERE and not rethrown.
 */
package Utilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class Recording {
  BufferedImage image;
  String fileType;
  File file;
  
  public Recording(BufferedImage img, String fileType, File file) {
    image = img;
    this.fileType = fileType;
    this.file = file;
  }
  
  public void output() {
    try {
	    ImageIO.write(image, "gif", file);
    } catch (IOException ex) {
	    Logger.getLogger(Recording.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
}
