package org.keplerproject.luajava;

import java.lang.reflect.Proxy;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;

/**
 * Stand-in for LuaJava's reference to a Lua value (a native Lua binding that no registry serves); the value is
 * luaj's.
 */
public class LuaObject {

    final LuaValue value;

    LuaObject(LuaValue value) {
        this.value = value;
    }

    /** An implementation of the interface whose methods call the table's functions of the same names. */
    public Object createProxy(Class<?> implem) {
        return Proxy.newProxyInstance(implem.getClassLoader(), new Class<?>[]{implem}, (proxy, method, args) -> {
            LuaValue function = value.get(method.getName());
            LuaValue[] luaArgs = new LuaValue[args == null ? 0 : args.length];
            for (int i = 0; i < luaArgs.length; i++) {
                luaArgs[i] = CoerceJavaToLua.coerce(args[i]);
            }
            Varargs result = function.invoke(LuaValue.varargsOf(luaArgs));
            return method.getReturnType() == Void.TYPE ? null : CoerceLuaToJava.coerce(result.arg1(), method.getReturnType());
        });
    }
}
