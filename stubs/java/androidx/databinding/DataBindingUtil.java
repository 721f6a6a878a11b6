// Stand-in for the AndroidX data-binding runtime (androidx.databinding.DataBindingUtil).
// A layout's root view carries android:tag="<BindingClassSimpleName>"; bind() loads
// <packageName>.databinding.<tag> and calls its public (View) constructor. Every binding made
// for a root (also one built directly) is remembered, so bind() hands back that same object.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.WeakHashMap;

public final class DataBindingUtil {
    private static final Map<View, WeakReference<ViewDataBinding>> BINDINGS = new WeakHashMap<>();

    private DataBindingUtil() {
    }

    static synchronized void remember(View root, ViewDataBinding binding) {
        if (root == null) return;
        WeakReference<ViewDataBinding> old = BINDINGS.get(root);
        if (old == null || old.get() == null) BINDINGS.put(root, new WeakReference<>(binding));
    }

    private static synchronized ViewDataBinding known(View root) {
        WeakReference<ViewDataBinding> ref = BINDINGS.get(root);
        return ref == null ? null : ref.get();
    }

    /** The binding of a tagged layout root, or null when the root carries no binding tag. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        if (root == null) return null;
        ViewDataBinding binding = known(root);
        if (binding != null) return (T) binding;
        Object tag = root.getTag();
        // A root without a non-empty string tag, or whose tag names no binding class, gives null
        // here, whereas the AndroidX bind throws IllegalArgumentException for a view that is not a
        // binding layout root.
        if (!(tag instanceof String) || ((String) tag).isEmpty()) return null;
        String name = root.getContext().getPackageName() + ".databinding." + tag;
        Class<?> type;
        try {
            ClassLoader loader = root.getContext().getClassLoader();
            type = Class.forName(name, true, loader != null ? loader : DataBindingUtil.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
        if (!ViewDataBinding.class.isAssignableFrom(type)) return null;
        try {
            Constructor<?> constructor = type.getConstructor(View.class);
            binding = (ViewDataBinding) constructor.newInstance(root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException("cannot bind " + name, cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot bind " + name, e);
        }
        return (T) binding; // its constructor remembered it
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) view = parent.getChildAt(parent.getChildCount() - 1);
        return requireBinding(view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return requireBinding(content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    private static <T extends ViewDataBinding> T requireBinding(View root, int layoutId) {
        T binding = bind(root);
        if (binding == null) {
            throw new IllegalArgumentException("layout 0x" + Integer.toHexString(layoutId)
                    + " has no binding: its root needs android:tag=\"<BindingClassName>\"");
        }
        return binding;
    }
}
