package app.frontline.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.frontline.databinding.WebViewFragmentBinding;

/**
 * Shows the terms or the privacy page inside the app on TV. The URL comes in the arguments under
 * "term" or "privacy".
 */
public class DisplayUrlForTv extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebViewFragmentBinding binding = WebViewFragmentBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        if (args != null) {
            String url = args.containsKey("term") ? args.getString("term") : args.getString("privacy");
            if (url != null) {
                binding.webview.loadUrl(url);
            }
        }
        return binding.getRoot();
    }
}
