/*
 * Binds the views of a saved-user list row to its view holder, following the ButterKnife Unbinder
 * pattern. The constructor fills the holder's name field and attaches debounced click listeners to
 * the row and the remove icon, and both listeners call the holder's onItemClicked. The two views
 * are kept in fields so that unbind can remove their listeners and clear the references. unbind
 * can run only once.
 */
package com.dalvafen.modulelogin.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class UsualLoginUserAdapter$LoginUserViewHolder_ViewBinding implements Unbinder {
    private UsualLoginUserAdapter.LoginUserViewHolder target;
    /**
     * Kept so that unbind can later remove the listener from this view.
     */
    private View itemLoginUserView;
    private View itemRemoveView;

    @UiThread
    public UsualLoginUserAdapter$LoginUserViewHolder_ViewBinding(final UsualLoginUserAdapter.LoginUserViewHolder target, View source) {
        this.target = target;
        // Throws if the id is not present in the row layout; the description string is used in
        // that error message.
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'mUserNameTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.item_login_user_ll, "method 'onItemClicked'");
        this.itemLoginUserView = view;
        // The debouncing listener ignores rapid repeat taps, so one tap leads to a single
        // onItemClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClicked(p0);
            }
        });
        // The remove icon uses the same handler, which tells the two views apart by their view id.
        View view2 = Utils.findRequiredView(source, R.id.item_remove_iv, "method 'onItemClicked'");
        this.itemRemoveView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UsualLoginUserAdapter.LoginUserViewHolder target = this.target;
        // A second unbind throws, because target is set to null on the first one.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mUserNameTv = null;
        // Removing the listeners stops the views from keeping the holder reachable after
        // unbinding.
        this.itemLoginUserView.setOnClickListener(null);
        this.itemLoginUserView = null;
        this.itemRemoveView.setOnClickListener(null);
        this.itemRemoveView = null;
    }
}
