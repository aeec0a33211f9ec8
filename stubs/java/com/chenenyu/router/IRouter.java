// Stand-in for the chenenyu Router library (not served by the registry): the call chain that
// Router.build returns, with the members the tree calls.
package com.chenenyu.router;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface IRouter {
    IRouter with(String key, Object value);

    IRouter with(Bundle bundle);

    IRouter requestCode(int requestCode);

    IRouter addFlags(int flags);

    void go(Context context);

    void go(Fragment fragment);
}
