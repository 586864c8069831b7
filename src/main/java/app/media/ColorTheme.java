/*
 * Resolves the chosen accent colour at construction. It reads an int saved under "color" in the
 * private "selectcolor" preferences, keeps it in color, and picks a matching drawable and
 * edit-colour resource id through one switch. toThemeColor then bundles those three values into a
 * ThemeColor for callers that want them together. Nothing is read again after construction, so a
 * colour saved later needs a new ColorTheme.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.ralvador.statussaver.R;

public class ColorTheme {

    public Context context;
    /**
     * Starts at 0, but the constructor always overwrites it with the saved or default value.
     */
    public int color = 0;
    public Drawable drawable;
    public int colorRes;
    public ColorTheme(Context context) {
        this.context = context;

        SharedPreferences sp = context.getSharedPreferences("selectcolor", Context.MODE_PRIVATE);
        // With nothing saved, the fallback is the resolved value of R.color.splashcolor, so the
        // switch then matches that colour's own value.
        int savedColor = sp.getInt("color", context.getResources().getColor(R.color.splashcolor));
        this.color = savedColor;

        // Map the saved colour value to its drawable and edit colour
        switch (savedColor) {
            // Each case compares the whole 32-bit value, alpha byte included, so a saved colour
            // must equal a case exactly to match.
            case 0xFFBB86FC:
                // Loading a colour resource through getDrawable gives a drawable filled with that
                // single colour.
                drawable = context.getResources().getDrawable(R.color.purple_200);
                // colorRes holds a resource id, not a colour value; whoever uses it must resolve
                // it through Resources.
                colorRes = R.color.purple_200edit;
                break;

            case 0xFFBDB2FF:
                drawable = context.getResources().getDrawable(R.color.Red);
                colorRes = R.color.Rededit;
                break;

            case 0xFF546E7A:
                drawable = context.getResources().getDrawable(R.color.colorback);
                colorRes = R.color.colorbackedit;
                break;

            case 0xFFB5838D:
                drawable = context.getResources().getDrawable(R.color.Yellow);
                colorRes = R.color.Yellowedit;
                break;

            case 0xFF03DAC5:
                drawable = context.getResources().getDrawable(R.color.teal_200);
                colorRes = R.color.teal_200edit;
                break;

            case 0xFF018786:
                drawable = context.getResources().getDrawable(R.color.teal_700);
                colorRes = R.color.teal_700edit;
                break;

            case 0xFF0574FF:
                drawable = context.getResources().getDrawable(R.color.backblue);
                colorRes = R.color.backblueedit;
                break;

            case 0xFF6200EE:
                drawable = context.getResources().getDrawable(R.color.purple_500);
                colorRes = R.color.purple_500edit;
                break;

            case 0xFFCC7351:
                drawable = context.getResources().getDrawable(R.color.palone);
                colorRes = R.color.paloneedit;
                break;

            case 0xFFCD5D7D:
                drawable = context.getResources().getDrawable(R.color.paltwo);
                colorRes = R.color.paltwoedit;
                break;

            case 0xFF654062:
                drawable = context.getResources().getDrawable(R.color.palthree);
                colorRes = R.color.palthreeedit;
                break;

            case 0xFF0E49B5:
                drawable = context.getResources().getDrawable(R.color.palfour);
                colorRes = R.color.palfouredit;
                break;

            case 0xFFF05454:
                drawable = context.getResources().getDrawable(R.color.palfive);
                colorRes = R.color.palfiveedit;
                break;

            case 0xFFD37815:
                drawable = context.getResources().getDrawable(R.color.palsix);
                colorRes = R.color.palsixedit;
                break;

            case 0xFFC4B6B6:
                drawable = context.getResources().getDrawable(R.color.palseven);
                colorRes = R.color.palsevenedit;
                break;

            case 0xFFADB36E:
                drawable = context.getResources().getDrawable(R.color.paleight);
                colorRes = R.color.paleightedit;
                break;

            case 0xFF99A8B2:
                drawable = context.getResources().getDrawable(R.color.palnine);
                colorRes = R.color.palnineedit;
                break;

            // Any value that no case lists falls here: drawable and colorRes come from
            // splashcolor, while color still keeps the saved value unchanged.
            default:
                drawable = context.getResources().getDrawable(R.color.splashcolor);
                colorRes = R.color.splashcolor; // Default color
                break;
        }



    }

    /**
     * Builds a new ThemeColor on each call; the ints are copied, but the drawable reference is
     * shared with this object.
     */
    public ThemeColor toThemeColor() {
        return new ThemeColor(color, drawable, colorRes);
    }

    /**
     * Plain holder for the colour value, drawable and edit-colour resource id, with no behaviour
     * of its own.
     */
    public static class ThemeColor {
        public int color;
        public Drawable drawable;
        public int colorRes;

        public ThemeColor(int color, Drawable drawable, int colorRes) {
            this.color = color;
            this.drawable = drawable;
            this.colorRes = colorRes;
        }
    }


}
