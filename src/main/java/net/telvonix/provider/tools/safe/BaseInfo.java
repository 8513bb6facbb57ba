package net.telvonix.provider.tools.safe;

import java.io.Serializable;

/**
 * Crypto state of the session, filled and read by SafeUtils (stored Java-serialised).
 */
public class BaseInfo implements Serializable {
    String loginName;
    String salt;
    String userId;
    int iter;
    /** pbkdf2 hash of the password */
    String passHash;
    /** key of the HS256 JWT */
    String hmacSecret;
    String sessionId;
    String orgNo;
    String aesKey;

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }
}
