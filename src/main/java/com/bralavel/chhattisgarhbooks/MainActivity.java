/*
 * Hosts the home screen in R.id.container and applies the saved night-mode flag before the
 * activity is created. The options menu swaps in the link or disclaimer page, and both go on the
 * back stack so Back returns to the home fragment instead of closing the activity.
 */
package com.bralavel.chhattisgarhbooks;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.bralavel.chhattisgarhbooks.fragment.DisclaimerOpenFragment;
import com.bralavel.chhattisgarhbooks.fragment.LinkOpenFragment;
import com.bralavel.chhattisgarhbooks.fragment.MainFragment;
import com.bralavel.chhattisgarhbooks.utill.Prefs;

/**
 * Home: shows MainFragment, applies the saved night mode, and opens the two web pages from the
 * options menu with back returning to Home.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout is inflated under the chosen mode from the
        // start.
        AppCompatDelegate.setDefaultNightMode(new Prefs(this).getNightMode()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a first start: after recreation the fragment manager restores whichever page was
        // showing, and replacing it here would discard it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_link) {
            openPage(LinkOpenFragment.newInstance(""));
            return true;
        } else if (item.getItemId() == R.id.action_disclaimer) {
            openPage(DisclaimerOpenFragment.newInstance(""));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * addToBackStack makes Back pop this replace and bring back the previous page.
     */
    void openPage(Fragment page) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).addToBackStack(null).commit();
    }
}
