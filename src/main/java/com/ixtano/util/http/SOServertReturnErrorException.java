/*
 * Thrown by SOJsonMapper.fromJson when errcode is not 0, carrying the server's message or an
 * "errcode: N" fallback.
 */
package com.ixtano.util.http;

/**
 * The server answered with a non-zero error code; the message is the server's message.
 */
public class SOServertReturnErrorException extends Exception {

    public SOServertReturnErrorException(String message) {
        super(message);
    }
}
