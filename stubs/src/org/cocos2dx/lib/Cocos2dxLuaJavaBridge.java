/*
 * Stand-in for the Cocos2d-x Lua-Java bridge: instead of calling the Lua function, it prints the
 * function id and the value that would reach Lua to standard output.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("Lua[" + luaFunctionId + "] <- " + value);
        // Always 0; no Lua result comes back.
        return 0;
    }
}
