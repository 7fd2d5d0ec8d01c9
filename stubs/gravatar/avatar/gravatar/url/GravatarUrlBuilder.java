/*
 * Stand-in for the Gravatar URL builder library, which no registry serves. It builds the same kind
 * of address from the calls that the app makes: the md5 of the trimmed, lower-case email, with a
 * default image and the size as query parameters.
 */
package avatar.gravatar.url;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class GravatarUrlBuilder {

    private String email = "";
    private String defaultImage = "";
    private int size = 80;

    public static GravatarUrlBuilder create() {
        return new GravatarUrlBuilder();
    }

    public GravatarUrlBuilder email(String email) {
        this.email = email;
        return this;
    }

    /** Asks for Gravatar's default image where the email has none. */
    public GravatarUrlBuilder defaults() {
        this.defaultImage = "mm";
        return this;
    }

    public GravatarUrlBuilder size(int size) {
        this.size = size;
        return this;
    }

    public String build() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            String hash = String.format("%032x", new BigInteger(1, digest));
            return "https://www.gravatar.com/avatar/" + hash + "?d=" + defaultImage + "&s=" + size;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
