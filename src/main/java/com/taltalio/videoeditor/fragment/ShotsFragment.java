/*
 * Lists saved drafts in a ListView the first time the page becomes visible. Loading runs in a new
 * thread through DraftLoadTask. DraftLoadCallback and DraftListUpdater then fill the static
 * adapter and flip dataLoaded, after which visibility changes no longer reload. It also offers a
 * static delete-confirmation dialog for a draft at a given position.
 */
package com.taltalio.videoeditor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.control.ResultCallback;

public class ShotsFragment extends Fragment {
    Activity activity;
    ListView draftListView;
    ProgressBar loadingBar;
    /**
     * Static and shared: each successful load replaces it, and onDestroy releases whichever one is
     * current.
     */
    static DraftBoxAdapter draftAdapter;

    /**
     * False after each attach and set true by DraftListUpdater; it blocks further loads from
     * setUserVisibleHint.
     */
    boolean dataLoaded;
    static boolean isLoading = false;
    Handler handler;
    boolean showLoadTip = false;

    /**
     * Static so that other code can call it with any context; the OK button passes the file and
     * position to DeleteConfirmListener.
     */
    public static void showDeleteDialog(
            final Context context, final int position, String file) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_exit, null);
        final Dialog dialog = new Dialog(context, R.style.Transparent);
        dialog.setContentView(dialogView);

        TextView title = (TextView) dialog.findViewById(R.id.textView1);
        TextView info = (TextView) dialog.findViewById(R.id.textView2);
        title.setText(R.string.sure_delete);
        info.setText(R.string.sure_delete_file);
        ImageButton okBtn = (ImageButton) dialog.findViewById(R.id.bt_dialog_ok);
        okBtn.setOnClickListener(new DeleteConfirmListener(dialog, file, position));
        ImageButton cancelBtn = (ImageButton) dialog.findViewById(R.id.bt_dialog_cancel);
        cancelBtn.setOnClickListener(new CancelClickListener(dialog));
        dialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Until a load finishes and sets dataLoaded, every visible hint starts another load
        // thread.
        if (isVisibleToUser && !dataLoaded) {
            loadDrafts(activity, new DraftLoadCallback(this));
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // Created on the attaching thread, the main thread; DraftLoadCallback replaces it with a
        // main-looper handler if it is null.
        handler = new Handler();
        dataLoaded = false;
        super.onAttach(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shots, null);
        draftListView = (ListView) view.findViewById(R.id.draftbox_listview);
        loadingBar = (ProgressBar) view.findViewById(R.id.pb_load_videos);
        return view;
    }

    public void loadDrafts(Activity activity, ResultCallback callback) {
        // Each call starts its own thread; the activity argument is not passed on to the task.
        Thread th = new Thread(new DraftLoadTask(this, callback));
        th.start();
    }

    /**
     * Skips the dataLoaded check, so a load always starts.
     */
    public void reload() {
        loadDrafts(activity, new DraftLoadCallback(this));
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if(draftAdapter!=null)
    		draftAdapter.release();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
}
