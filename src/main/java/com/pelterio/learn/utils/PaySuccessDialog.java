/*
 * Shows a payment-success dialog, inflated from layout_dialog_pay_success, with a close button.
 * Every constructor stores the context and then calls initView. Only the payType constructor sets
 * payType, and when it is 3 a text line shows an estimated arrival time derived from the current
 * clock. Tapping close notifies the optional OnCloseListener first and then dismisses the dialog.
 */
package com.pelterio.learn.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterio.learn.R;

import java.util.Calendar;

public class PaySuccessDialog extends Dialog {

    Context context;

    private View mainView;

    private ImageView closeIv;

    OnCloseListener onCloseListener;

    private TextView timeTv;

    private int payType = 0;

    public PaySuccessDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
        initView(context);
    }

    public PaySuccessDialog(Context context, int payType) {
        super(context, R.style.dialog_style);
        this.context = context;
        // Must be set before initView, which reads payType once to decide whether the time line is
        // shown.
        this.payType = payType;
        initView(context);
    }

    /**
     * updateVo is not used; this behaves like the one-argument constructor.
     */
    public PaySuccessDialog(Context context, String updateVo) {
        super(context, R.style.dialog_style);
        this.context = context;
        initView(context);
    }

    protected PaySuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        mainView = View.inflate(context, R.layout.layout_dialog_pay_success, null);
        setContentView(mainView);

        timeTv = (TextView) mainView.findViewById(R.id.timeTv);

        if (payType == 3) {
            timeTv.setVisibility(View.VISIBLE);

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            String tip = "预计 %s 左右到账";
            String tip1;
            // Rounds up to the next slot at :08, :27 or :46 past the hour; 14:08 gives 14:27,
            // 14:30 gives 14:46, 14:50 gives 15:08 and 23:50 gives 00:08. The hour is not
            // zero-padded, so 9:05 gives 9:08.
            if (minute < 8) {
                tip1 = String.format(tip, hour + ":08");
            } else if (minute < 27) {
                tip1 = String.format(tip, hour + ":27");
            } else if (minute < 46) {
                tip1 = String.format(tip, hour + ":46");
            } else {
                if (hour < 23) {
                    tip1 = String.format(tip, hour + 1 + ":08");
                } else {
                    tip1 = String.format(tip, "00:08");
                }
            }

            timeTv.setText(tip1);
        } else {
            timeTv.setVisibility(View.GONE);
        }

        closeIv = (ImageView) mainView.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss; when none is set, the tap only dismisses.
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
                dismiss();
            }
        });

    }

    /**
     * Can be set after construction, because the click handler reads the field at tap time.
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
