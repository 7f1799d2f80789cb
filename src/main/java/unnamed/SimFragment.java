/*
 * The fragment's whole view is a TextView built in code that shows the SIM-info string; no layout
 * is inflated.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrolio.callername.R;

/**
 * The SIM info page, hosted by ActivityToFragment for "Sim".
 * It shows its title.
 */
public class SimFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getContext() is non-null here because onCreateView runs only while the fragment is
        // attached.
        TextView title = new TextView(getContext());
        title.setText(R.string.home_sim_info);
        return title;
    }
}
