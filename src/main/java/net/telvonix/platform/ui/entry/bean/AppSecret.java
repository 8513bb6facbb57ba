/*
 * Serializable pair of a secret description and a long time stamp, with a toString.
 */
package net.telvonix.platform.ui.entry.bean;

import java.io.Serializable;

public class AppSecret implements Serializable{
    public String secretDsc;
    public long timeStamp;

    @Override
    public String toString() {
        // Quotes timeStamp the same way as the string field.
        return "AppSecret{" +
                "secretDsc='" + secretDsc + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }
}
