/*
 * Builder-style dialog that shows a given password in an editable field with copy and close
 * buttons. builder() must run first, since it inflates the layout and creates the dialog that the
 * other methods use. setCopyButton, setCloseButton and show then chain on its result. Touching
 * outside the dialog does not close it.
 */
package com.galdarix.ubot.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.ubot.R;

public class OnePasswordDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private EditText txt_onepwd;
	private ImageView img_line;
	private Button btn_copy;
	private ImageView ib_close;
	private Display display;
	private String pwd;

	/**
	 * Only stores the context and text; no view exists until builder() runs.
	 */
	public OnePasswordDialog(Context context,String str) {
		this.context = context;
		this.pwd = str;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public OnePasswordDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.one_password_dialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		btn_copy = (Button) view.findViewById(R.id.btn_copy);
		txt_onepwd = (EditText) view.findViewById(R.id.tv_onepassword);
		ib_close = (ImageView) view.findViewById(R.id.ib_close);
		// The field is editable, so getString and the copy button use whatever it holds now, not
		// necessarily the constructor's text.
		txt_onepwd.setText(pwd);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		dialog.setCanceledOnTouchOutside(false);
		return this;
	}

	public String getString() {
		return txt_onepwd.getText().toString();
	}

	public OnePasswordDialog setCopyButton(final View.OnClickListener listener) {
		btn_copy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The caller's listener runs first; then the field's current text goes to the
				// clipboard and the dialog closes. The listener is called without a null check, so
				// it must not be null.
				listener.onClick(v);
				ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData mClipData = ClipData.newPlainText("Label", txt_onepwd.getText().toString());
				cm.setPrimaryClip(mClipData);
				dialog.dismiss();
			}
		});
		return this;
	}

	public OnePasswordDialog setCloseButton(final View.OnClickListener listener) {
		ib_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener runs before the dismiss and, with no null check, must not be null.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
