package net.telvonix.http;

public final class R {
    private R() {
    }
}
