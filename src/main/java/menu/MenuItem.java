package menu;

/**
 * One entry of an editor menu: its icon, the icon shown while it is selected, and its label.
 */
public class MenuItem {
    public int iconRes;
    public int iconSelectedRes;
    public String label;

    public MenuItem(int iconRes, int iconSelectedRes, String label) {
        this.iconRes = iconRes;
        this.iconSelectedRes = iconSelectedRes;
        this.label = label;
    }
}
