/*
 * Hosts a tab strip over a swipeable pager whose pages come from EmojiPagerAdapter. After the view
 * is created, the views are found, the tabs are bound to the pager with a listener that records
 * the selected page, and swiping is enabled. setControlsVisible lets other code lock swiping and
 * hide the top bar together. The getters expose the adapter and the last selected page.
 */
package app.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import nordanix.hidephonenumber.hidecontacts.R;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_custom.Heroic_lord_View_Enable;

import app.adapter.EmojiPagerAdapter;

public class HomeFragment extends Fragment {
    /**
     * Starts at 0 and changes only when onPageSelected fires.
     */
    private int currentPage = 0;
    private EmojiPagerAdapter pagerAdapter;
    public LinearLayout topBar;
    private TabLayout tabLayout;
    public Heroic_lord_View_Enable viewPager;

    private void initViews(View view) {
        this.tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        this.viewPager = (Heroic_lord_View_Enable) view.findViewById(R.id.viewPager);
        this.topBar = (LinearLayout) view.findViewById(R.id.ll_top);
    }

    private void enablePaging() {
        this.viewPager.setPagingEnabled(true);
    }

    private void setupTabs() {
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        this.pagerAdapter = new EmojiPagerAdapter(getChildFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Uses the single-listener setter, so any later call to it would replace this page
        // tracker.
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.heroic_lord_home, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initViews(view);
        setupTabs();
        // Runs after the adapter and tabs are bound, so swiping starts unlocked.
        enablePaging();
    }

    /**
     * Locks or unlocks swiping and, in step with that, shows or hides the top bar.
     */
    public void setControlsVisible(boolean visible) {
        this.viewPager.setPagingEnabled(visible);
        // Uses GONE rather than INVISIBLE, so a hidden bar also stops taking layout space.
        this.topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            HomeFragment.this.currentPage = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    /**
     * Returns null until onViewCreated has run setupTabs.
     */
    public EmojiPagerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }
}
