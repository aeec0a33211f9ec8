/*
 * Shows a dialog with a give-up option and a continue option, forwarding whichever one is tapped
 * to the registered listener.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.ads.R;

public class RewardDialog extends Dialog {

    private final Context context;
    private TextView giveUpView;
    private TextView goOnView;
    public RewardDialogListener listener;

    public RewardDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns the dialog for chaining. The listener must be set before either option is tapped,
     * since the click handlers call it without a null check.
     */
    public RewardDialog setListener(RewardDialogListener listener){
        this.listener=listener;
        return  this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_reward_dialog);
        initViews();
    }

    /**
     * Runs from onCreate after setContentView, so the two views exist when they are looked up and
     * wired.
     */
    private void initViews() {
        giveUpView=findViewById(R.id.ab_dialog_give_up);
        goOnView=findViewById(R.id.ab_dialog_go_on);
        goOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContinue();
            }
        });
        giveUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGiveUp();
            }
        });
    }

    /**
     * Neither callback dismisses the dialog here, so closing it is left to the listener.
     */
    public interface RewardDialogListener{
        void onGiveUp();
        void onContinue();
    }
}
