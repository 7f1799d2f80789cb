/*
 * Holds only a drawable resource id, which BackgroundAdapter sets on each row's ImageView.
 */
package unnamed;

/**
 * A built-in dial background in the picker: its drawable.
 */
public class BackgroundItem {
    public int drawable;

    public BackgroundItem(int drawable) {
        this.drawable = drawable;
    }
}
