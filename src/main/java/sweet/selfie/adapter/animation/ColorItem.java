package sweet.selfie.adapter.animation;

/**
 * One entry of a colour list: a colour string for Color.parseColor, or "none".
 */
public class ColorItem {
    public String color;

    public ColorItem(String color) {
        this.color = color;
    }
}
