/*
 * Before any click, onAttach casts the host activity to dialogSuscripcionListener and fails at
 * once with a ClassCastException if it does not implement it. onCreateDialog builds an untitled
 * dialog from the dialog_suscripcion layout and wires its two buttons. Accept passes the email
 * field's text exactly as typed, empty string included, so any checking is left to the host.
 */
package com.daldarel.chilesismos.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.daldarel.chilesismos.R;

/**
 * Asks for an email address to subscribe. Each button dismisses the dialog first and then reports
 * the choice to the host activity.
 */
public class Dialog_suscripcion extends DialogFragment {

    private Button aceptar, cancelar;

    private EditText email;

    private Dialog dialog;

    /**
     * Set in onAttach and used by both click handlers.
     */
    private dialogSuscripcionListener mListener;

    // Container Activity must implement this interface
    public interface dialogSuscripcionListener {
        void onDialogSuscripcionAceptar(String email);
        void onDialogSuscripcionCancelar();
    }

    /**
     * Takes no arguments and sets no bundle; all state comes from the layout.
     */
    public static final Dialog_suscripcion newInstance() {
        Dialog_suscripcion f = new Dialog_suscripcion();
        return (f);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is the only check that the host can receive both callbacks.
            mListener = (dialogSuscripcionListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement dialogSuscripcionListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        // Must come before setContentView below, because Android refuses window features once
        // content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, so the root's layout parameters are not applied and the window
        // decides the size.
        View vDialog = inflater.inflate(R.layout.dialog_suscripcion, null);

        email = (EditText) vDialog.findViewById(R.id.editText_email);
        aceptar = (Button) vDialog.findViewById(R.id.button_aceptar);
        cancelar = (Button) vDialog.findViewById(R.id.button_cancelar);

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The text is still readable after dismiss because the EditText keeps its content.
                mListener.onDialogSuscripcionAceptar(email.getText().toString());
            }
        });

        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.onDialogSuscripcionCancelar();
            }
        });

        // This is the content view whose window feature was requested above.
        dialog.setContentView(vDialog);
        // Removes the window's default background so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }
}
