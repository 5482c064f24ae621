package org.keplerproject.luajava;

/** Stand-in for LuaJava's exception (a native Lua binding that no registry serves). */
public class LuaException extends Exception {

    public LuaException(String message) {
        super(message);
    }

    public LuaException(Exception cause) {
        super(cause);
    }
}
