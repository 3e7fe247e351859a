/*
 * Confirms deletion of one saved version and shows that version's save time, formatted with the
 * time_format resource in the US locale. The delete listener calls deleteCallback and then sets
 * deleted. The cancel listener calls cancelCallback and sets cancelled; onDestroyView calls it when
 * neither is set, so the host hears once about any close that did not delete. setVersion and setCallbacks
 * must both be called before the dialog is created.
 */
package com.mibetor.tlwriting.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.data.ArticleVersionEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeleteVersionDialog extends DialogFragment {

    Handler.Callback deleteCallback;
    Handler.Callback cancelCallback;
    ArticleVersionEntity version;
    /**
     * Only the delete click sets this to true, and nothing resets it. onDestroyView reads it to
     * decide whether to report a cancel.
     */
    boolean deleted = false;
    boolean cancelled = false;

    public void setCallbacks(Handler.Callback deleteCallback, Handler.Callback cancelCallback) {
        this.deleteCallback = deleteCallback;
        this.cancelCallback = cancelCallback;
    }

    public void setVersion(ArticleVersionEntity version) {
        this.version = version;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // saveTime is passed to Date as milliseconds since the epoch. If setVersion was never
        // called, version is null and dialog creation throws here.
        final SimpleDateFormat format = new SimpleDateFormat(getString(R.string.time_format), Locale.US);
        builder.setMessage(String.format(getString(R.string.delete_version), format.format(new Date(version.saveTime))));
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCallback.handleMessage(null);
                // Set right after the delete callback, so it is already true when dismissal
                // destroys the view and onDestroyView skips the cancel report.
                deleted = true;
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelCallback.handleMessage(null);
                cancelled = true;
            }
        });
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Closing the dialog without deleting counts as a cancel.
        if (!deleted && !cancelled) {
            cancelCallback.handleMessage(null);
        }
        super.onDestroyView();
    }
}
