/*
 * Robolectric tests check the overlay's resources as the app sees them, all through one Resources
 * object from the test application. One test walks every nested class of R and maps each id back
 * to its resource type and entry name. The others check that key colors and color state lists are
 * black or light, and that the listed themes give a black, non-light window.
 */
package com.android.vending.overlay.pitchblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loads target/pitchblack.apk as the app's resources, as Android does, and reads it through R. */
@RunWith(RobolectricTestRunner.class)
public class OverlayResourcesTest {
    /**
     * Opaque black in ARGB, used both as the expected surface color and as the fallback when a
     * text color is missing.
     */
    private static final int BLACK = 0xff000000;

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /**
     * Alpha is ignored, and each channel must be strictly above 0xb0 (176); for example,
     * 0xffc0c0c0 passes, while 0xffb0ffff fails because its red equals the bound.
     */
    private static boolean light(int color) {
        return Color.red(color) > 0xb0 && Color.green(color) > 0xb0 && Color.blue(color) > 0xb0;
    }

    @Test
    public void everyIdNamesItsResourceAndEveryDrawableLoads() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = field.getName();
                assertEquals(name, type.getSimpleName(), res.getResourceTypeName(id));
                // Entry names can contain dots, which become underscores in R field names, so the
                // entry name is mapped the same way before comparing.
                assertEquals(name, res.getResourceEntryName(id).replace('.', '_'));
                if (type == R.drawable.class) {
                    assertNotNull(name, res.getDrawable(id, null));
                }
                count++;
            }
        }
        // The count covers every field in every nested R class, so adding or removing any resource
        // changes this total.
        assertEquals(315, count);
    }

    @Test
    public void surfacesAreBlackTextIsLightAndStateListsDimWhenDisabled() {
        assertEquals(BLACK, res.getColor(R.color.play_main_background, null));
        assertTrue(light(res.getColor(R.color.play_fg_primary, null)));
        // A negated attribute in a state set means that state is absent, so this set selects each
        // list's disabled color.
        int[] disabled = {-android.R.attr.state_enabled};
        for (int id : new int[] {R.color.play_action_button_text, R.color.play_primary_text,
                R.color.play_primary_text_set, R.color.play_secondary_text,
                R.color.play_secondary_text_set, R.color.play_tertiary_text}) {
            ColorStateList list = res.getColorStateList(id, null);
            int enabled = list.getDefaultColor();
            assertTrue(light(enabled));
            assertNotEquals(enabled, list.getColorForState(disabled, 0));
        }
    }

    @Test
    public void themesAreDarkOnBlackTextIsLightAndStarBarTakesTheDimens() {
        for (int id : new int[] {R.style.Platform_AppCompat_Light, R.style.Platform_V11_AppCompat_Light,
                R.style.SettingsTheme, R.style.Theme_Base_InstrumentManager_Light, R.style.SetupWizardTheme_Light}) {
            Resources.Theme theme = res.newTheme();
            theme.applyStyle(id, true);
            TypedValue value = new TypedValue();
            assertTrue(theme.resolveAttribute(android.R.attr.windowBackground, value, true));
            assertEquals(BLACK, value.data);
            assertTrue(theme.resolveAttribute(android.R.attr.isLightTheme, value, true));
            // A value of 0 means isLightTheme is false.
            assertEquals(0, value.data);
        }
        Resources.Theme theme = res.newTheme();
        // The theme has no style applied, so these values come only from the named style.
        TypedArray text = theme.obtainStyledAttributes(R.style.PlayPlainText, new int[] {android.R.attr.textColor});
        assertTrue(light(text.getColor(0, BLACK)));
        TypedArray bar = theme.obtainStyledAttributes(R.style.PlayRatingBarSmall, new int[] {R.attr.gap, R.attr.star_height});
        // The delta of 0 demands exact equality, and the -1 fallback fails the check if the
        // attribute is missing.
        assertEquals(res.getDimension(R.dimen.play_star_rating_bar_small_gap), bar.getDimension(0, -1), 0);
        assertEquals(res.getDimension(R.dimen.play_star_rating_bar_small_height), bar.getDimension(1, -1), 0);
    }
}
