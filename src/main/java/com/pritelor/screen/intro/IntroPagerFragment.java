/*
 * Shows the pages of one intro kind as centered text pages in a ViewPager built in code. The kind
 * travels in the arguments by enum name and is parsed back on each load. Pages are loaded on every
 * start, and again whenever the bus posts DbInitTaskedFinished while the fragment is started.
 */
package com.pritelor.screen.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbero.azimov.interfaces.AzimovFragment;
import com.selbero.azimov.model.Intro;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.otto.DbInitTaskedFinished;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the intro pages; they are read again when the database opens.
 */
public class IntroPagerFragment extends Fragment implements AzimovFragment {

    private static final String ARG_PAGE = "page";

    private List<String> mPages = new ArrayList<>();
    private ViewPager mPager;

    public static IntroPagerFragment newInstance(Intro.IntroPage page) {
        IntroPagerFragment fragment = new IntroPagerFragment();
        Bundle args = new Bundle();
        // Stored by name because the Bundle holds strings; loadPages turns it back with valueOf.
        args.putString(ARG_PAGE, page.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPager = new ViewPager(getActivity());
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                TextView page = new TextView(pager.getContext());
                page.setGravity(Gravity.CENTER);
                page.setText(mPages.get(position));
                pager.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }
        });
        return mPager;
    }

    @Override
    public void onStart() {
        super.onStart();
        BusProvider.register(this);
        // Called directly with null, which loadPages never reads; onCreateView runs before
        // onStart, so mPager is already set.
        loadPages(null);
    }

    @Override
    public void onStop() {
        // Unregistering on stop keeps bus updates away from a hidden pager; the next onStart
        // reloads the pages anyway.
        BusProvider.unregister(this);
        super.onStop();
    }

    @Subscribe
    public void loadPages(DbInitTaskedFinished finished) {
        mPages = Intro.getPages(Intro.IntroPage.valueOf(getArguments().getString(ARG_PAGE)));
        // The list is replaced rather than changed in place, and getCount reads the field, so the
        // notify picks up the new size.
        mPager.getAdapter().notifyDataSetChanged();
    }

    /** Back turns to the previous page, if there is one. */
    @Override
    public boolean onBackPress() {
        // Example: on page 2, back moves to page 1 and returns true; on page 0 it returns false,
        // leaving back to the caller.
        if (mPager.getCurrentItem() > 0) {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            return true;
        }
        return false;
    }
}
