/*
 * Shows one pager page per language, built from the launching intent: the "limit" extra, a decimal
 * string, sets how many pages exist, and "type" is copied into each page's arguments. Position 0
 * builds HindiBooksFrag, 1 builds EnglishBookFrag and any later position builds UrduBookFrag, with
 * titles taken from LANGUAGES by position. The up arrow finishes the activity.
 */
package com.bralavel.chhattisgarhbooks;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralavel.chhattisgarhbooks.fragment.EnglishBookFrag;
import com.bralavel.chhattisgarhbooks.fragment.HindiBooksFrag;
import com.bralavel.chhattisgarhbooks.fragment.UrduBookFrag;

/**
 * Class lists of the stored book, one page per language: "limit" says how many (1 Hindi,
 * 2 adds English, 3 adds Urdu); each page is given "type".
 */
public class ListClassActivity extends AppCompatActivity {
    /**
     * Tab titles by pager position; getPageTitle indexes this array directly, so limit has to stay
     * between 1 and 3.
     */
    static final String[] LANGUAGES = {"Hindi", "English", "Urdu"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listclassactivity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("title"));
        // parseInt needs a numeric extra: "3" gives three pages, while a missing extra makes it
        // throw NumberFormatException.
        final int limit = Integer.parseInt(getIntent().getStringExtra("limit"));
        final String type = getIntent().getStringExtra("type");
        ViewPager pager = findViewById(R.id.classPager);
        // With at most three pages, a limit of two keeps every created page attached whichever one
        // is shown, which lets BrowseTest find all three by tag.
        pager.setOffscreenPageLimit(2);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", and only
        // the page on screen is resumed.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Every position above 1 falls through to the Urdu page.
                Fragment fragment = position == 0 ? new HindiBooksFrag() : position == 1 ? new EnglishBookFrag() : new UrduBookFrag();
                Bundle args = new Bundle();
                args.putString("type", type);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count is exactly "limit", e.g. "1" shows only the Hindi page.
                return limit;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return LANGUAGES[position];
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
