/*
 * Response body that keeps a content type string, a length and a source, and hands them out
 * through the three F_2 overrides.
 */
package app.http;

import E7.F_2;
import E7.u_2;

import S7.D_2;
import S7.l_2;

import app.ui.components.ComposeParcelHelpers;

import java.util.regex.Pattern;

public final class RealResponseBody extends F_2
{
    public final String contentType;
    public final long contentLength;
    public final D_2 source;

    public RealResponseBody(String contentType, long contentLength, D_2 source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    // A content type that cannot be parsed is reported as null.
    @Override
    public final u_2 c() {
        // A null content type skips parsing entirely. Exceptions other than
        // IllegalArgumentException still reach the caller.
        u_2 mediaType = null;
        String contentType = this.contentType;
        if (contentType != null) {
            Pattern pattern = u_2.e;
            try {
                mediaType = ComposeParcelHelpers.parseMediaType(contentType);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return mediaType;
    }

    @Override
    public final long a() {
        // Returns the length exactly as given to the constructor, with no range check.
        return contentLength;
    }

    @Override
    public final l_2 F() {
        // Every call returns the same source object that was passed to the constructor.
        return source;
    }
}
