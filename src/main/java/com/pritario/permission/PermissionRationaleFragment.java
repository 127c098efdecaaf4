/*
 * Base for both permission fragments. onCreate reads the permissions from the arguments, then
 * onActivityCreated either starts the request at once or first shows PermissionRationaleDialog.
 * The choice depends on EXTRA_ASK_PERMISSION_BEFORE_SHOWING_RATIONALE and on whether both a title
 * and a description are present. The dialog, shown as a child fragment, calls back into its
 * parent: its positive button calls startPermissionRequest(true), while Cancel and Back finish the
 * activity with false. The fragment's own view is an empty layout, so only the dialog or system
 * screens are visible.
 */
package com.pritario.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public abstract class PermissionRationaleFragment extends Fragment {

	/**
	 * Filled in onCreate, which runs before onActivityCreated starts the request.
	 */
	public String[] permissions;

	/**
	 * userConfirmed is true only when called from the dialog's positive button.
	 */
	public abstract void startPermissionRequest(boolean userConfirmed);

	// Created so that we can set the dialog title before handing it off to the alert dialog builder.
	public static class PermissionRationaleDialog extends DialogFragment {

		@NonNull
		@Override
		public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

			Bundle extras = getArguments();

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_permission_rational_title, null);

			TextView titleView = (TextView) view.findViewById(R.id.permission_title);

			titleView.setText(extras.getString(PermissionRationaleActivity.EXTRA_TITLE));

			// Building the UI with proper title, message and Turn On Button
			builder.setCustomTitle(view);
			builder.setMessage(extras.getString(PermissionRationaleActivity.EXTRA_DESCRIPTION));

			String turnOn = extras.getString(PermissionRationaleActivity.EXTRA_POSITIVE_ACTION);
			// A missing or empty label falls back to the default turn-on text.
			if (TextUtils.isEmpty(turnOn)) {
				turnOn = getContext().getString(R.string.permission_dialog_turn_on);
			}

			builder.setPositiveButton(turnOn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// The dialog is shown through the parent's child fragment manager, which is
					// what makes getParentFragment return the requesting fragment.
					PermissionRationaleFragment fragment = (PermissionRationaleFragment) getParentFragment();
					fragment.startPermissionRequest(true);
					dismiss();
				}
			});
			builder.setNegativeButton(R.string.permission_dialog_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// User denied from allowing permission from dialog screen
					dismiss();
					((PermissionRationaleActivity) getParentFragment().getActivity()).finish(false);
				}
			});

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Only the key release acts, so one Back press finishes once. Because the
					// dialog is not cancelable, this listener is what ends the flow on Back.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						((PermissionRationaleActivity) getParentFragment().getActivity()).finish(false);
						dismiss();
						return true;
					}
					return false;
				}
			});

			// disconnect Back(hardware key) operation for the Permission Dialog
			builder.setCancelable(false);
			return builder.create();
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			View view = super.onCreateView(inflater, container, savedInstanceState);
			// Taps outside the dialog don't dismiss it, so only the two buttons or Back close it.
			getDialog().setCanceledOnTouchOutside(false);
			return view;
		}
	}

	public final boolean hasRationaleText() {
		Bundle extras = getArguments();
		// Both must be non-empty: a title with an empty description gives false, so the request
		// goes out without a dialog.
		return !TextUtils.isEmpty(extras.getString(PermissionRationaleActivity.EXTRA_TITLE, "")) &&
				!TextUtils.isEmpty(extras.getString(PermissionRationaleActivity.EXTRA_DESCRIPTION, ""));

	}

	public boolean rationaleShown;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle extras = getArguments();
		final boolean askPermissionBeforeRationale = extras.getBoolean(PermissionRationaleActivity.EXTRA_ASK_PERMISSION_BEFORE_SHOWING_RATIONALE, true);

		// For example, the flag set to false with both a title and a description shows the dialog
		// first. The flag set to false without a description still requests at once.
		if (askPermissionBeforeRationale || !hasRationaleText()) {
			startPermissionRequest(false);
		} else{
			// Rationale first 
			PermissionRationaleDialog dialog = new PermissionRationaleDialog();
			dialog.setArguments(extras);
			dialog.show(getChildFragmentManager(), "PermissionRationaleDialog");
			// Lets InAppPermissionFragment skip showing the same dialog again after a denial.
			rationaleShown = true;
		}
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle extras = getArguments();
		permissions = extras.getStringArray(PermissionRationaleActivity.EXTRA_PERMISSIONS);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
		// returning an empty view so that when rationale is not shown it does not look like a dialag window is displayed.
		return inflater.inflate(R.layout.permission_rationale_empty_view, parent, false);
	}
}
