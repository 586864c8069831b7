/*
 * Checks the colour theme kept in the "selectcolor" preferences under "color". Picking a swatch in
 * colorpalette stores it, and MainActivity applies it when it resumes. ColorTheme maps each stored
 * colour to its drawable, edit-colour resource and style. Tab titles and floating buttons must
 * keep readable contrast in three themes. Every test reads and writes the same prefs object, and
 * StatusFiles.launch or startMain clears leaked static state before MainActivity starts.
 */
package com.ralvador.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import app.media.ColorTheme;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file and key that ColorTheme reads, as the mapping test shows by writing here and
     * reading the result back through a new ColorTheme.
     */
    SharedPreferences prefs = app.getSharedPreferences("selectcolor", Context.MODE_PRIVATE);

    /**
     * Assumes the view's background is a plain ColorDrawable; any other drawable fails the cast.
     */
    static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * Resolves colorPrimary through the activity's current theme, following references (the true
     * flag), so value.data is the final ARGB colour the applied style sets.
     */
    static int primary(MainActivity main) {
        TypedValue value = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    /** ShadowToast.makeText fails on the null text that colorpalette passes before setText; Android takes it. */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        /**
         * Replaces a null text with an empty string and delegates to Robolectric's own shadow, so
         * the toast is still recorded for getTextOfLatestToast.
         */
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    @Test
    @Config(shadows = NullTextToast.class)
    public void pickedThemeIsStoredAndMainTakesItOnResume() {
        ActivityController<MainActivity> controller = StatusFiles.launch();
        MainActivity main = controller.get();
        int red = app.getColor(R.color.Red);
        // Before any pick the status bar shows splashcolor, which is also what ColorTheme gives
        // once the key is cleared, as the mapping test checks.
        assertEquals(app.getColor(R.color.splashcolor), main.getWindow().getStatusBarColor());

        // The colour menu item starts colorpalette; Robolectric only records that intent, so the
        // test builds the activity from it by hand.
        shadowOf(main).clickMenuItem(R.id.color);
        Intent intent = shadowOf(main).getNextStartedActivity();
        colorpalette palette = Robolectric.buildActivity(colorpalette.class, intent).setup().get();
        // Walks colorlay's first child, then that child's first child, to reach the row of named
        // swatches; the swatch labelled Melrose is clicked, and the asserts below expect it to
        // store R.color.Red.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) palette.findViewById(R.id.colorlay)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Melrose".equals(((TextView) rows.getChildAt(i)).getText().toString())) rows.getChildAt(i).performClick();
        }
        assertEquals(red, prefs.getInt("color", 0));
        assertEquals(red, background(palette.findViewById(R.id.toolbartheme)));
        assertEquals("Theme Applied", ShadowToast.getTextOfLatestToast());
        assertTrue(palette.isFinishing());

        // Pausing and resuming MainActivity is the step after which its status bar, app bar and
        // theme colorPrimary are expected to follow the stored red.
        controller.pause().resume();
        assertEquals(red, main.getWindow().getStatusBarColor());
        assertEquals(red, background(main.findViewById(R.id.appbar)));
        assertEquals(red, primary(main));
    }

    @Test
    public void eachStoredColourMapsToItsDrawableEditColourAndStyle() {
        MainActivity main = StatusFiles.startMain();
        // Each pair is a stored colour resource and the edit-colour resource ColorTheme must
        // report for it; splashcolor maps to itself.
        int[][] pairs = {
                {R.color.purple_200, R.color.purple_200edit}, {R.color.Red, R.color.Rededit},
                {R.color.colorback, R.color.colorbackedit}, {R.color.Yellow, R.color.Yellowedit},
                {R.color.teal_200, R.color.teal_200edit}, {R.color.teal_700, R.color.teal_700edit},
                {R.color.backblue, R.color.backblueedit}, {R.color.purple_500, R.color.purple_500edit},
                {R.color.palone, R.color.paloneedit}, {R.color.paltwo, R.color.paltwoedit},
                {R.color.palthree, R.color.palthreeedit}, {R.color.palfour, R.color.palfouredit},
                {R.color.palfive, R.color.palfiveedit}, {R.color.palsix, R.color.palsixedit},
                {R.color.palseven, R.color.palsevenedit}, {R.color.paleight, R.color.paleightedit},
                {R.color.palnine, R.color.palnineedit}, {R.color.splashcolor, R.color.splashcolor}};
        for (int[] pair : pairs) {
            int color = app.getColor(pair[0]);
            // commit, not apply, so the write has finished before ColorTheme reads the preference
            // on the next line.
            prefs.edit().putInt("color", color).commit();
            ColorTheme theme = new ColorTheme(app);
            String name = app.getResources().getResourceEntryName(pair[0]);
            assertEquals(name, color, theme.color);
            assertEquals(name, color, ((ColorDrawable) theme.drawable).getColor());
            assertEquals(name, pair[1], theme.colorRes);
            // Called on the already running activity, so colorPrimary must follow each stored
            // colour without a restart.
            main.applyThemeStyle();
            assertEquals(name, color, primary(main));
        }
        // A colour in none of the pairs keeps its raw value in color, but the drawable and
        // colorRes fall back to splashcolor.
        prefs.edit().putInt("color", 0x12345678).commit();
        ColorTheme unknown = new ColorTheme(app);
        assertEquals(0x12345678, unknown.color);
        assertEquals(app.getColor(R.color.splashcolor), ((ColorDrawable) unknown.drawable).getColor());
        assertEquals(R.color.splashcolor, unknown.colorRes);
        // With the key removed, color itself becomes splashcolor.
        prefs.edit().clear().commit();
        assertEquals(app.getColor(R.color.splashcolor), new ColorTheme(app).color);
    }

    @Test
    public void tabTitlesAndFabIconsCanBeReadInTheDefaultADarkAndALightTheme() {
        // The three themes in the order the test name gives: default, dark, light.
        for (int theme : new int[]{R.color.splashcolor, R.color.palfour, R.color.palseven}) {
            prefs.edit().putInt("color", app.getColor(theme)).commit();
            // startMain clears static state and builds a fresh MainActivity, which reads the
            // colour just committed.
            MainActivity main = StatusFiles.startMain();
            TabLayout tabs = main.findViewById(R.id.tabs);
            int bar = background(tabs);
            ColorStateList titles = tabs.getTabTextColors();
            int selected = titles.getColorForState(new int[]{android.R.attr.state_selected}, 0);
            // The selected title needs a contrast ratio of at least 4.5 against the strip's
            // colour, the unselected titles at least 3.
            assertTrue(ColorUtils.calculateContrast(selected, bar) >= 4.5);
            assertTrue(ColorUtils.calculateContrast(titles.getDefaultColor(), bar) >= 3);
            // Each tab is shown in turn so its fragment exists and is laid out; every fab's icon
            // tint must reach a ratio of 3 against its background tint.
            FloatingActionButton[] fabs = {StatusFiles.tab(main, 0, WAImageFragment.class).fab,
                    StatusFiles.tab(main, 1, WAVideoFragment.class).fab, StatusFiles.tab(main, 2, download_fragment.class).fab};
            for (FloatingActionButton fab : fabs) {
                assertTrue(ColorUtils.calculateContrast(fab.getImageTintList().getDefaultColor(),
                        fab.getBackgroundTintList().getDefaultColor()) >= 3);
            }
        }
    }
}
