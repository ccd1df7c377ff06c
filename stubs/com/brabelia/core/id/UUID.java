// Stand-in for the platform's id type: a random id.
package com.brabelia.core.id;

public class UUID {
	private final String id = java.util.UUID.randomUUID().toString();

	public String toString() {
		return id;
	}
}
