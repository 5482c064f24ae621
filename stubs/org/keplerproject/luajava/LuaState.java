package org.keplerproject.luajava;

import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Stand-in for LuaJava's Lua state (a native Lua binding that no registry serves): a value stack over luaj, with
 * the members that LuaReflection calls and LdoString to run a chunk and push its results. Indexes count from 1 at
 * the bottom, or from -1 at the top, as in Lua's C API.
 */
public class LuaState {

    public static final int LUA_TNUMBER = LuaValue.TNUMBER;
    public static final int LUA_TSTRING = LuaValue.TSTRING;
    public static final int LUA_TFUNCTION = LuaValue.TFUNCTION;

    private final Globals globals = JsePlatform.standardGlobals();
    private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

    private LuaValue at(int index) {
        int i = index < 0 ? stack.size() + index : index - 1;
        // Any index outside the stack, 0 included, reads as nil here, so type gives TNIL where
        // Lua's C API gives LUA_TNONE.
        return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
    }

    /** Runs a chunk and pushes what it returns. */
    public int LdoString(String chunk) {
        // A chunk that fails to compile or run throws luaj's LuaError out of this call, and 0 is
        // always returned, unlike LuaJava, where a failure gives Lua's nonzero error code.
        Varargs results = globals.load(chunk).invoke();
        for (int i = 1; i <= results.narg(); i++) {
            stack.add(results.arg(i));
        }
        return 0;
    }

    public int type(int index) {
        return at(index).type();
    }

    public String typeName(int index) {
        return at(index).typename();
    }

    public boolean isBoolean(int index) {
        return at(index).isboolean();
    }

    public boolean isFunction(int index) {
        return at(index).isfunction();
    }

    public boolean isTable(int index) {
        return at(index).istable();
    }

    public boolean isUserdata(int index) {
        return at(index).isuserdata();
    }

    public boolean isObject(int index) {
        return at(index).isuserdata() && at(index).touserdata() != null;
    }

    public boolean isNil(int index) {
        return at(index).isnil();
    }

    public boolean toBoolean(int index) {
        return at(index).toboolean();
    }

    public double toNumber(int index) {
        return at(index).todouble();
    }

    public String toString(int index) {
        return at(index).tojstring();
    }

    public Object getObjectFromUserdata(int index) {
        return at(index).touserdata();
    }

    public LuaObject getLuaObject(int index) {
        return new LuaObject(at(index));
    }

    public Object toJavaObject(int index) {
        LuaValue value = at(index);
        switch (value.type()) {
            case LuaValue.TNIL:
                return null;
            case LuaValue.TBOOLEAN:
                return value.toboolean();
            case LuaValue.TNUMBER:
                return value.todouble();
            case LuaValue.TSTRING:
                return value.tojstring();
            case LuaValue.TUSERDATA:
                return value.touserdata();
            default:
                return new LuaObject(value);
        }
    }

    public void newTable() {
        stack.add(new LuaTable());
    }

    public void pushValue(int index) {
        stack.add(at(index));
    }

    /** t[name] = the top value, popped; t is at the index. */
    public void setField(int index, String name) {
        LuaValue table = at(index);
        table.set(name, stack.remove(stack.size() - 1));
    }

    /** A Lua number as the Java number type wanted, or null when that type takes no number. */
    public static Number convertLuaNumber(Double number, Class<?> type) {
        if (type == Integer.TYPE || type == Integer.class) {
            return number.intValue();
        } else if (type == Long.TYPE || type == Long.class) {
            return number.longValue();
        } else if (type == Short.TYPE || type == Short.class) {
            return number.shortValue();
        } else if (type == Byte.TYPE || type == Byte.class) {
            return number.byteValue();
        } else if (type == Float.TYPE || type == Float.class) {
            return number.floatValue();
        } else if (type == Double.TYPE || type.isAssignableFrom(Double.class)) {
            return number;
        }
        return null;
    }
}
