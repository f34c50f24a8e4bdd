/*
 * Unchecked exception that carries only a message, with no cause.
 */
package org.example.common.exception;

public class ApiCallException extends RuntimeException {

    public  ApiCallException(String msg){
        super(msg);
    }

}
