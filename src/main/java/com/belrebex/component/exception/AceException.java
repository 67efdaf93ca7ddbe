/*
 * Checked exception that carries an optional integer code along with the usual message and cause;
 * getCode returns 0 when a constructor without a code was used.
 */
package com.belrebex.component.exception;

public class AceException extends Exception {
    private int retCode;

    public AceException(int code){
        this.retCode = code;
    }

    public  AceException(String message) {
        super(message);
    }

    public  AceException(int code,String message) {
        super(message);
        this.retCode = code;
    }

    public AceException(String message, Throwable cause) {
        super(message, cause);
    }


    public AceException(Throwable cause) {
        super(cause);
    }

    public int getCode(){
        return this.retCode;
    }

}
