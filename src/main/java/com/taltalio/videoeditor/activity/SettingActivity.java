/*
 * Shows the app's settings screen. initViews binds each row of the layout, hides rows by app
 * edition, channel and stored flags, and attaches listener objects built with this activity.
 * Several rows share one option dialog: showEditorDialog builds it, and populateOptionList fills
 * its list according to the static optionMode and marks the current choice read from preferences.
 * onCreate reads the channel and checks the watermark purchase before calling initViews. onResume
 * and onPause register and unregister the language receiver, onActivityResult hands results to the
 * billing helper, and onKeyDown closes the dialog first and may reopen the main screen after a
 * push launch.
 */
package com.taltalio.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.LanguagePrefs;
import com.taltalio.videoeditor.tool.Logger;
import com.taltalio.videoeditor.tool.MySwichView;
import com.taltalio.videoeditor.umengpush.PushHelper;
import com.taltalio.videoeditor.util.DeviceInfo;
import com.nativemob.client.NativeAPI;
import com.photo.billing.core.BillingManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xvideo.videoeditor.database.ConfigServer;

public class SettingActivity extends Activity implements View.OnClickListener {
    private Button followFacebookButton;
    private Button followTwitterButton;
    private Button followInstagramButton;
    private Button followYoutubeButton;
    /**
     * Created in onCreate and handed to the billing setup together with the activity.
     */
    private Handler uiHandler;
    private LinearLayout buyProBetaLayout;
    private TextView proBetaText;
    LinearLayout watermarkLayout;
    private LinearLayout editorLayout;
    private LinearLayout languageLayout;
    private LinearLayout pathLayout;
    private LinearLayout rateLayout;
    private RelativeLayout updateLayout;
    private ImageView updateBadge;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout pushLayout;
    TextView titleView = null;
    private LinearLayout squareModeLayout;

    private Button colorEggButton;
    private Button backButton;

    boolean pendingFlag = false;

    private LinearLayout guideLayout;

    private LinearLayout fxLayout;
    private LinearLayout tipsLayout;
    private LinearLayout changelogLayout;
    private LinearLayout helpLayout;
    /**
     * Bound only on API 14 and above; its starting value comes from the "useRenderScript"
     * preference.
     */
    MySwichView renderSwitch;
    /**
     * Set at the end of onCreate; onKeyDown reads it to decide whether back should also open
     * MainActivity.
     */
    boolean openedFromPush;

    /**
     * Edition states. initViews sets currentState from the VideoEditorApplication edition checks,
     * with paid and pro both mapping to STATE_PRO; it stays STATE_NONE for any other build.
     */
    final int STATE_NONE = 0;
    final int STATE_PRO = 1;
    final int STATE_MASTER = 2;
    final int STATE_BETA = 3;
    int currentState = STATE_NONE;

    /**
     * One dialog shared by every option list, kept so showEditorDialog can avoid stacking a second
     * copy and onKeyDown can dismiss it on back.
     */
    Dialog optionDialog = null;

    /**
     * Row data for each option mode. Each map holds the label under "text" and either "true" or ""
     * under "check"; path rows also carry an empty "ispress". populateOptionList fills a list only
     * while it is empty and reuses it afterwards.
     */
    List<HashMap<String, String>> editorOptions = new ArrayList<HashMap<String, String>>();
    List<HashMap<String, String>> pathOptions = new ArrayList<HashMap<String, String>>();
    List<HashMap<String, String>> languageOptions = new ArrayList<HashMap<String, String>>();
    List<HashMap<String, String>> pushOptions = new ArrayList<HashMap<String, String>>();
    List<HashMap<String, String>> squareOptions = new ArrayList<HashMap<String, String>>();

    TextView dialogTitle = null;

    /**
     * Static, so the value is shared by all instances. populateOptionList also handles 3 for
     * language, 4 for push messages and 5 for square mode, and returns early on any other value.
     */
    static int optionMode = 1; //1 分辨率设置 2 分辨率路径
    private ListView optionListView;

    Handler delayHandler = new Handler();
    SettingItemAdapter optionAdapter;
    int selectedOption;

    String channelId;

