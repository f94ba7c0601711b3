package com.brirator.framework.base;

import android.app.Activity;
import android.app.Application;

import com.brirator.framework.LySdk;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Base of the managers that route calls to plug-in agents. The agents are created lazily, from the
 * class names that initSetPluginsPackagePath finds.
 */
public class BaseManager {
	protected List<Object> mAgentList = new ArrayList<>();
	protected List<String> mAgentClassNameList = new ArrayList<>();

	public void init() {
	}

	public void applicationOnCreate(Application app) {
	}

	public void activityOnDestroy(Activity activity) {
	}

	/**
	 * Lists the classes of the package on the app's own class path that are of the given type.
	 */
	protected void initSetPluginsPackagePath(String packagePath, Class<?> type) {
		ClassLoader loader = LySdk.getInstance().getClassLoader();
		String path = packagePath.replace('.', '/');
		try {
			Enumeration<URL> urls = loader.getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if (!"file".equals(url.getProtocol())) {
					continue;
				}
				String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
				if (files == null) {
					continue;
				}
				for (String file : files) {
					if (!file.endsWith(".class")) {
						continue;
					}
					String className = packagePath + "." + file.substring(0, file.length() - ".class".length());
					if (mAgentClassNameList.contains(className)) {
						continue;
					}
					try {
						if (type.isAssignableFrom(Class.forName(className, false, loader))) {
							mAgentClassNameList.add(className);
						}
					} catch (Throwable e) {
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
