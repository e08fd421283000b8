/*
 * Shows a two-button confirm dialog whose texts and button actions all come from a
 * TipsDialogListener. The listener must be set with setListener before show, since onCreateDialog
 * calls setText on it at once and wires onSure and onCancel to the buttons.
 */
package com.mellerex.smartsite.selectPicAndVideo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellerex.smartsite.R;

public class TipDialog extends DialogFragment {
     private  TipsDialogListener listener;

    public TipsDialogListener getListener() {
        return listener;
    }

    public void setListener(TipsDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system makes the dialog again (after a rotation, say) without its listener: it closes.
        if (listener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view= inflater.inflate(R.layout.site_dialog_tip, null);
        final TextView tv_msg= (TextView) view.findViewById(R.id.tv_msg);
        Button btn_sure= (Button) view.findViewById(R.id.btn_sure);
        Button btn_cancel= (Button) view.findViewById(R.id.btn_cancel);
        final TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
        listener.setText(tv_title,tv_msg,btn_sure,btn_cancel);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        // Cancelable lets back or an outside tap close the dialog without calling onCancel; only
        // the cancel button reaches the listener.
        this.setCancelable(true);
        builder.setView(view);
        return builder.create();
    }


    /**
     * setText gets the title, message and both buttons to fill; onSure and onCancel must each
     * dismiss the dialog themselves, since the click handlers here do not.
     */
    public   interface  TipsDialogListener{

        void  setText(TextView tv_title,TextView tv_msg, Button btn_sure,Button btn_cancel);
        void  onSure();
        void  onCancel();

    }

}