    /**
     * Registered for the "SETTING_LANGUAGE_BROADER" action in onResume and unregistered in
     * onPause, so it listens only between those two calls.
     */
    private BroadcastReceiver languageReceiver = new FinishReceiver(this);

    /**
     * Set to this at the start of onCreate; openUrl, reportLanguage, populateOptionList and the
     * update-URL lookup in initViews all read it, so none of them may run before onCreate.
     */
    Context activityContext;

    /**
     * Sets how dark the area behind the dialog becomes, from 0 for none to 1 for fully dark, by
     * writing the changed layout parameters back to the dialog's window; showMainDialog passes
     * 0.7.
     */
    public static void setDialogDimAmount(Dialog dialog, float dimAmount) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = dimAmount;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Hands the URI to whatever activity can view it; a null URL is ignored. startActivity throws
     * ActivityNotFoundException when no installed app handles the scheme.
     */
    final void openUrl(String url) {
        if (url != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activityContext.startActivity(intent);
        }
    }

    /**
     * Builds a one-off confirm dialog. MODE 1 fills it with the pro purchase text, MODE 2 with the
     * master text, and any other value keeps the layout's own text. Cancel dismisses it, and OK
     * passes MODE on to ChooseOptionClickListener.
     */
    final void showProDialog(int MODE) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_beta, null);
        Button okButton = (Button) dialogView.findViewById(R.id.bt_dialog_ok);
        Button cancelButton = (Button) dialogView.findViewById(R.id.bt_dialog_cancel);
        TextView header = (TextView) dialogView.findViewById(R.id.text_header_tips);
        TextView content = (TextView) dialogView.findViewById(R.id.text_content_tips);

        final Dialog mainDialog = new Dialog(this, R.style.Transparent);
        mainDialog.setContentView(dialogView);
        switch (MODE) {
            case 1:
                okButton.setText(R.string.setting_pay);
                header.setText(R.string.setting_pay);
                content.setText(R.string.setting_pro_content);
                break;
            case 2:
                okButton.setText(R.string.setting_master);
                header.setText(R.string.setting_master);
                content.setText(R.string.setting_master_content);
                break;
            default:
                break;
        }

        cancelButton.setOnClickListener(new DismissDialogClickListener(this, mainDialog));

        okButton.setOnClickListener(new ChooseOptionClickListener(this, mainDialog, MODE));

        mainDialog.show();
    }

    final void showEditorDialog() {
        // Builds a dialog only when none is on screen, so a second tap while the dialog shows does
        // nothing.
        if (optionDialog == null || optionDialog.isShowing() == false) {

            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mDialogView = inflater.inflate(R.layout.setting_editor_dialog, null);
            optionDialog = null;
            optionDialog = new Dialog(this, R.style.Transparent);
            // dialogTitle and optionListView must be bound before populateOptionList runs, because
            // that method writes the title and sets the adapter on these views.
            dialogTitle = (TextView) mDialogView.findViewById(R.id.tv_set_time_title);

            optionDialog.setContentView(mDialogView);
            optionListView = (ListView) mDialogView.findViewById(R.id.st_editor_listview);
            populateOptionList();
            optionDialog.setCanceledOnTouchOutside(true);
            optionDialog.show();

        }
    }

    /**
     * Sends the default locale as language and country joined by an underscore; for example "en"
     * and "US" give "en_US".
     */
    final void reportLanguage() {
        String str_language_country = Locale.getDefault().getCountry();
        String str_language = Locale.getDefault().getLanguage();

        MobclickAgent.onEvent(activityContext, "SETTING_LANGUAGE_DEFAULT", str_language + "_" + str_language_country);
    }

    /*初始化视图*/
    public void initViews() {
        // A single listener closes the screen from both the back button and the title.
        FinishClickListener finishClickListener = new FinishClickListener(this);
        backButton = (Button) findViewById(R.id.bt_back);
        backButton.setOnClickListener(finishClickListener);
        //标题
        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setOnClickListener(finishClickListener);

        colorEggButton = (Button) findViewById(R.id.btn_color_egg);
        colorEggButton.setOnClickListener(new ChannelToastClickListener(this));

        buyProBetaLayout = (LinearLayout) findViewById(R.id.ln_setting_buyprobeta);
        proBetaText = (TextView) findViewById(R.id.tex_setting_probeta);

        watermarkLayout = (LinearLayout) findViewById(R.id.ln_wipeoff_watermark);

        // Edition check: paid or pro keeps the purchase row with the pay label, while master, beta
        // and every other build hide it.
        if (VideoEditorApplication.isPaidVersion() || VideoEditorApplication.isProVersion()) {
            currentState = STATE_PRO;
            proBetaText.setText(R.string.setting_pay);
        } else if (VideoEditorApplication.isMasterVersion()) {
            currentState = STATE_MASTER;
            proBetaText.setText(R.string.setting_master);
            buyProBetaLayout.setVisibility(View.GONE);
        } else if (VideoEditorApplication.isBetaVersion()) {
            currentState = STATE_BETA;
            buyProBetaLayout.setVisibility(View.GONE);
        } else {
            buyProBetaLayout.setVisibility(View.GONE);
        }
        watermarkLayout.setVisibility(View.GONE);
        //分辨率设置
        editorLayout = (LinearLayout) findViewById(R.id.ln_setting_editor);
        //输出路径设置
        pathLayout = (LinearLayout) findViewById(R.id.ln_setting_path);
        //语言设置
        languageLayout = (LinearLayout) findViewById(R.id.ln_setting_language);
        //分享
        rateLayout = (LinearLayout) findViewById(R.id.ln_setting_rate);
        //检查更新
        updateLayout = (RelativeLayout) findViewById(R.id.ln_setting_update);
        updateBadge = (ImageView) findViewById(R.id.iv_need_update_setting);
        //关于
        aboutLayout = (LinearLayout) findViewById(R.id.ln_setting_about);

        pushLayout = (LinearLayout) findViewById(R.id.ln_setting_push_z);

        followFacebookButton = (Button) findViewById(R.id.setting_follow_facebook);
        followTwitterButton = (Button) findViewById(R.id.setting_follow_twitter);
        followInstagramButton = (Button) findViewById(R.id.setting_follow_instagram);
        followYoutubeButton = (Button) findViewById(R.id.setting_follow_youtube);

        guideLayout = (LinearLayout) findViewById(R.id.ln_setting_guide);

        feedbackLayout = (LinearLayout)findViewById(R.id.ln_setting_feekback);
        tipsLayout = (LinearLayout) findViewById(R.id.ln_setting_tips);
        helpLayout = (LinearLayout) findViewById(R.id.ln_setting_help);
        changelogLayout = (LinearLayout) findViewById(R.id.ln_setting_changelog);

        // When the watermark is not yet removed, the stored purchase is checked again. An owned
        // SKU hides the row. Otherwise the watermark row gets a purchase listener when billing is
        // supported, and the pro row gets ExportPathClickListener when it is not.
        if (!VideoEditorApplication.watermarkRemoved) {
            String returnCode = BillingManager.getInstance().getPurchasedSku(this,
                    "android.xvideostdio.billing.wipeoffwatermark");
            if (returnCode.equals("android.xvideostdio.billing.wipeoffwatermark")) {
                watermarkLayout.setVisibility(View.GONE);
            } else {
                if (VideoEditorApplication.billingSupported) {
                    watermarkLayout.setOnClickListener(new PurchaseClickListener(this));
                } else {
                    buyProBetaLayout.setOnClickListener(new ExportPathClickListener(this));
                }
            }
        } else {
            watermarkLayout.setVisibility(View.GONE);
        }

        feedbackLayout.setVisibility(View.GONE);
        /*导出分辨率设置*/
        editorLayout.setOnClickListener(new ExportTypeClickListener(this));

        pathLayout.setOnClickListener(new OutputPathClickListener(this));

        if (LanguagePrefs.isLanguageSettingEnabled()) {
            languageLayout.setOnClickListener(new LanguageClickListener(this));
        } else {
            languageLayout.setVisibility(View.GONE);
        }

        rateLayout.setOnClickListener(new ShareTextClickListener(this));

        // Update info is read from the "update_info" preferences. A stored "app_down_url" wins;
        // without one, zh-CN devices fall back to the server's latest package path and all others
        // to the application's default URL.
        final SharedPreferences volumnChangePre = getSharedPreferences("update_info", Context.MODE_PRIVATE);
        final String language_country = DeviceInfo.getLanguageCountry(activityContext);
        String url;
        if (language_country.equals("zh-CN")) {
            url = volumnChangePre.getString("app_down_url", ConfigServer.SERVER_URL + "/download/X-VideoEditor_latest.apk");
        } else {
            url = volumnChangePre.getString("app_down_url", VideoEditorApplication.defaultDownloadUrl);
        }
        final String app_down_url = url;
        // The "need_update" flag, false when absent, shows the badge and is passed with the URL to
        // the update listener.
        final Boolean needUpdateFlag = volumnChangePre.getBoolean("need_update", false);
        if (needUpdateFlag) {
            updateBadge.setVisibility(View.VISIBLE);
        }
        updateLayout.setOnClickListener(new UpdateClickListener(this, needUpdateFlag, app_down_url));

        aboutLayout.setOnClickListener(new ShowDialogClickListener(this));

        // All four follow buttons are routed to onClick below, where only three ids have a case.
        followFacebookButton.setOnClickListener(this);
        followTwitterButton.setOnClickListener(this);
        followInstagramButton.setOnClickListener(this);
        followYoutubeButton.setOnClickListener(this);

        guideLayout.setOnClickListener(new ResetMenuClickListener(this));
        tipsLayout.setOnClickListener(new SettingMethodClickListener(this));
        tipsLayout.setVisibility(View.GONE);

        changelogLayout.setOnClickListener(new ToolClickListener(this));
        fxLayout = (LinearLayout) findViewById(R.id.ln_setting_fx);

        helpLayout.setOnClickListener(new HelpClickListener(this));

        // On API 14 and above, the render switch starts on only when the "useRenderScript"
        // preference (true when absent) is set and the activity is not finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            fxLayout.setVisibility(View.GONE);
            renderSwitch = (MySwichView) findViewById(R.id.myswichview);
            boolean useRenderScript = VideoEditorApplication.getPreferences().getBoolean("useRenderScript", true);
            if (useRenderScript && !isFinishing()) {
                renderSwitch.setValue(true);
            } else {
                renderSwitch.setValue(false);
            }
            renderSwitch.setOnChangedListener(new RenderScriptListener(this));
        } else {
            fxLayout.setVisibility(View.GONE);
        }
        if (language_country.equals("zh-CN")) {
            followYoutubeButton.setVisibility(View.GONE);
        } else {
            followYoutubeButton.setVisibility(View.GONE);
        }
        // The "CHUANYIN" channel hides both purchase rows whatever the edition checks decided.
        // channelId comes from onCreate, which reads it before calling initViews.
        if (channelId.equals("CHUANYIN")) {
            watermarkLayout.setVisibility(View.GONE);
            buyProBetaLayout.setVisibility(View.GONE);
        }
        pushLayout.setOnClickListener(new PushClickListener(this));
        squareModeLayout = (LinearLayout) findViewById(R.id.ln_square_mode);
        squareModeLayout.setOnClickListener(new SquareModeClickListener(this));
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        NativeAPI.showInterstitialAdOnLaunch(this);

        uiHandler = new Handler();
        activityContext = this;
        try {
            // Channel name read from the application meta-data key "UMENG_CHANNEL"; if the package
            // lookup throws, it stays null.
            channelId = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //在线购买
        if (!VideoEditorApplication.watermarkRemoved && BillingManager.isAvailable()) {
            String returnCode = BillingManager.getInstance().getPurchasedSku(this,
                    "android.xvideostdio.billing.wipeoffwatermark");
            if (returnCode.equals("android.xvideostdio.billing.wipeoffwatermark")) {
                VideoEditorApplication.watermarkRemoved = true;
            } else {
                if (VideoEditorApplication.billingSupported) {
                    BillingManager.getInstance().setup(this,
                            uiHandler, 4);
                }
            }


        }

        initViews();

        // Read after initViews; only onKeyDown uses it.
        openedFromPush = PushHelper.isOpenedFromPush(activityContext, getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back while the option dialog is open only closes the dialog: returning false without
        // calling super keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (optionDialog != null && optionDialog.isShowing()) {
                optionDialog.dismiss();
                return false;
            }
            // After a push launch, when the main-activity flag reads "false", MainActivity is
            // started before super handles back, so leaving settings lands on the main screen.
            if (openedFromPush && EditorPrefs.getMainActivityFlag(activityContext).equals("false")) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }

        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    /*
     * Fills the option dialog list for the current optionMode.
     */
    public void populateOptionList() {
        // A new adapter is made on every call, while the row lists live in fields, so each list
        // gets its labels only the first time its mode is shown.
        optionAdapter = new SettingItemAdapter(this, activityContext);
        SharedPreferences setting = VideoEditorApplication.getPreferences();
        switch (optionMode) {
            case 1:
                if (editorOptions.size() == 0) {
                    String editorArrays[] = {(activityContext).getString(R.string.export_mode_manual),
                            (activityContext).getString(R.string.export_mode_fast),
                            (activityContext).getString(R.string.export_mode_hd)};
                    for (int i = 0; i < editorArrays.length; i++) {

                        HashMap<String, String> titemMap = new HashMap<String, String>();
                        titemMap.put("text", String.valueOf(editorArrays[i]));
                        titemMap.put("check", "");
                        editorOptions.add(titemMap);
                    }
                }
                dialogTitle.setText(R.string.set_quality_info1);
                optionAdapter.setItems(editorOptions);
                // The stored "export_type", 0 when absent, is used directly as the row index: 0, 1
                // and 2 pick the three labels in the order listed above.
                int exportType = setting.getInt("export_type", 0);
                HashMap<String, String> itemMap = (HashMap<String, String>) optionAdapter.getItemMap(exportType);
                itemMap.put("check", "true");
                break;
            case 2:
                if (pathOptions.size() == 0) {
                    String[] arrays = activityContext.getResources()
                            .getStringArray(R.array.set_path_list);
                    // Unless the device has two storages, only the first path from the array is
                    // offered.
                    int size = VideoEditorApplication.hasTwoStorages ? arrays.length : 1;
                    pathOptions.clear();
                    for (int i = 0; i < size; i++) {
                        HashMap<String, String> titemMap = new HashMap<String, String>();
                        titemMap.put("text", String.valueOf(arrays[i]));
                        titemMap.put("check", "");

                        titemMap.put("ispress", "");

                        pathOptions.add(titemMap);
                    }

                }
                dialogTitle.setText(R.string.export_output_set);
                optionAdapter.setItems(pathOptions);
                int optionpath = setting.getInt("output_path_type", 0);
                // A stored index past the offered paths falls back to the first path; for example,
                // index 1 on a device with one storage becomes 0.
                if (optionpath >= pathOptions.size()) {
                    optionpath = 0;
                }
                HashMap<String, String> PathMap = (HashMap<String, String>) optionAdapter
                        .getItemMap(optionpath);
                PathMap.put("check", "true");
                break;
            case 3:
                if (languageOptions.size() == 0) {
                    String editorArrays[] = {getResources().getString(R.string.setting_language_auto),
                            getResources().getString(R.string.setting_language_english)};
                    for (int i = 0; i < editorArrays.length; i++) {

                        HashMap<String, String> titemMap = new HashMap<String, String>();
                        titemMap.put("text", String.valueOf(editorArrays[i]));
                        titemMap.put("check", "");
                        languageOptions.add(titemMap);
                    }
                }
                dialogTitle.setText(R.string.setting_language);
                optionAdapter.setItems(languageOptions);
                // The index from LanguagePrefs picks the first or second row directly.
                int languageType = LanguagePrefs.getLanguageIndex(activityContext);
                HashMap<String, String> languageItm = (HashMap<String, String>) optionAdapter.getItemMap(languageType);
                languageItm.put("check", "true");
                break;
            case 4:
                if (pushOptions.size() == 0) {
                    String editorArrays[] = {getResources().getString(R.string.setting_push_message_open),
                            getResources().getString(R.string.setting_push_message_close)};
                    for (int i = 0; i < editorArrays.length; i++) {

                        HashMap<String, String> titemMap = new HashMap<String, String>();
                        titemMap.put("text", String.valueOf(editorArrays[i]));
                        titemMap.put("check", "");
                        pushOptions.add(titemMap);
                    }
                }
                dialogTitle.setText(R.string.setting_push_message);
                optionAdapter.setItems(pushOptions);
                // Only the exact string "false" selects the second row; null or any other value
                // selects the first.
                String flag = EditorPrefs.getPushMessageFlag(activityContext);
                int pushType = 0;
                if (flag != null && flag.equals("false")) {
                    pushType = 1;
                }
                HashMap<String, String> pushitemMap = (HashMap<String, String>) optionAdapter.getItemMap(pushType);
                pushitemMap.put("check", "true");
                break;
            case 5:
                if (squareOptions.size() == 0) {
                    String editorArrays[] = {getResources().getString(R.string.setting_square_mode_no),
                            getResources().getString(R.string.setting_square_mode_off)};
                    for (int i = 0; i < editorArrays.length; i++) {

                        HashMap<String, String> titemMap = new HashMap<String, String>();
                        titemMap.put("text", String.valueOf(editorArrays[i]));
                        titemMap.put("check", "");
                        squareOptions.add(titemMap);
                    }
                }
                dialogTitle.setText(R.string.setting_square_mode);
                optionAdapter.setItems(squareOptions);
                // Square mode on selects the first row, and off selects the second.
                boolean Squareflag = EditorPrefs.isSquareMode(activityContext);
                int squareType = 0;
                if (Squareflag) {
                    squareType = 0;
                } else {
                    squareType = 1;
                }
                HashMap<String, String> squareitemMap = (HashMap<String, String>) optionAdapter.getItemMap(squareType);
                squareitemMap.put("check", "true");
                break;
            // An unknown mode returns before any adapter or click listener is attached, so the
            // dialog's list stays empty.
            default:
                return;
        }

        // The adapter and item click listener are attached only after the current row is marked;
        // notifyDataSetChanged then redraws the rows with that check.
        optionListView.setAdapter(optionAdapter);
        optionListView.setOnItemClickListener(new SettingItemClickListener(this));

        optionAdapter.notifyDataSetChanged();
    }

    /**
     * Shows an informational dialog whose layout depends on MainActivity.useRenderScript. Its OK
     * button only dismisses it, and touching outside also closes it.
     */
    public void showMainDialog() {

        Dialog mainDialog;
        LayoutInflater mainInflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainDialogView;
        if (MainActivity.useRenderScript) {
            mainDialogView = mainInflater.inflate(R.layout.main_activity_dialog_new, null);
        } else {
            mainDialogView = mainInflater.inflate(R.layout.main_activity_dialog, null);
        }
        mainDialog = new Dialog(activityContext, R.style.Transparent);
        mainDialog.setCanceledOnTouchOutside(true);
        mainDialog.setContentView(mainDialogView);
        setDialogDimAmount(mainDialog, 0.7f);

        Button mSure = (Button) mainDialog.findViewById(R.id.bt_dialog_ok);
        mSure.setOnClickListener(new DismissDialogClickListener(this, mainDialog));

        mainDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Results reach the billing helper only while the watermark is not removed and billing is
        // available. super receives a result only when the helper reports it unhandled, and never
        // in the other cases.
        if (!VideoEditorApplication.watermarkRemoved) {
            if (BillingManager.isAvailable()) {
                if (!BillingManager.getInstance().getIabHelper().handleActivityResult(
                        requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each handled button opens a store listing through the market URI scheme; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.setting_follow_facebook:
                openUrl("market://details?id=com.galaxy.strikeforce");
                break;
            case R.id.setting_follow_twitter:
                openUrl("market://details?id=com.yamagame.bikeattack");
                break;
            case R.id.setting_follow_instagram:
                openUrl("market://details?id=com.galaxygame.fighterwar");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics library can bound the time spent on
        // this screen.
        MobclickAgent.onPause(this);
        unregisterReceiver(languageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        IntentFilter languageFilter = new IntentFilter();
        languageFilter.addAction("SETTING_LANGUAGE_BROADER");
        registerReceiver(languageReceiver, languageFilter);
    }


}
