package app.frontline.update.models;

import android.databinding.BaseObservable;

/**
 * The "state" variable bound to fragment_connect.
 */
public class States extends BaseObservable {
}
