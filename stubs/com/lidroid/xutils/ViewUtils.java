// Stand-in for xUtils 2 ViewUtils: small working replacement, written from this app's callers.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	/** Sets every @ViewInject field and wires every @OnClick method of the activity's own class. */
	public static void inject(final Activity a) {
		try {
			for (Field f : a.getClass().getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi != null) {
					f.setAccessible(true);
					// A missing view sets the field to null here, while xUtils leaves such a field
					// untouched and logs injection errors instead of throwing.
					f.set(a, a.findViewById(vi.value()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		for (final Method m : a.getClass().getDeclaredMethods()) {
			OnClick oc = m.getAnnotation(OnClick.class);
			if (oc == null)
				continue;
			m.setAccessible(true);
			for (int id : oc.value()) {
				View v = a.findViewById(id);
				if (v != null)
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								m.invoke(a, view);
							} catch (InvocationTargetException e) {
								throw new RuntimeException(e.getCause());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
			}
		}
	}
}
