package testsupport;

import org.junit.runner.notification.RunListener;

/**
 * Sets, before the first test of the run, the VM name Retrofit reads once to pick its Android
 * platform (callbacks posted to the main looper), as Screens does: a test that builds a Retrofit
 * service before any screen test would otherwise fix the plain JVM platform for the whole run.
 * Robolectric's runner loads it as a RunListener service.
 */
public class MainLooperCallbacks extends RunListener {
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }
}
