/*
 * Empty class with no fields or methods, carrying no data.
 */
package net.telvonix.provider.mark;

public class WatermarkEvent {
}
