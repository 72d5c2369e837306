/*
 * Inflates the start_tab1 layout as this fragment's view without attaching it to the container,
 * because the fragment manager attaches it.
 */
package app.frontline.update;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.frontline.R;

public class StartTab1Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_tab1, container, false);
    }
}
