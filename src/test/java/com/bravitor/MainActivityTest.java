/*
 * Robolectric tests of the app's start. They check that launching from the manifest shows the
 * splash dialog over the React root view, that only a locale change rebuilds the React context,
 * and that the host registers the NFC reader module. All three tests go through launch, whose
 * setup carries the activity through create and resume.
 */
package com.bravitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the manifest's launcher activity as Android does, and prints what it shows. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Takes the launcher activity from the manifest instead of naming it, so the first test
        // can check that MainActivity is the one Android would open.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, launcher).setup();
    }

    @Test
    public void startShowsSplashOverTheReactComponent() throws Exception {
        Activity activity = launch().get();
        Dialog splash = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content is the launch screen layout, and that layout's
        // own first child should be the logo image.
        ViewGroup launchScreen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ReactRootView root = (ReactRootView) content.getChildAt(0);
        // The theme is read from the dialog's themed context, which is the theme the splash was
        // built with.
        int theme = ((ContextThemeWrapper) splash.getContext()).getThemeResId();
        int background = ((ColorDrawable) launchScreen.getBackground()).getColor();
        System.out.printf("%s shows a splash dialog (theme %s): %s on #%08X, over the React component \"%s\"%n",
                activity.getClass().getSimpleName(), activity.getResources().getResourceEntryName(theme),
                launchScreen.getChildAt(0).getClass().getSimpleName(), background, root.getJSModuleName());

        assertTrue(activity instanceof MainActivity);
        assertTrue(splash.isShowing());
        assertEquals(R.style.SplashScreenTheme, theme);
        assertEquals(activity.getColor(R.color.splashBackground), background);
        assertTrue(launchScreen.getChildAt(0) instanceof ImageView);
        assertEquals("nomod", root.getJSModuleName());
        assertEquals(activity.getResources().getConfiguration().locale.toString(),
                MainActivity.Companion.getCurrentLocale());
        // Masking the window flags with FLAG_FULLSCREEN gives zero only when that bit is clear, so
        // the activity must not run full screen.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void onlyANewLocaleRebuildsTheReactContext() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        // One instance manager is held across both changes, so the React context can be compared
        // by identity before and after.
        ReactInstanceManager host = ((ReactActivity) controller.get()).getReactActivityDelegate().getReactInstanceManager();
        ReactApplicationContext first = host.getCurrentReactContext();

        // This copy changes only the orientation and keeps the locale, so the React context must
        // stay the same object.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertSame(first, host.getCurrentReactContext());

        // Built from the landscape configuration, so the locale is its only difference from the
        // previous change; Locale.FRANCE then prints as fr_FR.
        Configuration french = new Configuration(landscape);
        french.setLocale(Locale.FRANCE);
        controller.configurationChange(french);
        assertNotSame(first, host.getCurrentReactContext());
        assertEquals("fr_FR", MainActivity.Companion.getCurrentLocale());
    }

    @Test
    public void hostHoldsTheNfcReaderModule() throws Exception {
        ReactActivity activity = (ReactActivity) launch().get();
        ReactContextBaseJavaModule module = (ReactContextBaseJavaModule) activity.getReactActivityDelegate()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule("NfcReader");
        // The module's single constant maps NFC_NOTIFICATION to itself, which is the event name
        // that NfcReaderModuleTest strips from each logged emit.
        assertEquals(Collections.singletonMap("NFC_NOTIFICATION", "NFC_NOTIFICATION"), module.getConstants());
    }
}
