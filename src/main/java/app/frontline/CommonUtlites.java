package app.frontline;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtlites {

    /**
     * A title-less dialog showing the given layout. The caller shows it.
     */
    public static Dialog getDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }
}
