/*
 * Calls a named method by reflection, searching the declared methods of each class up the
 * hierarchy so private and inherited methods can be called.
 */
package net.telvonix.work.anchors.handygridview.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 *  反射的工具类
 */
public class ReflectUtil {
    public static Object invokeMethod(Object receiver, String methodName, Object[] args, Class[] argsClasses){
        // A null receiver or empty name returns null without searching.
        if (receiver == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        Class cls = receiver.getClass();
        Method method = null;
        // The search stops before Object, so methods declared only on Object are never found.
        while(cls != Object.class){
            try{
                method = cls.getDeclaredMethod(methodName, argsClasses);
            } catch(Exception e){
                cls = cls.getSuperclass();
                continue;
            }
            break;
        }

        if (method != null) {
            method.setAccessible(true);
            try {
                // Null comes back both for a missing method and for a call that throws.
                return method.invoke(receiver, args);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }
}
