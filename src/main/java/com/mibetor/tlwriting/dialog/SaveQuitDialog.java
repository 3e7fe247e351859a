/*
 * Offers three choices. The save_quit listener calls saveCallback, the quit listener calls
 * quitCallback, and the continue_edit listener only dismisses the dialog. Both callbacks receive a
 * null message. They must be set through setCallbacks before the user taps, because neither field
 * is null-checked.
 */
package com.mibetor.tlwriting.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mibetor.tlwriting.R;

public class SaveQuitDialog extends DialogFragment {

    Handler.Callback saveCallback;
    Handler.Callback quitCallback;

    public void setCallbacks(Handler.Callback saveCallback, Handler.Callback quitCallback) {
        this.saveCallback = saveCallback;
        this.quitCallback = quitCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.save_quit_tips);
        builder.setPositiveButton(R.string.save_quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveCallback.handleMessage(null);
            }
        });
        builder.setNegativeButton(R.string.continue_edit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is called on the host here, so choosing continue_edit leaves the host
                // screen exactly as it was.
                SaveQuitDialog.this.dismiss();
            }
        });
        builder.setNeutralButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quitCallback.handleMessage(null);
            }
        });
        return builder.create();
    }
}
