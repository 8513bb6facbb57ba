/*
 * Deprecated single-method callback receiving one untyped value through done.
 */
package net.telvonix.platform.utils;

@Deprecated
public interface MethodPoint {
    void done(Object value);
}
