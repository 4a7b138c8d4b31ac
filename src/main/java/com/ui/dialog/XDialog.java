package com.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows DialogData's spans (or its text) with an OK button and, when there is a cancel event with
 * a name, a cancel button. The labels are the events' names; a tap runs the event.
 */
public class XDialog extends DialogFragment {
	private DialogData dd;

	public static XDialog newInstance(DialogData dd) {
		XDialog dialog = new XDialog();
		dialog.dd = dd;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system without its data (the events cannot be saved): close it.
		if (dd == null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
			return;
		}
		setCancelable(dd.isIscancel());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (dd.getSpanFactory() != null)
			builder.setMessage(dd.getSpanFactory().getSpannableStringBuilder());
		else
			builder.setMessage(dd.getCon());
		builder.setPositiveButton(dd.getOkevent().getName(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dd.getOkevent().doEvent();
			}
		});
		// An empty label hides the button.
		if (dd.getCancelevent() != null)
			builder.setNegativeButton(dd.getCancelevent().getName(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dd.getCancelevent().doEvent();
				}
			});
		return builder.create();
	}
}
