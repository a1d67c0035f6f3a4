/*
 * Inflates a fixed layout for the privacy policy and does nothing more. Whatever it shows comes
 * from that layout.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evtarix.korean_recipes_offline.R;

/**
 * The app's privacy policy, from a string resource.
 */
public class PrivacyPolicyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }
}
