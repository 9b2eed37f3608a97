/*
 * Shows a four-page intro in a ViewPager. Each page is a GuideFragment that looks up its image by
 * name from the static guides array and highlights its own indicator dot. Only the last page's
 * image is clickable; it hands off to GuideFragmentClickListener, which leaves the intro for the
 * main screen.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.common.Utils;

public class GuideActivity extends FragmentActivity {

    /**
     * Page count for the adapter; it must match the four names in guides and the four indicators
     * doc1 to doc4, or a page will index past the array.
     */
    private static final int NUM_ITEMS = 4;
    /**
     * Static and filled once in onCreate; fragments read it by page index, so it must be set
     * before any page creates its view.
     */
    private static String[] guides = null;
    private ViewPager pager = null;
    private MyAdapter adapter = null;

    public static class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a fresh fragment carrying its position as the "num" argument.
            return GuideFragment.newInstance(position);
        }
    }

    public static class GuideFragment extends Fragment {

        int pageIndex;

        /**
         * Passes the position through arguments rather than a constructor, so it can be read back
         * in onCreate when the fragment is recreated.
         */
        static GuideFragment newInstance(int num) {
            GuideFragment f = new GuideFragment();
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);
            return f;

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_guide, container, false);
            ImageView nowGuide = (ImageView) v.findViewById(R.id.guide_iv);
            // The image name, e.g. "guide3" for index 2, is turned into a resource id by
            // Utils.getResourceId.
            nowGuide.setImageResource(Utils.getResourceId(getActivity().getBaseContext(), guides[pageIndex]));
            // Page n highlights indicator doc(n+1).
            if (pageIndex == 0) {
                ImageView docImage1 = (ImageView) v.findViewById(R.id.doc1);
                RelativeLayout docBar = (RelativeLayout) v.findViewById(R.id.doc_layout);
                docBar.setVisibility(View.VISIBLE);
                docImage1.setImageResource(R.drawable.doc_select);
            }
            if (pageIndex == 1) {
                ImageView docImage1 = (ImageView) v.findViewById(R.id.doc2);
                RelativeLayout docBar = (RelativeLayout) v.findViewById(R.id.doc_layout);
                docBar.setVisibility(View.VISIBLE);
                docImage1.setImageResource(R.drawable.doc_select);
            }
            if (pageIndex == 2) {
                ImageView docImage1 = (ImageView) v.findViewById(R.id.doc3);
                RelativeLayout docBar = (RelativeLayout) v.findViewById(R.id.doc_layout);
                docBar.setVisibility(View.VISIBLE);
                docImage1.setImageResource(R.drawable.doc_select);
            }
            if (pageIndex == 3) {
                ImageView docImage1 = (ImageView) v.findViewById(R.id.doc4);
                RelativeLayout docBar = (RelativeLayout) v.findViewById(R.id.doc_layout);
                docBar.setVisibility(View.VISIBLE);
                docImage1.setImageResource(R.drawable.doc_select);
                // Only the last page gets a click listener, so tapping earlier pages does nothing.
                nowGuide.setOnClickListener(new GuideFragmentClickListener(GuideFragment.this));
            }

            return v;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Falls back to index 1 when no arguments are set; newInstance always sets them.
            pageIndex = getArguments() != null ? getArguments().getInt("num") : 1;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }
    }

    private void checkVersionActivation() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        super.onCreate(savedInstanceState);

        if (guides == null) {
            guides = new String[] { "guide1", "guide2", "guide3", "guide4" };
        }

        // Set up after setContentView so the pager view exists when the adapter is attached.
        adapter = new MyAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        checkVersionActivation();
    }
}
