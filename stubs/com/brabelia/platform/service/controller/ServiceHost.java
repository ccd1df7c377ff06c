// Stand-in for the platform's host: sends each ACTION:MODEL argument, stops at end of input.
package com.brabelia.platform.service.controller;

import com.brabelia.metamodels.db.model.component.request.MetabaseRepositoryShredderComponentRequest;
import com.brabelia.metamodels.db.model.service.IndexingService;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

public class ServiceHost {
	public static void main(String[] args) throws Exception {
		Properties props = new Properties();
		props.load(new FileInputStream(args[0]));
		IndexingService service = new IndexingService();
		AbstractService host = service;
		host.initService(props);
		Runtime.getRuntime().addShutdownHook(new Thread(host::killService));
		service.setMessageReceiver((message, key) -> System.out.println("Shredded " + key), props, "host");
		for (int i = 1; i < args.length; i++) {
			String[] request = args[i].split(":", 2);
			int action = Arrays.asList("add", "delete", "update").indexOf(request[0]);
			service.send(new MetabaseRepositoryShredderComponentRequest(request[1], action), args[i], "host");
		}
		while (System.in.read() >= 0);
		host.waitForServiceToClear();
		host.closeService();
	}
}
