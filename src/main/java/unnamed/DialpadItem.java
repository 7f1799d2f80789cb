/*
 * Holds only a drawable resource id, which DialpadAdapter shows in the grid.
 */
package unnamed;

/**
 * A key style in the picker: its thumbnail drawable.
 */
public class DialpadItem {
    public int drawable;

    public DialpadItem(int drawable) {
        this.drawable = drawable;
    }
}
