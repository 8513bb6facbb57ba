package net.telvonix.platform.event;

/**
 * Carries no data; subscribers react to the event type alone.
 */
public class SocialPageChangeEvent {


}
