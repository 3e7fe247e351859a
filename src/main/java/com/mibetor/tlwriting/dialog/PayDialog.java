/*
 * Shows the dialog_pay layout in a platform AlertDialog. When its request_pay button is tapped, it
 * starts a purchase through the BillingHelper singleton with the current activity, then dismisses
 * itself. The purchase outcome is not handled anywhere in this class.
 */
package com.mibetor.tlwriting.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.mibetor.tlwriting.R;
import com.mibetor.tlwriting.app.BillingHelper;

public class PayDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay, null);
        builder.setView(view);
        Button btnRequestPay = view.findViewById(R.id.request_pay);
        btnRequestPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingHelper.getInstance().launchPurchase(getActivity());
                // Dismisses right after launching, so the dialog is gone whatever the purchase
                // flow later does.
                PayDialog.this.dismiss();
            }
        });
        return builder.create();
    }
}
