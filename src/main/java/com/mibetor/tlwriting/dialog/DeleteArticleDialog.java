/*
 * Shows a confirmation dialog built with the AndroidX AlertDialog builder. When the listener
 * registered with the delete label is clicked, it calls the host's callback with a null message.
 * setCallback must run before that click, because the field is read without a null check.
 */
package com.mibetor.tlwriting.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mibetor.tlwriting.R;

public class DeleteArticleDialog extends DialogFragment {


    Handler.Callback deleteCallback;

    public void setCallback(Handler.Callback callback) {
        deleteCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.confirm_delete);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The message passed is null, so the callback must not read anything from it.
                deleteCallback.handleMessage(null);
            }
        });
        return builder.create();
    }
}
