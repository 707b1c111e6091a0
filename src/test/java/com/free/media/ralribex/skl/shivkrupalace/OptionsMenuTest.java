/*
 * Checks, for each screen that handles the toolbar menu, which of three items it shows and which
 * screen each shown item starts. check opens a fresh screen for each item, so the intent it reads
 * can only come from that item.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The toolbar menu of each screen that handles it: each item it shows opens its screen.
 */
public class OptionsMenuTest extends ShopTestBase {

    /**
     * opened is matched to items by index; a null entry means that item must be absent from the
     * menu.
     */
    private static void check(Class<? extends Activity> screenClass, Class<?>... opened) throws Exception {
        int[] items = {R.id.action_list, R.id.action_upload, R.id.action_customer};
        // One start intent carries every extra any of the six screens reads; a screen ignores the
        // extras it does not use.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), screenClass)
                .putExtra("ID", "11").putExtra("CAT_ID", "").putExtra("DATA", "").putExtra("TITLE", "Terms");
        for (int i = 0; i < items.length; i++) {
            Activity screen = open(screenClass, start);
            Menu menu = menuOf(screen);
            String name = screenClass.getSimpleName() + " item " + i;
            if (opened[i] == null) {
                assertNull(name, menu.findItem(items[i]));
                // An absent item has nothing to click, so the loop moves on to the next one.
                continue;
            }
            menu.performIdentifierAction(items[i], 0);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(name, opened[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void everyShownItemOpensItsScreen() throws Exception {
        register("maker@shop.test", "Maker", "M");
        signIn("maker@shop.test");
        check(CategoryActivity.class, CustomerProductActivity.class, AddProductActivity.class, null);
        check(AddProductActivity.class, CustomerProductActivity.class, null, CustomerContactActivity.class);
        check(EditProfile.class, CustomerProductActivity.class, AddProductActivity.class, null);
        // The list item on CustomerProductActivity opens CustomerProductActivity again.
        check(CustomerProductActivity.class, CustomerProductActivity.class, AddProductActivity.class, CustomerContactActivity.class);
        check(CustomerContactActivity.class, CustomerProductActivity.class, AddProductActivity.class, CustomerContactActivity.class);
        check(ExtraPageActivity.class, CustomerProductActivity.class, AddProductActivity.class, CustomerContactActivity.class);
    }
}
