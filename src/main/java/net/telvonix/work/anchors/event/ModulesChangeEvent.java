/*
 * Marker class with no fields or methods, so its type alone is the signal.
 */
package net.telvonix.work.anchors.event;

public class ModulesChangeEvent {
}
