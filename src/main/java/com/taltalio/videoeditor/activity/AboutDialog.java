/*
 * Shows an about dialog whose first label reads the about_info1 string followed by the installed
 * app's version name from PackageManager. The OK button closes the dialog through a
 * DialogCancelListener.
 */
package com.taltalio.videoeditor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import com.taltalio.videoeditor.R;

public class AboutDialog extends Dialog {
	private Context context;
	public AboutDialog(Context context, int theme) {
		super(context, theme);
		// The layout has to be set before showVersionInfo and the button lookup, because both look
		// up views inside it.
		setContentView(R.layout.about_activity);
		this.context = context;
		showVersionInfo();
		Button btnOK = (Button)this.findViewById(R.id.button1);
		btnOK.setOnClickListener(new DialogCancelListener(this));
	}
	
	public void showVersionInfo() {
		try {
			PackageManager manager = context.getApplicationContext().getPackageManager();
			// If the package lookup throws, the catch only prints the trace and neither label is
			// set, so both keep their layout text.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			TextView tv1 = (TextView)this.findViewById(R.id.about_tx1);
			TextView tv3 = (TextView)this.findViewById(R.id.about_tx3);
			tv1.setText(context.getResources().getString(R.string.about_info1) + " " + info.versionName);
			tv3.setText(context.getResources().getString(R.string.about_info3));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
