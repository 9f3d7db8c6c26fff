/*
 * Creates a LoadingDialog but does not show it; the dialog ignores outside touches and the back
 * key, and the caller shows and dismisses it.
 */
package com.sylavex.lib.util;

import com.liaohai.sq.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sylavex.lib.dialog.LoadingDialog;

public class PBUtil {

	public static LoadingDialog getPD(Context con) {
		if (con == null) {
			return null;
		}
		LoadingDialog pd = new LoadingDialog(con, R.style.MyProgressDialog, R.layout.dialog_progress);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Returning true consumes both the down and up back events, so back never
					// closes it; other keys pass through.
					return true;
				}
				return false;
			}
		});
		return pd;
	}

	
}
