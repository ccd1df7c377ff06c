// Stand-in for the platform's lifecycle failure.
package com.brabelia.common.application.exception;

public class ApplicationLifecycleException extends Exception {
	public ApplicationLifecycleException(Throwable cause) {
		super(cause);
	}
}
