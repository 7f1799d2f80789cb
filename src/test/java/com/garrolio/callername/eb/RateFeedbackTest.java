/*
 * Robolectric checks of the rating and feedback screens. A rating of 3 on RateDialog starts
 * FeedbackDialog and finishes the rating screen, while a rating of 4 starts an intent whose data
 * uses the market scheme. On FeedbackDialog, submitting an empty field sets an animation on it and
 * leaves the screen open; with text, submitting starts an ACTION_SENDTO intent carrying that text
 * and finishes the screen.
 */
package com.garrolio.callername.eb;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.widget.EditText;
import android.widget.RatingBar;

import com.garrolio.callername.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateFeedbackTest {

    @Test
    public void lowRatingAsksForFeedbackHighOneOpensTheStore() {
        // Only setRating is called, so the rating screen must act on the rating change by itself,
        // with no button press.
        RateDialog low = Robolectric.buildActivity(RateDialog.class).setup().get();
        ((RatingBar) low.findViewById(R.id.ratingBar)).setRating(3);
        assertEquals(FeedbackDialog.class.getName(), shadowOf(low).getNextStartedActivity().getComponent().getClassName());
        assertTrue(low.isFinishing());

        // A second activity is built because the first one is already finishing after the low
        // rating.
        RateDialog high = Robolectric.buildActivity(RateDialog.class).setup().get();
        ((RatingBar) high.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals("market", shadowOf(high).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void feedbackShakesWhenEmptyAndHandsTextToAnEmailApp() {
        FeedbackDialog feedback = Robolectric.buildActivity(FeedbackDialog.class).setup().get();
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a compose activity that answers SENDTO with the mailto scheme in the shadow
        // package manager, so an email app is present when submit runs.
        shadowOf(feedback.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(feedback.getPackageManager()).addIntentFilterForActivity(mailApp, filter);

        EditText text = feedback.findViewById(R.id.editTextFeedback);
        feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
        assertNotNull(text.getAnimation());
        assertFalse(feedback.isFinishing());

        text.setText("more colours");
        feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("more colours", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        assertTrue(feedback.isFinishing());
    }
}
