/*
 * Declares the calls an exchange codec offers for writing a request, reading a response, giving
 * the connection and cancelling.
 */
package app.http;

import E7.C_2;
import E7.D_2;
import E7.z_2;

import I7.m_2;

import S7.H_2;
import S7.J_2;

import java.io.IOException;

public interface ExchangeCodec
{
    void cancel();

    long reportedContentLength(D_2 response);

    void writeRequestHeaders(z_2 req) throws IOException;

    H_2 createRequestBody(z_2 req, long contentLength);

    void flushRequest();

    void finishRequest();

    /**
     * Of all the methods here, only this one and writeRequestHeaders declare IOException.
     */
    C_2 readResponseHeaders(boolean ignoreIfContinueOnLibraryLevel)
            throws IOException;

    m_2 getConnection();

    J_2 openResponseBody(D_2 response);
}
