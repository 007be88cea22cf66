// Stand-in for the cocos2d-x Lua/Java bridge: there is no Lua VM, so a call to a Lua function is
// printed and logged (tag "Cocos2dxLuaJavaBridge", "lua function <id> <- <value>") for tests to read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        String line = "lua function " + luaFunctionId + " <- " + value;
        System.out.println(line);
        Log.i(TAG, line);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        String line = "lua function " + luaFunctionId + " released";
        System.out.println(line);
        Log.i(TAG, line);
        return 0;
    }
}
