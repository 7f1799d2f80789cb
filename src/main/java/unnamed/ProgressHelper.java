/*
 * Keeps the dialog in a static field so that any caller can dismiss it later. The dialog is
 * indeterminate and not cancellable, so only dismissProgress closes it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.garrolio.callername.R;

/**
 * One "please wait" dialog at a time, shown and dismissed around background work.
 */
public class ProgressHelper {
    public static ProgressDialog dialog;

    public static void showProgress(Context context) {
        dialog = ProgressDialog.show(context, null, context.getString(R.string.please_wait), true, false);
    }

    public static void dismissProgress() {
        dialog.dismiss();
    }
}
