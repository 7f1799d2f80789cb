/*
 * Robolectric tests that launch the after-call activity with a name extra and a number extra, then
 * drive its icons by clicking them. Each click's effect is read back from the shadow's queue of
 * started activities, which hands intents out in start order, so the getNextStartedActivity calls
 * must follow the clicks one for one. The blocking test also opens the blacklist database directly
 * to check what the block icon stored.
 */
package com.garrolio.callername.CallerScreen;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.BlacklistManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The after-call card (trueCallerScreen) that the call screen opens with the last name and number. */
@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {

    /**
     * setup() runs create, start and resume, so the views are bound before any click; each call
     * builds a fresh activity from the same two extras.
     */
    static trueCallerScreen card() {
        return Robolectric.buildActivity(trueCallerScreen.class, new Intent().putExtra("UName", "Ann").putExtra("UPhone", "5551231")).setup().get();
    }

    @Test
    public void callBackMessageAndAddContact() {
        trueCallerScreen card = card();
        assertEquals("Ann", card.nameText.getText().toString());
        assertEquals("5551231", card.numberText.getText().toString());

        card.messageIcon.performClick();
        // The started intent carries the SMS intent inside its EXTRA_INTENT extra, so the test
        // unwraps it before checking the action and data.
        Intent sms = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("sms:5551231"), sms.getData());

        card.addContactIcon.performClick();
        Intent contact = shadowOf(card).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, contact.getAction());
        assertEquals(Uri.parse("tel:5551231"), contact.getData());
        assertTrue(contact.getBooleanExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, false));

        card.callIcon.performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5551231"), call.getData());
        // Placing the call also finishes the card.
        assertTrue(card.isFinishing());
    }

    @Test
    public void blockOnceThenAlreadyBlockedAndClose() {
        trueCallerScreen card = card();
        card.blockIcon.performClick();
        // The first click stores the number; the second finds it already present and only shows a
        // toast, so the row count below stays at one.
        assertEquals("5551231 blocked", ShadowToast.getTextOfLatestToast());
        card.blockIcon.performClick();
        assertEquals("5551231 is already blocked", ShadowToast.getTextOfLatestToast());
        BlacklistManager blacklist = new BlacklistManager(card);
        blacklist.open();
        Cursor rows = blacklist.getAllNumbers();
        assertTrue(rows.moveToFirst());
        assertEquals("Ann", rows.getString(rows.getColumnIndex("Name")));
        // One row after two clicks shows the second click inserted no duplicate, and the Name
        // column holds the name extra rather than the number.
        assertEquals(1, rows.getCount());
        rows.close();
        blacklist.close();

        card.closeIcon.performClick();
        assertTrue(card.isFinishing());
        // A second card is needed because the first is already finishing; a click on its root
        // layout, outside the icons, finishes it too.
        trueCallerScreen outside = card();
        outside.mainLayout.performClick();
        assertTrue(outside.isFinishing());
    }
}
