/*
 * Supplies a tab pager with two pages: position 0 is ContactsFragment and any other position is
 * EmojiFragment, titled to match.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.contacts.ContactsFragment;
import app.contacts.EmojiFragment;

/**
 * The two tabs: every contact, and the contacts whose name holds an emoji.
 */
public class EmojiPagerAdapter extends FragmentPagerAdapter {

    public EmojiPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the visible page reaches the resumed state; the other page stays
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its fragment manager holds no fragment for the
        // position, so a new instance is made at most once per page.
        return position == 0 ? new ContactsFragment() : new EmojiFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Contacts" : "Emoji";
    }
}
