/*
 * Screen that hosts a ShotsFragment in draftbox_content, with a close button wired to
 * DraftBoxCloseListener.
 */
package com.taltalio.videoeditor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.fragment.ShotsFragment;

/**
 * The drafts on their own, with a close button.
 */
public class DraftBoxActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_box);
        findViewById(R.id.draftbox_close).setOnClickListener(new DraftBoxCloseListener(this));
        ShotsFragment shotsFragment = new ShotsFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.draftbox_content, shotsFragment).commit();
        // commit is asynchronous, so pending transactions run now and the fragment is attached
        // before its hint is set.
        getSupportFragmentManager().executePendingTransactions();
        // Nothing on this screen pages the fragment, so it is marked visible by hand.
        shotsFragment.setUserVisibleHint(true);
    }
}
