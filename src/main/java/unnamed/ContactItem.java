/*
 * A plain holder filled through its setters. ContactAdapter reads the public fields directly, and
 * photo stays null unless setPhoto is called.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One phone number of a contact, as the dial screen lists it.
 */
public class ContactItem {
    public String name;
    public String number;
    public Bitmap photo;

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
