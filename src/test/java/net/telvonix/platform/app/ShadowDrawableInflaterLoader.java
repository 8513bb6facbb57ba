package net.telvonix.platform.app;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test environment: the app's I18NResources is built with the public Resources constructor, whose
 * class loader is the system one. On a device that loader holds the framework, so drawables named
 * by class in framework XML (the progress spinner's AnimationScaleListDrawable) load; under
 * Robolectric it is the test's class path, where they are not the sandbox's classes. This loads
 * them from the sandbox, as the device's loader would.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflaterLoader {
    @Implementation
    protected Drawable inflateFromClass(String className) throws Exception {
        return Class.forName(className, true, DrawableInflater.class.getClassLoader()).asSubclass(Drawable.class)
                .getDeclaredConstructor().newInstance();
    }
}
