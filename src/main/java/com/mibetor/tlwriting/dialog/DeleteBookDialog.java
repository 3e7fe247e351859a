/*
 * Asks whether to delete the named book, using the platform android.app.AlertDialog builder. A
 * single-choice list holds one item and starts with nothing checked (-1); tapping it lets the user
 * choose to delete the book's articles as well. The delete button puts that choice into a Message
 * bundle under "deleteArticles" and passes it to the CompletionCallback. setBookName and
 * setListener must be called before the dialog is created.
 */
package com.mibetor.tlwriting.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.DialogFragment;

import com.mibetor.tlwriting.CompletionCallback;
import com.mibetor.tlwriting.R;

public class DeleteBookDialog extends DialogFragment {

    CompletionCallback listener;
    String bookName;
    /**
     * Starts false, and only the list-item click changes it, always to true. Once the item is
     * tapped, the bundle carries true for the rest of this dialog's life.
     */
    boolean deleteArticles = false;

    public void setListener(CompletionCallback listener) {
        this.listener = listener;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(String.format(getString(R.string.delete_book_tips), bookName))
                .setSingleChoiceItems(new String[]{getString(R.string.delete_book_article)}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteArticles = true;
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Message comes from the shared pool with only its data bundle filled.
                        // The listener gets no what or arg values and should read just the
                        // "deleteArticles" boolean.
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("deleteArticles", deleteArticles);
                        message.setData(bundle);
                        listener.onComplete(message);
                    }
                });
        return builder.create();
    }
}
