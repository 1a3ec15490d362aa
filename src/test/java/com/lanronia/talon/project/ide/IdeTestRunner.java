/*
 * As an IStartup, earlyStartup is called by the workbench once it has started, and nothing happens
 * unless the talon.test.result system property names a file. The whole run is then queued onto the
 * display thread. There, testClasses supplies the classes in name order and JUnit runs them. The
 * counts are printed and written, and the workbench is closed whether or not the tests or the
 * write succeeded.
 */
package com.lanronia.talon.project.ide;

import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the *Test classes of this package on the UI thread of the running workbench, writes
 * "passed failed" to the file named by the talon.test.result property, then closes the workbench.
 */
public class IdeTestRunner implements IStartup {

	@Override
	public void earlyStartup() {
		String resultFile = System.getProperty("talon.test.result");
		if (resultFile == null) {
			return;
		}
		// earlyStartup does not run on the display thread, and these tests touch widgets, so the
		// run is posted there with asyncExec.
		Display.getDefault().asyncExec(() -> {
			int passed = 0;
			// failed starts at 1 so that a run that throws before JUnit reports, for example a
			// class that cannot load, still records "0 1".
			int failed = 1;
			try {
				Result result = new JUnitCore().run(testClasses());
				for (Failure failure : result.getFailures()) {
					System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
				}
				failed = result.getFailureCount();
				// The run count includes failures: 10 run with 2 failures gives 8 passed.
				passed = result.getRunCount() - failed;
			} catch (Throwable e) {
				e.printStackTrace(System.out);
			}
			System.out.println("IDE: " + passed + " passed, " + failed + " failed");
			try (FileWriter out = new FileWriter(resultFile)) {
				out.write(passed + " " + failed);
			} catch (IOException e) {
				e.printStackTrace(System.out);
			}
			PlatformUI.getWorkbench().close();
		});
	}

	/**
	 * findEntries with recurse false lists only this package's own directory, and it returns null
	 * when nothing matches. Each path is cut to its simple name, so
	 * ".../ide/SqlObjectIndexTest.class" becomes "SqlObjectIndexTest". The names are sorted so the
	 * order is fixed, then loaded through the bundle.
	 */
	private static Class<?>[] testClasses() throws ClassNotFoundException {
		Bundle bundle = FrameworkUtil.getBundle(IdeTestRunner.class);
		String dir = IdeTestRunner.class.getPackage().getName().replace('.', '/');
		List<String> names = new ArrayList<String>();
		Enumeration<URL> entries = bundle.findEntries(dir, "*Test.class", false);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			names.add(path.substring(path.lastIndexOf('/') + 1, path.length() - ".class".length()));
		}
		Collections.sort(names);
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (String name : names) {
			classes.add(bundle.loadClass(IdeTestRunner.class.getPackage().getName() + "." + name));
		}
		return classes.toArray(new Class<?>[classes.size()]);
	}
}
