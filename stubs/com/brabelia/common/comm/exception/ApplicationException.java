// Stand-in for the platform's request failure.
package com.brabelia.common.comm.exception;

public class ApplicationException extends Exception {
	public ApplicationException(Throwable cause) {
		super(cause);
	}
}
