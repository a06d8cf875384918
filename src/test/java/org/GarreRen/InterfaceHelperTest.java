package org.GarreRen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterfaceHelperTest {
    private final ByteArrayOutputStream luaOut = new ByteArrayOutputStream();
    private PrintStream stdout;
    private interfaceHelper activity;

    @Before
    public void start() {
        stdout = System.out;
        System.setOut(new PrintStream(luaOut, true));
        activity = Robolectric.buildActivity(interfaceHelper.class).setup().get();
        interfaceHelper.callbackLua("{}", 7);
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    /** What reached Lua, once the channel's answers have arrived. */
    private String lua() {
        shadowOf(Looper.getMainLooper()).idle();
        return luaOut.toString();
    }

    @Test
    public void startReadsTheIdsFromResources() throws Exception {
        assertEquals("{\"gameid\":\"1001\",\"packageid\":\"2001\"}", interfaceHelper.GetGameInfo());
        assertEquals("guest", interfaceHelper.GetSDKChannelID());
        assertEquals(1, interfaceHelper.GetStorePlatform());
        assertEquals("org.GarreRen", interfaceHelper.GetStoreIdentifier());
        assertEquals("Lua[7] <- {}\n", lua());
    }
}
