/*
 * Builds AlertDialogs from the view_mydialog layout: a title with two text buttons whose clicks
 * dismiss the dialog and then report to a DialogCallBack, or a title-only variant. Each method
 * inflates its own view, creates and shows the dialog, and only then sets the content view and
 * cancelable flag, so nothing is shared between calls.
 */
package com.sylavex.lib.util;

import com.liaohai.sq.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint({ "InflateParams", "NewApi" })
public class MyDialogTool {

	// The left button is the confirm action and the right one is cancel, and their texts come from
	// the layout. setCancelable(false) stops back and outside touches, so a button is the only way
	// out.
	public static void showCustomDialog(final Context context,String title, final DialogCallBack callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.view_mydialog, null);
		TextView viewLeft = (TextView) view.findViewById(R.id.view_dialog_left);
		TextView viewRight = (TextView) view.findViewById(R.id.view_dialog_right);
		TextView viewTitle = (TextView) view.findViewById(R.id.view_dialog_title);
		viewTitle.setText(title);

		final AlertDialog mDialog = builder.create();
		mDialog.show();
		// Applied to the live window after show(): the width is whatever DensityUtil.dp2px returns
		// for 300f, and the height wraps the content.
		mDialog.getWindow().setLayout(DensityUtil.dp2px(context, 300f), ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.setContentView(view);
		mDialog.setCancelable(false);

		viewLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the dialog is already gone when the callback runs.
				mDialog.dismiss();
				callback.setOnConfrimListener();
			}
		});
		viewRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnCancelListener();
			}
		});
	}

	// Works like the three-argument form, but puts the confirm text on the left button and the
	// cancel text on the right. It never calls setLayout, so the window keeps its default width.
	public static void showCustomDialog(final Context context,String title,String confrim,String cancel, final DialogCallBack callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.view_mydialog, null);
		TextView viewLeft = (TextView) view.findViewById(R.id.view_dialog_left);
		TextView viewRight = (TextView) view.findViewById(R.id.view_dialog_right);
		TextView viewTitle = (TextView) view.findViewById(R.id.view_dialog_title);
		viewTitle.setText(title);
		viewRight.setText(cancel);
		viewLeft.setText(confrim);
		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.setCancelable(false);

		viewLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnConfrimListener();
			}
		});
		viewRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.setOnCancelListener();
			}
		});
	}

	// Shows only the title: the button row and line_h are hidden. The dialog is left cancelable so
	// the back key can close it, since no buttons remain.
	@SuppressLint("CutPasteId")
	public static void showSigleDialog(final Context context,String title) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.view_mydialog, null);
		TextView viewLeft = (TextView) view.findViewById(R.id.view_dialog_left);
		TextView viewTitle = (TextView) view.findViewById(R.id.view_dialog_title);
		TextView viewLineH = (TextView) view.findViewById(R.id.line_h);
		LinearLayout viewLLayout = (LinearLayout) view.findViewById(R.id.ll_btn);
		viewLineH.setVisibility(View.GONE);
		viewLLayout.setVisibility(View.GONE);
		viewTitle.setText(title);
		final AlertDialog mDialog = builder.create();
		mDialog.show();
		mDialog.getWindow().setLayout(DensityUtil.dp2px(context, 300f), ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.setContentView(view);
		mDialog.setCancelable(true);
	}
	// A left-button click calls setOnConfrimListener and a right-button click calls
	// setOnCancelListener, each once, after the dialog is dismissed.
	public interface DialogCallBack {

		//点击确定的回调
		void setOnConfrimListener();

		//点击取消的回调
		void setOnCancelListener();

	}
}
