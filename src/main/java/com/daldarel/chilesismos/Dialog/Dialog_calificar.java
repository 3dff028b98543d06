/*
 * Shows a full-screen, untitled dialog with a transparent background and three buttons. onAttach
 * casts the host activity to dialogCalificarListener. Each button dismisses the dialog and then
 * calls its matching callback on that activity, so the host decides what accept, cancel or later
 * means. The fragment lifecycle runs onAttach before onCreateDialog, so the listener is set before
 * any button can be pressed.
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
import android.view.WindowManager;
import android.widget.Button;

import com.daldarel.chilesismos.R;

public class Dialog_calificar extends DialogFragment {

    /**
     * Wired in onCreateDialog to the three callbacks of dialogCalificarListener.
     */
    private Button aceptar, cancelar, masTarde;

    /**
     * Kept as a field so the click listeners can dismiss it.
     */
    private Dialog dialog;

    // Use this instance of the interface to deliver action events

    private dialogCalificarListener mListener;

    // Container Activity must implement this interface
    public interface dialogCalificarListener {
        void onDialogCalificarAceptar();
        void onDialogCalificarCancelar();
        void onDialogCalificarMasTarde();
    }

    /**
     * Takes no arguments, so the fragment carries no Bundle state.
     */
    public static final Dialog_calificar newInstance() {
        Dialog_calificar f = new Dialog_calificar();
        return (f);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface fails here with a
            // ClassCastException, at attach time rather than on the first click.
            mListener = (dialogCalificarListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        // Android requires requestFeature before any content is set, so this must stay ahead of
        // setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // the content
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View vDialog = inflater.inflate(R.layout.dialog_calificar, null);

        aceptar = (Button) vDialog.findViewById(R.id.button_aceptar);

        cancelar = (Button) vDialog.findViewById(R.id.button_cancelar);
        masTarde = (Button) vDialog.findViewById(R.id.button_mastarde);

        // Each handler dismisses first and only then notifies the listener.
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.onDialogCalificarAceptar();
            }
        });

        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.onDialogCalificarCancelar();
            }
        });

        masTarde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.onDialogCalificarMasTarde();
            }
        });

        dialog.setContentView(vDialog);
        // A transparent window background means only the inflated layout is drawn, not the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setCancelable(false);
        return dialog;
    }
}
