/*
 * Counts tests through JUnit's RunListener callbacks and prints one line of totals when the run
 * ends. A test counts as run when it finishes. A failed or assumption-failed test still finishes,
 * so it is in run as well as in failures or skipped. An ignored test never finishes, so it is only
 * in skipped.
 */
package com.kyt.msee;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/** Prints surefire's test summary on stdout when the run ends, so that `mvn -q test` shows it. */
public class SummaryListener extends RunListener {
    private final AtomicInteger run = new AtomicInteger();
    private final AtomicInteger failed = new AtomicInteger();
    private final AtomicInteger skipped = new AtomicInteger();

    @Override
    public void testRunFinished(Result result) {
        // For three finished tests, one of them failed, plus one ignored test, this prints Tests
        // run: 3, Failures: 1, Skipped: 1; each AtomicInteger prints its current value.
        System.out.println("Tests run: " + run + ", Failures: " + failed + ", Skipped: " + skipped);
    }

    @Override
    public void testFinished(Description description) {
        run.incrementAndGet();
    }

    @Override
    public void testFailure(Failure failure) {
        failed.incrementAndGet();
    }

    @Override
    public void testAssumptionFailure(Failure failure) {
        skipped.incrementAndGet();
    }

    @Override
    public void testIgnored(Description description) {
        skipped.incrementAndGet();
    }
}
