/*
 * Handles three bulk-operation buttons for either effects or transitions. onClick picks an action
 * by the clicked view id, and the FxType given at construction decides whether the editor's
 * applyFxMode or setTransition receives it. Each call passes -1 as the index and false, true as
 * the last two arguments; only the OperaMode differs between the three actions. A type other than
 * FX_AUTO or TR_AUTO makes every action do nothing.
 */
package com.taltalio.videoeditor.activity;

import android.view.View;

import com.taltalio.videoeditor.R;
import com.taltalio.videoeditor.fx.FxType;
import com.taltalio.videoeditor.fx.OperaMode;
import com.umeng.analytics.MobclickAgent;

public class OperaClickListener implements View.OnClickListener{
	/**
	 * Fixed at construction; chooses the effect or the transition branch in each action.
	 */
	private FxType type;
	final EditorActivity activity;

	public OperaClickListener(EditorActivity editorActivity,FxType type) {
	    this.activity = editorActivity;
	    this.type=type;
	}

	/**
	 * Records its event with MobclickAgent, then hands OperaMode.SET_ALL_AUTO_VALUES to the chosen
	 * editor method.
	 */
	private void applyAutoValues(){
		if(type==FxType.FX_AUTO){
			MobclickAgent.onEvent(EditorActivity.appContext, "CLICK_EDITOR_SCREEN_FX_SET_ALL_RANDOM");
			activity.applyFxMode(-1, OperaMode.SET_ALL_AUTO_VALUES, false, true);
		}else if(type==FxType.TR_AUTO){
			MobclickAgent.onEvent(EditorActivity.appContext, "CLICK_EDITOR_SCREEN_TRANS_SET_ALL_RANDOM");
			activity.setTransition(-1,OperaMode.SET_ALL_AUTO_VALUES,false,true);
		}
	}
	
	private void applySelectedValues(){
		if(type==FxType.FX_AUTO){
			MobclickAgent.onEvent(EditorActivity.appContext, "CLICK_EDITOR_SCREEN_FX_SOMEONE_SET_ALL");
			activity.applyFxMode(-1, OperaMode.SET_ALL_SELECT_VALUES, false, true);
		}else if(type==FxType.TR_AUTO){
			MobclickAgent.onEvent(EditorActivity.appContext, "CLICK_EDITOR_SCREEN_TRANS_SOMEONE_SET_ALL");
			activity.setTransition(-1,OperaMode.SET_ALL_SELECT_VALUES,false,true);
		}
	}
	
	/**
	 * Unlike the other two actions, this makes no MobclickAgent.onEvent call.
	 */
	private void clearValues(){
		if(type==FxType.FX_AUTO){
			activity.applyFxMode(-1, OperaMode.SET_ALL_NULL, false, true);
		}else if(type==FxType.TR_AUTO){
			activity.setTransition(-1,OperaMode.SET_ALL_NULL,false,true);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Ids other than the three buttons fall through with no effect.
		switch(v.getId()){
		case R.id.opera_auto_values:
			applyAutoValues();
			break;
		case R.id.opera_current_values:
			applySelectedValues();
			break;
		case R.id.opera_all_clear:
			clearValues();
			break;
		}
	}
}
