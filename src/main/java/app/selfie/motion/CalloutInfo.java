/*
 * Mutable record holding a time, a name, a count and four untyped lists. The points list starts
 * null, while the font, color and sticker lists start empty.
 */
package app.selfie.motion;

import java.util.ArrayList;

public final class CalloutInfo {
    public long time;
    public ArrayList points;
    public String name;
    public ArrayList fontList = new ArrayList();
    public ArrayList colorList = new ArrayList();
    public ArrayList stickerList = new ArrayList();
    public int count;
}
