/*
 * Unchecked exception that can carry an HttpCodeEnum; Lombok's @Data generates a getter, a setter,
 * equals and hashCode for that field.
 */
package org.example.common.exception;

import lombok.Data;
import org.example.common.enums.HttpCodeEnum;

@Data
public class ServiceException extends RuntimeException {

    private  HttpCodeEnum httpCodeEnum;


    /**
     * Leaves httpCodeEnum null, so readers of the code must handle its absence.
     */
    public ServiceException(String msg){
        super(msg);
    }

    /**
     * A null argument throws NullPointerException before the field is set.
     */
    public ServiceException(HttpCodeEnum httpCodeEnum){
        super(httpCodeEnum.getDesc());
        this.httpCodeEnum = httpCodeEnum;
    }
}
