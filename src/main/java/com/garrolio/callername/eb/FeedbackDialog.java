/*
 * Collects feedback text in a title-less dialog layout. It hands the text to an email app,
 * addressed to the support_email resource with the suggestion_subject subject.
 */
package com.garrolio.callername.eb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatEditText;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

public class FeedbackDialog extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_feedback);

		findViewById(R.id.btnFeedBackCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FeedbackDialog.this.finish();
			}
		});

		findViewById(R.id.btnFeedbackSubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppCompatEditText feedbackContainer = FeedbackDialog.this.findViewById(R.id.editTextFeedback);

				// Empty input shakes the field and sends nothing.
				if (feedbackContainer.length() < 1) {
					feedbackContainer.startAnimation(AnimationUtils.loadAnimation(FeedbackDialog.this.getApplicationContext(), R.anim.shake));
				} else {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					// A bare mailto: URI with ACTION_SENDTO limits matches to email apps, so the
					// recipient goes in EXTRA_EMAIL.
					intent.setData(Uri.parse("mailto:"));
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{FeedbackDialog.this.getResources().getString(R.string.support_email)});
					intent.putExtra(Intent.EXTRA_SUBJECT, FeedbackDialog.this.getResources().getString(R.string.suggestion_subject));
					intent.putExtra(Intent.EXTRA_TEXT, feedbackContainer.getText());
					// If no app can take the intent, the dialog stays open and the typed text is
					// kept.
					if (intent.resolveActivity(FeedbackDialog.this.getPackageManager()) != null) {
						FeedbackDialog.this.startActivity(intent);
						FeedbackDialog.this.finish();
					}
				}
			}
		});
	}
}
