/*
 * Runs the startup intro screen. On first creation it puts an intro pager fragment in the content
 * frame and applies theme settings to the action bar and status bar. While resumed it listens on
 * the event bus. A ReplaceInfo event stacks a replacement fragment tagged "login" over the content
 * and sets the barcode flag, and an attendee-login event removes that tagged fragment and clears
 * the flag. Back presses check the flag first, then the current content fragment, and otherwise
 * fall back to the default behaviour after setting a result code.
 */
package com.pritelor.screen.intro;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.controllers.DialogController;
import com.selbero.azimov.interfaces.AzimovFragment;
import com.selbero.azimov.model.Intro;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.pojo.ScreenHelper;
import com.selbero.azimov.pojo.info.ReplaceInfo;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.util.CustomFont;
import com.selbero.azimov.util.Themer;

public class LoaderIntroActivity extends AppCompatActivity {

    /**
     * Created in onCreate and receives this activity's resume and pause callbacks, so it must
     * exist before onResume runs.
     */
    private DialogController mDialogController;
    /** if showing the barcode */
    private boolean mShowingBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the action-bar branch below, which looks up view_padding
        // in it.
        setContentView( R.layout.intro_activity );

        // Call this to apply theming
        Themer.theme( this );

        // controller for dialog boxes
        mDialogController = new DialogController(this);

        // Only on a fresh start, because after recreation the fragment manager restores the pager
        // itself, and replacing it again would throw away the restored instance.
        if (savedInstanceState == null) {
            showFragment();
        }

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The bar stays hidden when the theme sets no value, and hiding it also removes the
            // padding view kept for the bar.
            boolean showActionBar = Theme.getThemeBoolean("intro_show_action_bar", false);
            if (showActionBar) {
                setTitle();
            } else {
                findViewById(R.id.view_padding).setVisibility(View.GONE);
                ab.hide();
            }
        }

        // setStatusBarColor needs API 21 (Lollipop), and a null colour leaves the system default
        // in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Theme.getThemeBoolean("intro_color_status_bar", false)) {
            Integer clr = Theme.GetColor.with(Controller.getContext()).res(R.color.introStatusBar).getColor();
            if (clr != null) {
                getWindow().setStatusBarColor(clr);
            }
        }
    }

    /**
     * Uses replace so any fragment already in content_frame is swapped out, and adds no back-stack
     * entry, so back from the pager reaches the fallback in onBackPressed.
     */
    private void showFragment() {
        IntroPagerFragment fragment = IntroPagerFragment.newInstance(Intro.IntroPage.STARTUP);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace( R.id.content_frame, fragment ).commit();
    }

    /**
     * Helper method for setting the title of the action bar
     */
    private void setTitle( ){
        // Returns early when there is no bar or its current title is null, leaving the bar
        // untouched.
        if( getSupportActionBar() == null || getSupportActionBar().getTitle() == null ){
            return;
        }

        // Get the title
        String title =
                ScreenHelper.getInstance().getTitleFromPath( new Nav( "/intro" ) );

        // No title
        if( TextUtils.isEmpty( title )){
            return;
        }

        // Apply font
        SpannableStringBuilder SS =
                CustomFont.getInstance( Controller.getContext() ).applyFont( title, Typeface.BOLD );

        // Apply color
        int textColor =
                Theme.getColor( getApplicationContext(), R.color.actionbar_textColor );
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan( textColor );
        // The colour span covers characters 0 to title.length(), that is, the whole title.
        SS.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Apply to title
        getSupportActionBar().setTitle(SS);
    }


    @Override
    protected void onResume() {
        // Pairs with the unregister in onPause so the Subscribe handlers below run only while the
        // activity is in the foreground.
        BusProvider.register(this);
        super.onResume();
        mDialogController.onResume();
    }

    @Override
    protected void onPause() {
        BusProvider.unregister( this );
        super.onPause();
        mDialogController.onPause();
    }

    @Override
    public void onBackPressed() {
        // if the fragment cannot handle the back then close the activity
        boolean cannotHandle = true;

        // While the replacement is shown, back starts a new instance of this activity and finishes
        // the current one instead of popping the back-stack entry added in replaceInfo, and no
        // result code is set on this path.
        if (mShowingBarcode) {
            startActivity( new Intent( this, LoaderIntroActivity.class ) );
            finish();
        } else {
            // see if the fragment can handle the back press
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (f != null) {
                if (f instanceof AzimovFragment) {
                    // A fragment that returns true from onBackPress consumes the press, and
                    // fragments that are not AzimovFragment never handle it.
                    cannotHandle = !((AzimovFragment) f).onBackPress();
                }
            }
            if (!cannotHandle) {
                return;
            } else {
                // set the close result
                setResult(342);
            }
        }

        // Reached both after the restart path and when no fragment handled the press, so the
        // default back behaviour runs in both cases.
        super.onBackPressed();
    }

    /**
     * Listens for a replacement fragment to show over the content
     */
    @Subscribe
    public void replaceInfo( ReplaceInfo info ){
        // onAttendeeLogin clears this flag when it removes the replacement.
        mShowingBarcode = true;
         // add the fragment
        FragmentManager fm = getSupportFragmentManager();
        // Uses add rather than replace so the pager stays underneath, and the "login" tag is how
        // onAttendeeLogin finds this fragment again.
        fm.beginTransaction().add( R.id.content_frame, info.getReplacement(), "login" ).addToBackStack(null).commit();
    }

    /**
     * Listens to when the attendee is logged in
     */
    @Subscribe
    public void onAttendeeLogin( AttendeeApi.OnAttendeeLogin login ){
        FragmentManager fm = getSupportFragmentManager();
        // When no fragment carries the tag, the barcode flag is left unchanged.
        Fragment f = fm.findFragmentByTag("login");
        if( f != null ){
            mShowingBarcode = false;
            // Clearing the flag sends later back presses down the fragment path again.
            fm.beginTransaction().remove( f ).commit();
        }
    }



}
