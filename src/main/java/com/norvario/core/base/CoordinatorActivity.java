/*
 * Runs the home screen and every feature screen. Each home button builds a fragment with OCVArgs
 * and passes it to fragmentCoordinator, which puts it in the container and adds it to the back
 * stack. A back-stack listener shows the home again, with the app title, once the stack is empty.
 * A back press goes first to the BaseFragment that is shown. Views and fragments reach the shared
 * helpers (toast, snackbar, tint, the static app colour) through their mAct field.
 */
package com.norvario.core.base;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norvario.core.R;
import com.norvario.core.features.goals.MyGoalsFragment;
import com.norvario.core.features.inmate_search.InmateSearchFragment;
import com.norvario.core.transactions.FragmentCoordinator;
import com.norvario.core.transactions.TransactionCoordinator;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.utility.OCVSnackbarPackage;
import com.norvario.core.utility.SerialPair;

/**
 * The launcher: a home with the blog strip and the buttons that open My Goals and Inmate Search.
 * Screens are fragments shown over it in R.id.container; the home is hidden while one is shown.
 */
public class CoordinatorActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static so that views with no activity reference, such as OCVToggleSwitch, can read it; each
     * onCreate sets it again.
     */
    public static int appColor;
    public FragmentCoordinator fragmentCoordinator;
    public TransactionCoordinator transactionCoordinator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setContentView inflates the layout, so any view built there that reads
        // appColor gets the colour.
        appColor = getResources().getColor(R.color.appColor);
        fragmentCoordinator = new FragmentCoordinator(this);
        transactionCoordinator = new TransactionCoordinator(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coordinator);
        findViewById(R.id.home_goals).setOnClickListener(this);
        findViewById(R.id.home_inmates).setOnClickListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // An empty stack means the last screen was popped, so the home comes back and the
                // title that OCVFragment set is undone.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    findViewById(R.id.home).setVisibility(View.VISIBLE);
                    setTitle(R.string.app_name);
                } else {
                    findViewById(R.id.home).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The only other view given this listener here is home_inmates, which the else branch
        // handles.
        if (v.getId() == R.id.home_goals) {
            fragmentCoordinator.newFragment(MyGoalsFragment.newInstance(this, new OCVArgs("title", "My Goals")));
        } else {
            fragmentCoordinator.newFragment(InmateSearchFragment.newInstance(this, new OCVArgs(
                    new SerialPair("title", "Inmate Search"),
                    new SerialPair("feed", getString(R.string.inmate_feed)),
                    new SerialPair("subtype", "0"))));
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment in the container decides first; the default pop runs only when it returns
        // false.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof BaseFragment && ((BaseFragment) shown).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public void updateBGToAppColor(View view) {
        view.setBackgroundTintList(ColorStateList.valueOf(appColor));
    }

    public boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public void displayToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The snackbar is anchored on the window's content view; its button shows the package's text
     * and runs its Delegate when tapped.
     */
    public void displaySnackbar(String message, final OCVSnackbarPackage snackbarPackage) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction(snackbarPackage.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbarPackage.action.execute();
                    }
                }).show();
    }
}
