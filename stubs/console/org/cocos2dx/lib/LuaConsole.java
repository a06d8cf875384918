/*
 * Part of the engine stand-in: plays the Lua side of the game. It starts the real interfaceHelper
 * under Robolectric, then reads one call a line from standard input, "Method arg…", calls that
 * public static method of interfaceHelper and prints what it returns. A single String parameter
 * takes the rest of the line; otherwise the arguments are split on spaces.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.GarreRen.interfaceHelper;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuaConsole {
    public static void main(String[] args) {
        // Robolectric leaves a non-daemon thread behind, so the JVM is ended here.
        System.exit(new JUnitCore().run(LuaConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(interfaceHelper.class).setup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] call = line.trim().split("\\s+", 2);
            if (call[0].isEmpty()) {
                continue;
            }
            try {
                Method method = find(call[0]);
                Object result = method.invoke(null, arguments(method.getParameterTypes(), call.length > 1 ? call[1] : ""));
                if (method.getReturnType() != void.class) {
                    System.out.println(result);
                }
            } catch (InvocationTargetException e) {
                System.out.println(call[0] + " threw " + e.getCause());
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            // Lets the channel's answers, posted to the main thread, arrive.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Method find(String name) throws NoSuchMethodException {
        for (Method method : interfaceHelper.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        throw new NoSuchMethodException("no static method " + name);
    }

    private static Object[] arguments(Class<?>[] types, String rest) {
        String[] words = types.length == 1 ? new String[]{rest} : rest.split("\\s+");
        if (types.length > 0 && words.length != types.length) {
            throw new IllegalArgumentException("expected " + types.length + " arguments");
        }
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = Integer.parseInt(words[i]);
            } else if (types[i] == float.class) {
                args[i] = Float.parseFloat(words[i]);
            } else if (types[i] == boolean.class) {
                args[i] = Boolean.parseBoolean(words[i]);
            } else {
                args[i] = words[i];
            }
        }
        return args;
    }
}
