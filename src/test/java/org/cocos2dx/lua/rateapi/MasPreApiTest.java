/*
 * Checks the held-event queue and the crash handler of the shared MasPreApi, reading what
 * ChannelSdk reported back from the log under its tag.
 */
package org.cocos2dx.lua.rateapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MasPreApiTest {
    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelSdk")) {
            reports.add(item.msg);
        }
        return reports;
    }

    @Test
    public void eventsAreHeldUntilTheAgreementThenSentInOrder() {
        MasPreApi api = MasPreApi.getInstance();
        // Flushing and clearing first leaves no earlier events queued and an empty log, whatever
        // other tests did to the shared instance.
        api.setAgreementOk(true);
        ShadowLog.clear();
        api.setAgreementOk(false);
        api.api_startAPP("t1");
        api.api_authorizeSuc("t1");
        // While the agreement is off both events are held, so nothing is logged.
        assertEquals(0, reports().size());
        api.setAgreementOk(true);
        List<String> reports = reports();
        assertEquals(2, reports.size());
        // Held events are sent in the order they were reported.
        assertTrue(reports.get(0), reports.get(0).contains("\"event\":\"startAPP\",\"terraceId\":\"t1\""));
        assertTrue(reports.get(1), reports.get(1).contains("\"event\":\"authorizeSuc\""));
        api.api_enterGame("t1");
        assertEquals(3, reports().size());
    }

    @Test
    public void crashHandlerReportsThenHandsOn() {
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder becomes the previous handler that MasPreApi must hand crashes on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                handedOn.add(throwable);
            }
        });
        try {
            MasPreApi.getInstance().setAgreementOk(true);
            ShadowLog.clear();
            MasPreApi.getInstance().initCrashHandler();
            // The second call finds its own wrapper installed and returns, so the recorder is
            // wrapped once and the crash is reported once.
            MasPreApi.getInstance().initCrashHandler();
            RuntimeException boom = new RuntimeException("boom");
            // Calling the handler directly avoids a real uncaught exception that would end the
            // test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertEquals(1, handedOn.size());
            assertSame(boom, handedOn.get(0));
            assertEquals(1, reports().size());
            assertTrue(reports().get(0), reports().get(0).contains("\"event\":\"crash\""));
            assertTrue(reports().get(0), reports().get(0).contains("boom"));
        } finally {
            // Restoring the original default keeps the wrapper from affecting later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
