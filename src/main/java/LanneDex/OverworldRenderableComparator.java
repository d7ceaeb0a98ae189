/*
 * Sorts overworld renderables ascending by bottom y using subtraction, so a bottom of 10 comes
 * before 30.
 */
package LanneDex;

import java.util.Comparator;

public class OverworldRenderableComparator implements Comparator<OverworldRenderable> {

    @Override
    public int compare(OverworldRenderable object1, OverworldRenderable object2){
        return object1.getOverworldBottomY() - object2.getOverworldBottomY();
    }
}
