/*
 * Drives the home screen: it wires buttons that open the editor, studio, material and capture
 * screens, plus a toolbox popup. It also shows an ad carousel in a ViewFlipper. loadAdvert asks
 * AdLoader for ads with an AdLoadCallback; setupAdvViews then adds one view per ad, and when there
 * is more than one it starts ten-second auto-flipping and draws indicator dots. Touches on the
 * flipper turn swipes into manual flips and short taps into an ad action chosen by the ad's type
 * code. The activity stored in onAttach serves for intents, animations and analytics.
 */
package com.taltalio.videoeditor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.activity.BaseFragment;
import com.taltalio.videoeditor.activity.EditorChooseActivityNew;
import com.taltalio.videoeditor.activity.MainActivity;
import com.taltalio.videoeditor.activity.MaterialActivity;
import com.taltalio.videoeditor.activity.MyStudioActivity;
import com.taltalio.videoeditor.control.AdLoader;
import com.taltalio.videoeditor.bean.FileInfo;
import com.taltalio.videoeditor.tool.AdDialog;
import com.taltalio.videoeditor.tool.EditorPrefs;
import com.taltalio.videoeditor.tool.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.umeng.analytics.MobclickAgent;

public class HomeFragment extends BaseFragment implements
        View.OnClickListener, View.OnTouchListener, Animation.AnimationListener {
    /**
     * Set in onAttach before the popup is built.
     */
    public Activity activity;
    
    private ViewFlipper advFlipper;
    private LinearLayout indicatorLayout;
    /**
     * Three pairs of flip animations: swiping right, swiping left, and automatic flipping.
     */
    private Animation enterLeftToRight;
    private Animation exitLeftToRight;
    private Animation enterRightToLeft;
    private Animation exitRightToLeft;
    private Animation enterRightToLeftAuto;
    private Animation exitRightToLeftAuto;
    private RelativeLayout advContainer;
    private ImageView materialNewBadge;
    PopupWindow toolboxPopup;
    DisplayImageOptions displayOptions;
    List<FileInfo> adItems;
    AdAdapter adAdapter;
    Handler handler;

    private float touchDownX;
    /**
     * Type codes compared against FileInfo.size in handleAdClick; typeUnknown and any other value
     * fall to the default branch and do nothing.
     */
    private final int typeActivity = 1,typeDialog = 2,typeBrowser = 3,typeUnknown = 4;
    /**
     * Becomes true only when there is more than one ad; it controls auto-flipping, indicator dots
     * and swipe handling.
     */
    private boolean autoFlip = false;
    HashMap<Integer,ViewHolder> holderCache = new HashMap<>();

    public int selectedIndex = -1, displayMode = 1;
    /**
     * Static, so the last chosen media type is shared by all instances and kept between clicks.
     */
    public static String loadType = "";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Created on the thread that calls onCreateView, which is the main thread for fragments.
        handler = new Handler();
        View rootView = inflater.inflate(R.layout.fragment_home_view, container, false);
        RelativeLayout editorBtn = (RelativeLayout) rootView.findViewById(R.id.home_edit);
        editorBtn.setOnClickListener(this);
        LinearLayout photoBtn = (LinearLayout) rootView.findViewById(R.id.home_photo);
        photoBtn.setOnClickListener(this);
        LinearLayout recordBtn = (LinearLayout) rootView.findViewById(R.id.home_record);
        recordBtn.setOnClickListener(this);
        FrameLayout downloadBtn = (FrameLayout) rootView.findViewById(R.id.home_material_download);
        downloadBtn.setOnClickListener(this);
        materialNewBadge = (ImageView) rootView.findViewById(R.id.home_material_new_func);
        // The "new" badge stays visible until the material screen has been opened once.
        boolean materialVisited = EditorPrefs.isMaterialVisited(getActivity());
        if(materialVisited){
        	materialNewBadge.setVisibility(View.GONE);
        }else{
        	materialNewBadge.setVisibility(View.VISIBLE);
        }
        LinearLayout studio = (LinearLayout) rootView.findViewById(R.id.home_studio);
        studio.setOnClickListener(this);
        LinearLayout tool = (LinearLayout) rootView.findViewById(R.id.home_tool);
        tool.setOnClickListener(this);
        advContainer = (RelativeLayout) rootView.findViewById(R.id.home_adv_view);
        // The ad area is as wide as the screen and half as tall, e.g. 1080 px wide gives 540 px
        // high.
        advContainer.setLayoutParams(new LinearLayout.LayoutParams(VideoEditorApplication.screenWidth, VideoEditorApplication.screenWidth / 2));
        advFlipper = (ViewFlipper) rootView.findViewById(R.id.home_advFlipper);
        
        // One placeholder image is used while loading, for an empty URI and on failure; images are
        // cached in memory and on disk in RGB_565.
        displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.home_adv_default).showImageForEmptyUri(R.drawable.home_adv_default).showImageOnFail(R.drawable.home_adv_default)
        .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).considerExifParams(true).build();
        // Requests ads with display mode 1 and a count of 5; the root view goes to the callback so
        // the carousel can be built when the ads arrive.
        loadAdvert(1,5,rootView);
        return rootView;
    }
    
    private void loadAdvert(int displayMode,int loadCount,View advView){
    	AdLoader.load(displayMode,loadCount,new AdLoadCallback(this,advView));
    }
    
    /**
     * adItems and adAdapter must be set before this runs, because the loop reads adItems.size()
     * and calls adAdapter without a null check.
     */
    void setupAdvViews(View rootView){
        if (adItems!=null && adItems.size()>1) {
            autoFlip = true;
        }
        for (int i=0; i<adItems.size(); i++) {
            advFlipper.addView(adAdapter.getView(i, null, null));
        }
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.adv_ind);
        enterLeftToRight = AnimationUtils.loadAnimation(activity, R.anim.enter_lefttoright);
        exitLeftToRight = AnimationUtils.loadAnimation(activity, R.anim.exit_lefttoright);
        enterRightToLeft = AnimationUtils.loadAnimation(activity, R.anim.enter_righttoleft);
        exitRightToLeft = AnimationUtils.loadAnimation(activity, R.anim.exit_righttoleft);
        enterRightToLeftAuto = AnimationUtils.loadAnimation(activity, R.anim.enter_righttoleft_auto);
        exitRightToLeftAuto = AnimationUtils.loadAnimation(activity, R.anim.exit_righttoleft_auto);
        if (autoFlip) {
            advFlipper.setAutoStart(true);
            advFlipper.setInAnimation(enterRightToLeftAuto);
            advFlipper.setOutAnimation(exitRightToLeftAuto);
            // The listener is attached only in auto mode, so onAnimationStart updates dots only
            // when they have been created.
            advFlipper.getInAnimation().setAnimationListener(this);
            // Automatic flips happen every 10000 ms, i.e. every 10 seconds.
            advFlipper.setFlipInterval(10000);
            advFlipper.setAnimationCacheEnabled(false);
            if (advFlipper.isAutoStart() && !advFlipper.isFlipping()) {
                advFlipper.startFlipping();
            }
            // One dot per flipper child; the dot at the displayed index gets the selected image.
            for (int i=0; i<advFlipper.getChildCount(); i++) {
                ImageView advImage = new ImageView(activity);
                advImage.setScaleType(ImageView.ScaleType.FIT_XY);
                if (i==advFlipper.getDisplayedChild()) {
                    advImage.setImageResource(R.drawable.home_adv_ind_sel);
                } else {
                    advImage.setImageResource(R.drawable.home_adv_ind_nor);
                }
                advImage.setPadding(5, 0, 5, 0);
                indicatorLayout.addView(advImage);
            }
        }
        // The touch listener is attached even for a single ad, so taps still work without auto
        // mode.
        advFlipper.setOnTouchListener(this);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(null, "isVisibleToUser="+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    @Override
    public void onAttach(Activity ac) {
        this.activity = ac;
        initToolboxPopup();
        super.onAttach(ac);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onPause() {
    	Logger.d(null, "onPause");
        super.onPause();
    }
    
    @Override
    public void onResume() {
    	Logger.d(null, "onResume");
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Releases the adapter only if the ad callback created it.
    	if(adAdapter!=null)
    		adAdapter.release();
    }
    
    @Override
    public void onClick(View v) {
        Intent intent= null;
        switch (v.getId()) {
            case R.id.home_studio:
            	// MainActivity.videoAdded is set only when the type changes, e.g. from "image" to
            	// "image/video".
            	if (!loadType.equals("image/video")) {
        			loadType = "image/video";
        			MainActivity.videoAdded = true;
        		}
            	MobclickAgent.onEvent(activity, "CLICK_MAINMENU_MAKE_VIDEO_MAKE_VIDEO");
	            intent = new Intent();
	            intent.setClass(activity, MyStudioActivity.class);
	            intent.putExtra("type", "input");
	    		intent.putExtra("load_type", loadType);
	    		intent.putExtra("bottom_show", "true");
	            intent.putExtra("editortype", "editor"); 
	            activity.startActivity(intent);
                break;
            case R.id.home_edit:
            	if (!loadType.equals("image/video")) {
        			loadType = "image/video";
        			MainActivity.videoAdded = true;
        		}
            	MobclickAgent.onEvent(activity, "CLICK_MAINMENU_MAKE_VIDEO_MAKE_VIDEO");
	            intent = new Intent();
	            intent.setClass(activity, EditorChooseActivityNew.class);
	            intent.putExtra("type", "input");
	    		intent.putExtra("load_type", loadType);
	    		intent.putExtra("bottom_show", "true");
	            intent.putExtra("editortype", "editor"); 
	            activity.startActivity(intent);
                break;
            case R.id.home_photo:
            	if (!loadType.equals("image")) {
        			loadType = "image";
        			MainActivity.videoAdded = true;
        		}
            	MobclickAgent.onEvent(activity, "CLICK_MAINMENU_MAKE_VIDEO_MAKE_MUSIC_PHOTOS");
            	intent = new Intent();
            	intent.setClass(activity, EditorChooseActivityNew.class);
            	intent.putExtra("type", "input");
	    		intent.putExtra("load_type", loadType);
	    		intent.putExtra("bottom_show", "true");
            	intent.putExtra("editortype", "editor"); 
            	activity.startActivity(intent);
            	break;
           
            case R.id.home_record:
                try {
                	MobclickAgent.onEvent(activity, "CLICK_MAINMENU_RECORD");
                    Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Only on API level 18 is an output file chosen here and stored in
                    // MainActivity.pendingVideoUri; if createVideoUri returns null, the extra is
                    // null.
                    if (Build.VERSION.SDK_INT == 18) {
                        MainActivity.pendingVideoUri = createVideoUri();
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, MainActivity.pendingVideoUri);
                    }
                    // The result goes to the activity with request code 2, because the activity
                    // starts the capture.
                    activity.startActivityForResult(captureIntent, 2);
                } catch (Exception e) {
                	Logger.d("Record","ERROR:打开录像编辑失败");
                    e.printStackTrace();
                }
                break;
            case R.id.home_material_download:
            	// The first visit stores the visited flag and hides the badge for good.
            	boolean materialVisited = EditorPrefs.isMaterialVisited(getActivity());
                if(!materialVisited){
                	EditorPrefs.setMaterialVisited(getActivity(), true);
                	materialNewBadge.setVisibility(View.GONE);
                }
                startActivity(new Intent(getActivity(), MaterialActivity.class));
                break;
            case R.id.home_tool:
                MobclickAgent.onEvent(activity, "CLICK_MAINMENU_TOOLS");
                int popupHeight = getResources().getDimensionPixelSize(R.dimen.toolbox_popup_height);
                // The negative offset lifts the popup above the button, e.g. a 120 px button and a
                // 300 px popup give −420, so the popup's bottom sits at the button's top.
                toolboxPopup.showAsDropDown(v, 0, -(v.getHeight()+popupHeight));
                break;

            default:
                break;
        }
           
	}

   /**
    * data.url is used as a simple class name inside the activity package; a missing class or a
    * failing label is caught and logged.
    */
   private void openAdActivity(FileInfo data) {
        try {
            MobclickAgent.onEvent(activity, "CLICK_HOME_ADV_"+data.label.toUpperCase());
            Intent intent = new Intent();
            intent.setClassName(activity, "com.taltalio.videoeditor.activity." + data.url);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.e("xxw3", "com.taltalio.videoeditor.activity." + data.url + " There is no(路径不存在)");
            e.printStackTrace();
        }
    }
    
   /**
    * Returns a file URI of the form Movies/X_VIDEO/VID_yyyyMMdd_HHmmss.mp4, or null if external
    * storage is not mounted writable or the folder cannot be created. Two calls in the same second
    * get the same name.
    */
   public Uri createVideoUri() {
       if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
           String folderStr = "X_VIDEO";
           File videoFolder = new File(Environment.getExternalStoragePublicDirectory(
                   Environment.DIRECTORY_MOVIES), folderStr);
           if (videoFolder.exists() || videoFolder.mkdirs()) {
               SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
               String filePath = timeStampFormat.format(new Date());
               File tmpFile = new File(
                       videoFolder.getPath() + File.separator + "VID_" + filePath + ".mp4");
               return Uri.fromFile(tmpFile);
           }
       }
       return null;
   }
   
   /**
    * data.size holds the ad type code: 1 opens an activity, 2 shows a dialog, 3 opens a browser.
    */
   private void handleAdClick(FileInfo data) {
       switch (data.size) {
           case typeActivity:
               this.openAdActivity(data);
               break;
           case typeDialog:
               this.showAdDialog(data);
               break;
           case typeBrowser:
               this.openAdUrl(data);
               break;

           default:
               break;
       }
   }
   
   private void showAdDialog(FileInfo item) {
       MobclickAgent.onEvent(activity, "CLICK_HOME_ADV_"+item.label.toUpperCase());
       AdDialog dlg = new AdDialog(activity, item);
       dlg.show();
   }
   
   private void openAdUrl(FileInfo item) {
       try {
           MobclickAgent.onEvent(activity, "CLICK_HOME_ADV_"+item.label.toUpperCase());
           // The ad's title field holds the web address; it is trimmed before parsing, and a
           // failing start is only printed.
           String siteUrl = item.title.trim();
           Uri uri = Uri.parse(siteUrl);
           Intent openBrow = new Intent();
           openBrow.setAction(Intent.ACTION_VIEW);
           openBrow.setData(uri);
           startActivity(openBrow);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }
   
   /**
    * Swipe rules on release, measured by horizontal distance: more than 100 px right shows the
    * previous ad, more than 100 px left shows the next, and less than 30 px either way counts as a
    * tap. For example, pressing at x=400 and releasing at 520 gives 120, which shows the previous
    * ad; releasing at 415 gives 15, which is a tap. Distances from 30 to 100 px do nothing but are
    * still consumed.
    */
   private boolean onTouch(MotionEvent event) {
       boolean bRet = false;
       if (event.getAction() == MotionEvent.ACTION_DOWN) {
           touchDownX = event.getX();
           if (autoFlip) {
               // Keeps the parent from taking over the gesture so a swipe reaches the flipper, but
               // only in auto mode.
               advFlipper.getParent().requestDisallowInterceptTouchEvent(true);
           }
           // Consuming the down event is needed for this view to receive the matching up event.
           bRet = true;
       } else if (event.getAction() == MotionEvent.ACTION_UP) {
           float offSetX = event.getX() - touchDownX;
           if (autoFlip && offSetX>100) {
               advFlipper.setInAnimation(enterLeftToRight);
               advFlipper.setOutAnimation(exitLeftToRight);
               advFlipper.getInAnimation().setAnimationListener(this);
               advFlipper.showPrevious();
               // Stopping and restarting resets the ten-second timer after a manual flip.
               advFlipper.stopFlipping();
               advFlipper.startFlipping();
               // The auto animations are restored after the flip has started, so only this
               // transition uses the swipe animations.
               advFlipper.setInAnimation(enterRightToLeftAuto);
               advFlipper.setOutAnimation(exitRightToLeftAuto);
           } else if (autoFlip && offSetX<-100) {
               advFlipper.setInAnimation(enterRightToLeft);
               advFlipper.setOutAnimation(exitRightToLeft);
               advFlipper.getInAnimation().setAnimationListener(this);
               advFlipper.showNext();
               advFlipper.stopFlipping();
               advFlipper.startFlipping();
               advFlipper.setInAnimation(enterRightToLeftAuto);
               advFlipper.setOutAnimation(exitRightToLeftAuto);
           } else if (Math.abs(offSetX)<30) {
               // A short horizontal movement counts as a tap on the shown ad
               try {
                   // The tap is not gated by autoFlip, so a single ad can still be opened; the
                   // event number is the 1-based index of the ad shown.
                   FileInfo item = (FileInfo) adAdapter.getItem(advFlipper.getDisplayedChild());
                   handleAdClick(item);
                   MobclickAgent.onEvent(getActivity(), "CLICK_HOMEITEM_AD_"+(advFlipper.getDisplayedChild()+1));
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
           bRet = true;
       }
       // Move, cancel and other actions return false.
       return bRet;
   }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // When the in-animation starts, the flipper already reports the new child, so the dots
        // follow the ad being shown.
        for (int i=0; i< this.advFlipper.getChildCount(); i++) {
            ImageView indImage = (ImageView) indicatorLayout.getChildAt(i);
            if (i==advFlipper.getDisplayedChild()) {
                indImage.setImageResource(R.drawable.home_adv_ind_sel);
            } else {
                indImage.setImageResource(R.drawable.home_adv_ind_nor);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onTouch(event);
    }
    
    /**
     * Built once per attach; both tool entries share one ToolboxClickListener.
     */
    private void initToolboxPopup(){
    	LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.popup_toolbox, null);
        int miniWidth = getResources().getDimensionPixelSize(R.dimen.toolbox_popup_width);
        TextView trimAudio = (TextView) layout.findViewById(R.id.opera_trim);
        TextView videoToMp3 = (TextView) layout.findViewById(R.id.opera_mp3);
    	
        // The popup is focusable and as wide as the dimension resource, and its height wraps its
        // content.
        toolboxPopup = new PopupWindow(layout, miniWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        toolboxPopup.setAnimationStyle(R.style.toolbox_animation);
        toolboxPopup.setFocusable(true);
        toolboxPopup.setTouchable(true);
        toolboxPopup.setOutsideTouchable(true);
        // A background drawable is set along with outside-touchable so that a tap outside closes
        // the popup.
        toolboxPopup.setBackgroundDrawable(new ColorDrawable(0));
        
        ToolboxClickListener toollistener = new ToolboxClickListener(this);
		trimAudio.setOnClickListener(toollistener);
        videoToMp3.setOnClickListener(toollistener);
    }
}
