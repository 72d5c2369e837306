/*
 * Static helpers for UI chores: centred toasts, showing and hiding the soft keyboard, underlined
 * text, an empty-string test and a network check that toasts when offline. They also manage a
 * progress dialog and count days between two epoch-millisecond dates. Only one progress dialog is
 * tracked, held in pDialog: showProgressDialog cancels the current one before making a new one,
 * and cancelProgressDialog and setMessage act on whichever is current. getCountOfDays cuts both
 * dates down to calendar days before subtracting them.
 */
package app.frontline.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Util {

    /**
     * Static so any caller can update or cancel the dialog another caller opened.
     */
    public static ProgressDialog pDialog = null;

    public static void showToastMsg(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void hideSoftKeyboard(Activity context) {
        InputMethodManager inputMethodManager = null;
        try {
            inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides only when some view has focus, because its window token is needed for the
            // call.
            if (context.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(context
                        .getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSoftKeyboard(Activity context, EditText editText) {
        InputMethodManager inputMethodManager = null;
        try {
            inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Shows the keyboard for editText only when the activity has a focused view, which
            // need not be editText itself.
            if (context.getCurrentFocus() != null)
                inputMethodManager
                        .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void underLineTextView(TextView registerAccount, String message) {
        SpannableString content = new SpannableString(message);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        registerAccount.setText(content);
    }

    public static boolean isNullOrEmptyString(String str) {
        // Both null and "" give true; a string of spaces such as " " gives false.
        return str == null || str.length() < 1;
    }

    public static boolean isNetworkAvailableWithMessage(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected())
                return true;
            else {
                showToastMsg(context, "The Internet connection\nappears to be offline.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showProgressDialog(Context context, String message) {
        // Cancelling first keeps an earlier dialog from staying on screen after its reference is
        // overwritten.
        cancelProgressDialog();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(message);
        // Back and outside touches cannot close it, so it stays until cancelProgressDialog runs.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public static void cancelProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
        // Set to null even when the dialog was not showing, so setMessage no longer touches a
        // dismissed dialog.
        pDialog = null;
    }

    public static void setMessage(String message){
        if (pDialog != null)
            pDialog.setMessage(message);
    }


    public static String loadingMessage(Context context) {
        return "Please Wait...";
    }

    // Whole days from the created date (or today when none is given) to the expiry date; both are epoch millis.
    public static int getCountOfDays(String createdDateString, String expireDateString) {

        Calendar calendar= Calendar.getInstance(java.util.Locale.ENGLISH);
        if(!isNullOrEmptyString(createdDateString)) {

            // Long.parseLong is outside both try blocks, so non-numeric input throws
            // NumberFormatException to the caller. The same holds for a null or empty
            // expireDateString at the expiry parse below.
            calendar.setTimeInMillis(Long.parseLong(createdDateString));
            // The pattern uses 12-hour hh with no AM/PM marker, so the hour can be misread on
            // parse. Only year, month and day are used later, so the result does not change.
            createdDateString = DateFormat.format("dd-MM-yyyy hh:mm:ss", calendar).toString();
        }

        calendar.setTimeInMillis(Long.parseLong(expireDateString));
        expireDateString = DateFormat.format("dd-MM-yyyy hh:mm:ss", calendar).toString();

        Date convertedDate = null, convertedExpiryDate = null, newDate = null;
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.ENGLISH);

        try {
            convertedExpiryDate = dateFormatter.parse(expireDateString);
            if (!isNullOrEmptyString(createdDateString)) {
                convertedDate = dateFormatter.parse(createdDateString);
            }
            String time = dateFormatter.format(new Date());
            // Today's moment is passed through the same format and parse, so it is handled just
            // like the stored dates.
            newDate = dateFormatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            Calendar dateCreated = Calendar.getInstance();
            if (convertedDate != null) {
                dateCreated.setTime(convertedDate);
            } else {
                dateCreated.setTime(newDate);
            }

            int year1 = dateCreated.get(Calendar.YEAR);
            int month1 = dateCreated.get(Calendar.MONTH);
            int day1 = dateCreated.get(Calendar.DAY_OF_MONTH);

            Calendar dateExpiry = Calendar.getInstance();
            dateExpiry.setTime(convertedExpiryDate);

            int year2 = dateExpiry.get(Calendar.YEAR);
            int month2 = dateExpiry.get(Calendar.MONTH);
            int day2 = dateExpiry.get(Calendar.DAY_OF_MONTH);

            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            // clear() followed by set(year, month, day) gives midnight of each day, dropping the
            // time of day. For example, day 10 at 23:00 and day 12 at 01:00 of one month become
            // two midnights 48 hours apart, so the result is 2, though only 26 hours separate
            // them.
            c1.clear();
            c1.set(year1, month1, day1);
            c2.clear();
            c2.set(year2, month2, day2);

            long diff = c2.getTimeInMillis() - c1.getTimeInMillis();
            // Float division then an int cast truncates toward zero; an expiry before the start
            // day gives a negative count, such as -3 for three days earlier.
            float dayCount = (float) diff / (24 * 60 * 60 * 1000);
            return ((int) dayCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the calendar step throws. For example, a failed expiry parse leaves
        // convertedExpiryDate null, and setTime then throws NullPointerException.
        return 0;
    }
}
