/*
 * A plain pair of an icon resource id and a title, which DrawerItemAdapter reads directly.
 */
package unnamed;

/**
 * One entry of the home drawer: its icon (0 for none) and its title.
 */
public class DrawerItem {
    public int icon;
    public String name;

    public DrawerItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
