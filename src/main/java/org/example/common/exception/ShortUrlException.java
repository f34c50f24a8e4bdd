/*
 * Unchecked exception that carries only a message, with no cause.
 */
package org.example.common.exception;

public class ShortUrlException extends RuntimeException {

    public  ShortUrlException(String message){
        super(message);
    }

}
