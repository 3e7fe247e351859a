/*
 * Reads a URL from the dialog_url_input layout. When that layout's confirm button is tapped, it
 * passes the typed text to the CompletionCallback and dismisses itself. That button is the only
 * path that notifies the listener, so closing the dialog any other way reports nothing.
 */
package com.mibetor.tlwriting.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mibetor.tlwriting.CompletionCallback;
import com.mibetor.tlwriting.R;

public class UrlInputDialog extends DialogFragment {


    CompletionCallback listener;
    public void setListener(CompletionCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_url_input, null);
        EditText editInput = content.findViewById(R.id.url_input);
        Button btnConfirm = content.findViewById(R.id.btn_confirm_url_input);
        btnConfirm.setOnClickListener(v -> {
            // The text is passed as typed, without checks, so an empty string can reach the
            // listener. The listener must be set before the tap because it is not null-checked.
            listener.onComplete(editInput.getText().toString());
            dismiss();
        });

        builder.setView(content);
        return builder.create();
    }
}
