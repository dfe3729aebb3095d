/*
 * Shows at most one app dialog at a time through the static showing field. Each show dismisses the
 * previous dialog first, and isShowing and dismiss let callers check for it and close it. The
 * effect and transition popups share one layout and differ only in title. All three options close
 * the popup, then pass the tapped view to the caller's listener.
 */
package com.taltalio.videoeditor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.fx.FxType;

/**
 * The option popups of the effect and transition auto buttons (apply at random to all clips,
 * apply the current one to all, clear all), and the changelog page. The popup showing is kept so
 * that back can close it.
 */
public class ActivityUtil {

    private static Dialog showing;

    /** The effect options; imageRes shows the current effect on "apply the current one". */
    public static void showFxDialog(Activity activity, FxType type, View.OnClickListener listener, int imageRes) {
        showOptions(activity, type, listener, imageRes);
    }

    /** The transition options; imageRes shows the current transition. */
    public static void show(Activity activity, FxType type, View.OnClickListener listener, int imageRes) {
        showOptions(activity, type, listener, imageRes);
    }

    private static void showOptions(Activity activity, FxType type, final View.OnClickListener listener, int imageRes) {
        dismiss();
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_opera_option);
        // TR_AUTO gets the transition title, and every other type gets the effect title.
        dialog.setTitle(type == FxType.TR_AUTO ? R.string.opera_title_trans : R.string.opera_title_fx);
        // 0 means there is no current item, so the layout's own image stays.
        if (imageRes != 0) {
            ((ImageView) dialog.findViewById(R.id.iv_opera_current)).setImageResource(imageRes);
        }
        // Dismissing first means the popup is already closed when the listener runs.
        View.OnClickListener choose = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        };
        dialog.findViewById(R.id.opera_auto_values).setOnClickListener(choose);
        dialog.findViewById(R.id.opera_current_values).setOnClickListener(choose);
        dialog.findViewById(R.id.opera_all_clear).setOnClickListener(choose);
        // Stored before show so that isShowing and dismiss can reach it. Being static, the field
        // holds the dialog until dismiss clears it.
        showing = dialog;
        dialog.show();
    }

    public static boolean isShowing() {
        return showing != null && showing.isShowing();
    }

    public static void dismiss() {
        if (showing != null && showing.isShowing()) {
            showing.dismiss();
        }
        // Cleared even when the dialog had already closed by itself, so no closed dialog is kept.
        showing = null;
    }

    /** The changelog page: the version this build is. */
    public static void open(Activity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not found leaves an empty version in the message instead of
            // failing.
            version = "";
        }
        dismiss();
        // Also tracked in showing, so a later popup or dismiss closes the changelog as well.
        showing = new AlertDialog.Builder(activity).setTitle(R.string.changelog_title)
                .setMessage(activity.getString(R.string.changelog_version, version))
                .setPositiveButton(android.R.string.ok, null).create();
        showing.show();
    }
}
