/*
 * Asks the user to rate the app and records each outcome as a last-remind time in AppSettings.
 * Creating the dialog already stores the current time, so simply showing it counts as a reminder
 * even if it is closed without a choice. Yes opens the app's store page and stores 0. Next time
 * stores the current time again, and no stores -1.
 */
package com.mibetor.tlwriting.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.setting.AppSettings;

public class RateAppDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AppSettings.setLastRemindTime(getActivity(), System.currentTimeMillis());
        builder.setMessage(R.string.remind_comment);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds the market URI from this app's own package name, so the link follows
                // whatever package the build is installed under.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Limits the intent to the com.android.vending package. If no activity there
                // handles it, startActivity throws and the remind-time reset and dismiss after it
                // do not run.
                myAppLinkToMarket.setPackage("com.android.vending");
                // FLAG_ACTIVITY_NEW_TASK starts the store page in its own task rather than on this
                // app's back stack.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myAppLinkToMarket);
                AppSettings.setLastRemindTime(getActivity(), 0);
                RateAppDialog.this.dismiss();
            }
        });
        builder.setNegativeButton(R.string.next_time, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppSettings.setLastRemindTime(getActivity(), System.currentTimeMillis());
                RateAppDialog.this.dismiss();
            }
        });
        builder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppSettings.setLastRemindTime(getActivity(), -1);
                RateAppDialog.this.dismiss();
            }
        });
        return builder.create();
    }
}
