/*
 * Static helpers shared by the screens: dp-to-pixel conversion, the login field checks, hiding the
 * keyboard, a single wait dialog, and hooking a menu search box to a list's filter. PleaseWaitShow
 * and dismissDialog share the static pleaseWait, so a second show replaces the first dialog rather
 * than stacking on it.
 */
package com.ralribex.skl.shivkrupalace.skl.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Filterable;

import com.free.media.ralribex.skl.shivkrupalace.R;

public class FunctionUtils {
    /**
     * The one wait dialog that PleaseWaitShow opens and dismissDialog closes.
     */
    private static ProgressDialog pleaseWait;

    public static int dipToPixels(Context context, float dipValue) {
        // The cast truncates: 10 dp at density 1.5 gives 15 px, while 1.3 dp gives 1.95 and
        // becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least 5 characters, as the screens' "Min 5" message says.
     */
    public static boolean isPasswordValid(String password) {
        return password.length() >= 5;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void PleaseWaitShow(Context context) {
        dismissDialog();
        pleaseWait = new ProgressDialog(context);
        pleaseWait.setMessage("Please Wait...");
        // Back cannot close it; only dismissDialog does.
        pleaseWait.setCancelable(false);
        pleaseWait.show();
    }

    public static void dismissDialog() {
        if (pleaseWait != null) {
            pleaseWait.dismiss();
            // Cleared so that a repeated call does nothing.
            pleaseWait = null;
        }
    }

    /**
     * Feeds the text typed in the menu's search item to the filter of the list's adapter, once the
     * list has one.
     */
    public static void searchFilters(Menu menu, final AbsListView list) {
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Checked on every keystroke. Text typed before the adapter exists is not applied
                // later.
                if (list.getAdapter() instanceof Filterable) {
                    ((Filterable) list.getAdapter()).getFilter().filter(newText);
                }
                return true;
            }
        });
    }
}
