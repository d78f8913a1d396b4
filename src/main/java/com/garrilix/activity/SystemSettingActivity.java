/*
 * Lets the user view and change settings that SystemConfigStore keeps as strings. onCreate reads
 * each stored value and reflects it in the UI: four checkboxes from "1" versus anything else, and
 * four labels from indexes into string arrays. Shake index 6 shows the custom text under myDefine
 * instead. Tapping a row reopens the stored index in a single-choice dialog whose listener
 * receives the key, the label view and the items. A checkbox change writes "1" or "0" at once.
 * showCustomInputDialog offers a text box prefilled from myDefine.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.data.db.SystemConfigStore;

/**
 * 设置界面
 */
public class SystemSettingActivity extends Activity implements OnClickListener,
		OnCheckedChangeListener {
	private CheckBox promptCheck;
	private CheckBox vibrateCheck;
	private CheckBox voiceCheck;
	private CheckBox effectCheck;
	TextView shakeView;
	private TextView recoEngineView;
	private TextView broadEngineView;
	private TextView gpsFrequencyView;
	/**
	 * One store instance serves every read and write here, and each call passes this activity as
	 * the context.
	 */
	SystemConfigStore settingStore = new SystemConfigStore();

	/**
	 * Only the exact string "1" checks the box; null, empty, "0" or any other value leaves it
	 * unchecked.
	 */
	private static void setCheckState(CheckBox box, String state) {
		if ("1".equals(state)) {
			box.setChecked(true);
		} else {
			box.setChecked(false);
		}
	}

	/**
	 * A null or empty stored value opens nothing. Otherwise the value must parse as an int: "2"
	 * preselects the third item, and a non-numeric value throws NumberFormatException. The cancel
	 * label goes on the positive button, handled by ChoiceConfirmListener.
	 */
	private void showChoiceDialog(String storedChoice, int dialogTitle,
			int itemsId, String configKey, TextView labelView) {
		if (storedChoice != null && !"".equals(storedChoice)) {
			int select = Integer.parseInt(storedChoice);
			String[] items = getResources()
					.getStringArray(itemsId);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(dialogTitle);
			builder.setSingleChoiceItems(items, select,
					new ChoiceItemListener(this, configKey, labelView,
							items)).setPositiveButton(
					R.string.dialog_cancel, new ChoiceConfirmListener(this))
					.show();
		}
	}

	/**
	 * Uses the same null/empty guard, so a row with nothing stored keeps its layout text. The
	 * stored index is used directly, so it must be below the array length or items[select] throws.
	 */
	private void showChoiceLabel(String storedChoice, TextView labelView,
			int itemsId) {
		if (storedChoice != null && !"".equals(storedChoice)) {
			int select = Integer.parseInt(storedChoice);
			String[] items = getResources()
					.getStringArray(itemsId);
			labelView.setText(items[select]);
		}
	}

	/**
	 * Stores "1" for on and "0" for off, which matches the test in setCheckState.
	 */
	private void saveSwitch(boolean isChecked, String key) {
		if (isChecked) {
			settingStore.writeString(this, key, "1");
		} else {
			settingStore.writeString(this, key, "0");
		}
	}

	/**
	 * The text box is prefilled from myDefine, the same key onCreate shows for shake index 6. The
	 * save listener receives the EditText itself, not its text, so it sees whatever is in the box
	 * when pressed.
	 */
	public final void showCustomInputDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The layout is inflated with a null root, so the dialog, through setView, supplies its
		// container.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(
				R.layout.activity_custominput, null);
		builder.setTitle(R.string.custom_shakedetect_input);
		builder.setView(dialogLayout);
		EditText customInput = (EditText) dialogLayout
				.findViewById(R.id.systemFrequency);
		String customText = settingStore.readString(this, "myDefine");
		customInput.setText(customText);
		builder.setPositiveButton(R.string.dialog_save,
				new CustomInputOkListener(this, customInput));
		builder.setNegativeButton(R.string.dialog_cancel,
				new CustomInputCancelListener(this));
		builder.show();
	}

	/**
	 * Two keys differ from their view ids: promptSwitch saves under promptingmethod and
	 * assistantVibrateSwitchOpen under vibrateRemind. TimeSelectActivity.onResume reads these two
	 * keys.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (button.getId()) {
		case R.id.promptSwitch:
			saveSwitch(isChecked, "promptingmethod");
			break;
		case R.id.assistantVibrateSwitchOpen:
			saveSwitch(isChecked, "vibrateRemind");
			break;
		case R.id.assistantVoiceOpen:
			saveSwitch(isChecked, "assistantVoiceOpen");
			break;
		case R.id.assistantEffectOpen:
			saveSwitch(isChecked, "assistantEffectOpen");
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_back_btn:
			finish();
			break;
		case R.id.recoEngineSystem:
			String recoEngineString = settingStore.readString(this,
					"recoEngSystem");
			showChoiceDialog(recoEngineString, R.string.reco_engine_title,
					R.array.reco_engine, "recoEngSystem", recoEngineView);
			break;
		case R.id.broadEngineSystem:
			String broadEngineString = settingStore.readString(this,
					"broadEngSystem");
			showChoiceDialog(broadEngineString, R.string.broad_engine_title,
					R.array.broadEngineArray, "broadEngSystem",
					broadEngineView);
			break;
		case R.id.gpsFrequency:
			String gpsfrequencyString = settingStore.readString(this,
					"GPSFrequency");
			showChoiceDialog(gpsfrequencyString, R.string.gps_frequency,
					R.array.gpsfrequency, "GPSFrequency", gpsFrequencyView);
			break;
		case R.id.shakeLayout:
			String shakeString = settingStore.readString(this, "shakeSetting");
			int selectedShakeIndex;
			// As with the other rows, nothing opens until shakeSetting has a value.
			if (shakeString != null && !"".equals(shakeString)) {
				selectedShakeIndex = Integer.parseInt(shakeString);
				String[] shakeArray = getResources().getStringArray(
						R.array.shake_choice_view);
				AlertDialog.Builder shakeBuilder = new AlertDialog.Builder(this);
				shakeBuilder.setTitle(R.string.shake_title);
				shakeBuilder.setSingleChoiceItems(shakeArray,
						selectedShakeIndex,
						new ShakeChoiceListener(this,
								"shakeSetting", shakeView, shakeArray))
						.setPositiveButton(R.string.dialog_cancel,
								new ShakeConfirmListener(this)).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_systemsetting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.head_set_layout_baidu);
		TextView titleLabel = (TextView) findViewById(R.id.map_title);
		titleLabel.setText(R.string.system_config);
		Button backButton = (Button) findViewById(R.id.setting_back_btn);
		backButton.setOnClickListener(this);
		LinearLayout recoEngineLayout = (LinearLayout) findViewById(R.id.recoEngineSystem);
		LinearLayout broadEngineLayout = (LinearLayout) findViewById(R.id.broadEngineSystem);
		LinearLayout gpsFrequencyLayout = (LinearLayout) findViewById(R.id.gpsFrequency);
		LinearLayout shakeLayout = (LinearLayout) findViewById(R.id.shakeLayout);
		recoEngineLayout.setOnClickListener(this);
		broadEngineLayout.setOnClickListener(this);
		gpsFrequencyLayout.setOnClickListener(this);
		shakeLayout.setOnClickListener(this);
		shakeView = (TextView) findViewById(R.id.shakeChoiceView);
		gpsFrequencyView = (TextView) findViewById(R.id.gpsfrequencyChoiceView);
		broadEngineView = (TextView) findViewById(R.id.broadEngineChoiceView);
		recoEngineView = (TextView) findViewById(R.id.recoEngineChoiceView);
		// These three are read now and applied after the shake label, through showChoiceLabel.
		String recoEngineString = settingStore.readString(this,
				"recoEngSystem");
		String broadEngineString = settingStore.readString(this,
				"broadEngSystem");
		String gpsfrequencyString = settingStore.readString(this,
				"GPSFrequency");

		String shakeString = settingStore.readString(this, "shakeSetting");
		if (shakeString != null && !"".equals(shakeString)) {
			int selectedShakeIndex = Integer.parseInt(shakeString);

			// Index 6 is the custom entry: the label shows the myDefine string rather than array
			// text. For example, shakeSetting "6" shows the same value showCustomInputDialog
			// prefills.
			if (selectedShakeIndex != 6) {
				String[] shakeArray = getResources().getStringArray(
						R.array.shake_choice_view);
				shakeView.setText(shakeArray[selectedShakeIndex]);
			} else {

				String selectionString = settingStore.readString(this,
						"myDefine");
				shakeView.setText(selectionString);
			}
		}
		showChoiceLabel(recoEngineString, recoEngineView,
				R.array.reco_engine);
		showChoiceLabel(broadEngineString, broadEngineView,
				R.array.broadEngineArray);
		showChoiceLabel(gpsfrequencyString, gpsFrequencyView,
				R.array.gpsfrequency);
		promptCheck = (CheckBox) findViewById(R.id.promptSwitch);
		vibrateCheck = (CheckBox) findViewById(R.id.assistantVibrateSwitchOpen);
		voiceCheck = (CheckBox) findViewById(R.id.assistantVoiceOpen);
		effectCheck = (CheckBox) findViewById(R.id.assistantEffectOpen);
		// Listeners are attached before setCheckState below. setChecked only notifies on a real
		// change, so a box whose stored state differs from its layout default fires
		// onCheckedChanged and rewrites its key. A stored "1" is written back as "1"; a missing
		// value on a box the layout leaves checked is saved as "0".
		promptCheck.setOnCheckedChangeListener(this);
		vibrateCheck.setOnCheckedChangeListener(this);
		voiceCheck.setOnCheckedChangeListener(this);
		effectCheck.setOnCheckedChangeListener(this);
		String promptingString = settingStore.readString(this,
				"promptingmethod");
		String voiceString = settingStore.readString(this,
				"assistantVoiceOpen");
		String effectString = settingStore.readString(this,
				"assistantEffectOpen");
		settingStore.readString(this, "assistantVoiceRemindOpen");
		String vibrateString = settingStore.readString(this,
				"vibrateRemind");
		setCheckState(promptCheck, promptingString);
		setCheckState(voiceCheck, voiceString);
		setCheckState(effectCheck, effectString);
		setCheckState(vibrateCheck, vibrateString);
	}
}
