// Stand-in for xUtils 2 HttpException: a failed request (error status or I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /**
     * The status code is only in the message here; the library's exception also keeps it for
     * getExceptionCode.
     */
    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
