// Stand-in for the platform's message marker.
package com.brabelia.common.comm.api;

import java.io.Serializable;

public interface Message extends Serializable {
}
