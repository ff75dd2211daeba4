/*
 * Converts between pixels and sp using the display's scaledDensity, builds common layout params
 * and colours the status bar. The scale field is read once in the constructor. pxToSp, spToPx and
 * convertPixelsToSp read the current display metrics on each call. The int sizing helpers all
 * compute value times scale, rounded, so they follow the user's font scale as well as density.
 */
package rentabex.verify.sdk.mrtd2.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import rentabex.verify.sdk.R;

public class TextSizeConverter {
    /**
     * Captured at construction, so the sizing helpers will not see a font-scale change made after
     * this object exists.
     */
    private final float scale;
    private final Context context;

    public TextSizeConverter(Context context) {
        this.context = context;
        scale = context.getResources().getDisplayMetrics().scaledDensity;
    }

    public float pxToSp(float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    public float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public float convertPixelsToSp(float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return px / displayMetrics.scaledDensity;
    }

    public int getWidth(int value) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: value 10 at scale
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (value * scale + 0.5f);

    }

    public int getHeight(int value) {
        return (int) (value * scale + 0.5f);

    }

    public int getPaddingORMarginValue(int value) {
        return (int) (value * scale + 0.5f);

    }

    /**
     * Delegates to the upper-case variant, so both spellings always give the same result.
     */
    public int getPaddingOrMarginValue(int value) {
        return getPaddingORMarginValue(value);
    }

    /**
     * The result is cast to int before it is returned as a float, so the radius is always a whole
     * pixel count.
     */
    public float calculateRadius(int value) {
        return (int) (value * scale + 0.5f);
    }

    public LinearLayout.LayoutParams getLinearLayoutParam() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public LinearLayout.LayoutParams getMatchParentLinearLayoutParam() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public FrameLayout.LayoutParams getCardLayoutParam() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same rounding as the other helpers, giving a whole pixel text size as a float rather than an
     * sp value.
     */
    public float getTextSize(int value) {
        return (int) (value * scale + 0.5f);
    }

    public void changeStatusBarColor(Activity activity) {

        // setStatusBarColor exists only from API 21; on older devices the window is left
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must draw system bar backgrounds, or the status bar colour set next has
            // no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.white));
        }
        // The light status bar flag exists from API 23. OR-ing it into the current flags keeps the
        // other visibility bits and gives dark icons on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();

            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

            decorView.setSystemUiVisibility(flags);
        }
    }

    public void changeProgressStatusBarColor(Activity activity) {

        // Same steps as changeStatusBarColor, but the colour comes from the loader_back resource,
        // and the light-icon flag is still applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.loader_back));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();

            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

            decorView.setSystemUiVisibility(flags);
        }
    }
}
