/*
 * Collects dialog settings through chained setters into a string-keyed map; create() then inflates
 * a layout into a CustomDialog and applies them in one pass. Each setter overwrites the earlier
 * value under its key, so the last call wins. The default overloads read their text from string
 * resources of the stored context. Buttons appear only when both a text and a listener were given,
 * and each click reaches the caller through PositiveClickListener or NegativeClickListener
 * together with the dialog. Each call to create() builds a new dialog from the current map.
 */
package com.garrilix.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 为自定义Dialog定义的构造器
 */
public final class DialogBuilder {

	private Context context;

	/**
	 * Holds the title, message, button texts and listeners under fixed string keys that create()
	 * reads back; a key that was never set reads as null.
	 */
	private Map params = new HashMap();

	private View customView;

	public DialogBuilder(Context con) {
		context = con;
	}

	// 控制对话框的基本信息
	// ================================================================
	public final DialogBuilder setMessage(String message) {
		params.put("message", message);
		return this;
	}

	public final DialogBuilder setTitle(String title) {
		params.put("title", title);
		return this;
	}

	public final DialogBuilder setPositiveButton(String text,
			DialogInterface.OnClickListener ocListener) {
		params.put("positiveButtonText", text);
		params.put("positiveBtnClickListener", ocListener);
		return this;
	}

	public final DialogBuilder setPositiveButton(
			DialogInterface.OnClickListener ocListener) {
		params.put("positiveButtonText", context.getText(2131296297));
		params.put("positiveBtnClickListener", ocListener);
		return this;
	}

	public final DialogBuilder setNegativeButton(String text,
			DialogInterface.OnClickListener ocListener) {
		params.put("negativeButtonText", text);
		params.put("negativeBtnClickListener", ocListener);
		return this;
	}

	public final DialogBuilder setNegativeButton(
			DialogInterface.OnClickListener ocListener) {
		params.put("negativeButtonText", context.getText(2131296293));
		params.put("negativeBtnClickListener", ocListener);
		return this;
	}

	public final DialogBuilder setDefaultTitle() {
		params.put("title", context.getText(2131296303));
		return this;
	}

	public final DialogBuilder setDefaultMessage() {
		params.put("message", context.getText(2131296304));
		return this;
	}

	// ================================================================
	// 控制对话框的基本信息 完毕

	public final CustomDialog create() {
		// setTitle or setDefaultTitle must be called first, because the title value is read with
		// toString and a missing title stops create().
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CustomDialog dialog = new CustomDialog(context);

		View layout = inflater.inflate(2130903147, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		((TextView) layout.findViewById(R.id.dialogTitle)).setText(params.get(
				"title").toString());

		String positiveButtonText = (String) params.get("positiveButtonText");
		DialogInterface.OnClickListener positiveBtnClickListener = (DialogInterface.OnClickListener) params
				.get("positiveBtnClickListener");
		// A button is set to GONE when its text is null or empty or its listener is null; for
		// example setPositiveButton("", l) leaves only the negative button shown.
		if ((positiveButtonText == null) || positiveButtonText.equals("")
				|| (positiveBtnClickListener == null))
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		else {
			Button button = (Button) layout.findViewById(R.id.positiveButton);
			button.setText(positiveButtonText);
			// On click, the wrapper passes this dialog to the stored listener and does not dismiss
			// it.
			button.setOnClickListener(new PositiveClickListener(this,
					positiveBtnClickListener, dialog));
		}

		String negativeButtonText = (String) params.get("negativeButtonText");
		DialogInterface.OnClickListener negativeBtnClickListener = (DialogInterface.OnClickListener) params
				.get("negativeBtnClickListener");
		if ((negativeButtonText == null) || "".equals(negativeButtonText)
				|| (negativeBtnClickListener == null))
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		else {
			Button button = (Button) layout.findViewById(R.id.negativeButton);
			button.setText(negativeButtonText);
			button.setOnClickListener(new NegativeClickListener(this,
					negativeBtnClickListener, dialog));
		}

		// A message takes precedence: when one is set, the custom view is never added, and with
		// neither set, the layout's own content is left as inflated.
		String message = (String) params.get("message");
		if (message != null)
			((TextView) layout.findViewById(R.id.dialogContent)).setText(message);
		else if (customView != null) {
			// 从内容的ViewGroup中清除原有的view
			((LinearLayout) layout.findViewById(R.id.dialogContentLayout))
					.removeAllViews();
			// 以自适应的宽高加入自定义的view
			((LinearLayout) layout.findViewById(R.id.dialogContentLayout))
					.addView(customView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		dialog.setContentView(layout);
		return dialog;
	}

}
