/*
 * Exposes a static register entry point whose body does nothing.
 */
package net.telvonix.map;

public class ServiceRegister {
    public static void register() {
    }
}
