// Stand-in for the platform's service base class.
package com.brabelia.platform.service.controller;

import java.util.Properties;

public abstract class AbstractService {
	protected abstract void initService(Properties props) throws Exception;
	protected abstract void waitForServiceToClear() throws Exception;
	protected abstract void closeService() throws Exception;
	protected abstract void killService();
}
