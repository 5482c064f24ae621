/*
 * Uses java.net.URI resolution: a relative location is joined to the base, an absolute one
 * replaces it, and malformed input throws IllegalArgumentException.
 */
package app.database;

import java.net.URI;

// Resolves a redirect's location against the address that sent it.
public class UriResolver {

    public static String resolve(URI base, String location) {
        return base.resolve(location).toString();
    }
}
