// Stand-in for the chenenyu Router library (not served by the registry): a small working router.
// It loads the route tables in com.chenenyu.router.apt, maps a route string to its activity and
// starts it with the extras, flags and request code; Router.injectParams fills @InjectParam fields.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.template.RouteTable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class Router {
    private static final String TAG = "Router";
    private static final String[] TABLES = {"ModuleMainRouteTable", "ModulePersonRouteTable",
            "ModuleLoginRouteTable", "ModuleDeviceRouteTable"};
    private static Map<String, Class<?>> sRoutes;

    private Router() {
    }

    public static IRouter build(String path) {
        return new RealRouter(path);
    }

    /** The activity class a route string names, or null. */
    static synchronized Class<?> resolve(String path) {
        if (sRoutes == null) {
            Map<String, Class<?>> routes = new HashMap<>();
            for (String name : TABLES) {
                try {
                    Class<?> table = Class.forName("com.chenenyu.router.apt." + name);
                    ((RouteTable) table.getDeclaredConstructor().newInstance()).handle(routes);
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "route table not built: " + name);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            sRoutes = routes;
        }
        // The lookup is an exact string match, so a path with a query string or another scheme
        // finds nothing here; the Router library matches routes through its matchers and turns
        // query parameters into extras.
        return sRoutes.get(path);
    }

    /** Fills the target's @InjectParam fields from its intent extras (activity) or arguments (fragment). */
    public static void injectParams(Object target) {
        Bundle extras = null;
        if (target instanceof Activity) {
            extras = ((Activity) target).getIntent().getExtras();
        } else if (target instanceof Fragment) {
            extras = ((Fragment) target).getArguments();
        }
        if (extras == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectParam param = field.getAnnotation(InjectParam.class);
                if (param == null) {
                    continue;
                }
                String key = param.key().isEmpty() ? field.getName() : param.key();
                if (!extras.containsKey(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, extras.get(key));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.w(TAG, "cannot inject " + key + " into " + field, e);
                }
            }
        }
    }

    private static final class RealRouter implements IRouter {
        private final String mPath;
        private final Bundle mExtras = new Bundle();
        private int mFlags;
        private int mRequestCode = -1;

        RealRouter(String path) {
            mPath = path;
        }

        @Override
        public IRouter with(String key, Object value) {
            if (value == null) {
                mExtras.putString(key, null);
            } else if (value instanceof Integer) {
                mExtras.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                mExtras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                mExtras.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                mExtras.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                mExtras.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                mExtras.putString(key, (String) value);
            } else if (value instanceof CharSequence) {
                mExtras.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Bundle) {
                mExtras.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                mExtras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                mExtras.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("unsupported extra " + key + ": " + value.getClass());
            }
            return this;
        }

        @Override
        public IRouter with(Bundle bundle) {
            if (bundle != null) {
                mExtras.putAll(bundle);
            }
            return this;
        }

        @Override
        public IRouter requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        @Override
        public IRouter addFlags(int flags) {
            mFlags |= flags;
            return this;
        }

        private Intent intent(Context context) {
            Class<?> target = resolve(mPath);
            if (target == null) {
                Log.w(TAG, "no route for " + mPath);
                return null;
            }
            Intent intent = new Intent(context, target);
            intent.putExtras(mExtras);
            intent.addFlags(mFlags);
            return intent;
        }

        @Override
        public void go(Context context) {
            Intent intent = intent(context);
            if (intent == null) {
                return;
            }
            if (context instanceof Activity) {
                if (mRequestCode >= 0) {
                    ((Activity) context).startActivityForResult(intent, mRequestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void go(Fragment fragment) {
            Intent intent = intent(fragment.requireContext());
            if (intent == null) {
                return;
            }
            if (mRequestCode >= 0) {
                fragment.startActivityForResult(intent, mRequestCode);
            } else {
                fragment.startActivity(intent);
            }
        }
    }
}
