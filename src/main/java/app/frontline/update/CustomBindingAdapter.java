package app.frontline.update;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

/**
 * Binding adapters used by the generated binding classes.
 */
public class CustomBindingAdapter {

    @BindingAdapter("imageResource")
    public static void loadImage(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
