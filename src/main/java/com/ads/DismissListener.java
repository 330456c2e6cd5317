/*
 * Closes the dialog when its button is pressed and does nothing else.
 */
package com.ads;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}

}
